/*
 * Derives layout sizes for a grid of reading-plan buttons from dimension resources and the screen
 * width held by the ScreenUtil singleton. It works out how many buttons fit in one row and how
 * many rows a given number of buttons needs. It also returns fixed pixel sizes for the header, a
 * button and the bottom margin.
 */
package org.soldalio.newbible.util;

import android.content.Context;

import com.bible.amplifiedbible.R;

public abstract class PlanChapterUtil {

    public static int getLineItemCount(Context context) {

        // A null context gives 0, which getLineCount turns into 0 rows.
        if (context == null)
            return 0;

        // Each button's slot is its width plus a small margin on both sides.
        int itemWidth = ScreenUtil.getInstance().getPixelSize(R.dimen.daily_reading_item_button_width)
                + ScreenUtil.getInstance().getPixelSize(R.dimen.indent_xsmall)/*margin*/ * 2;
        int margin = ScreenUtil.getInstance().getPixelSize(R.dimen.indent_medium);
        int paddingHorizontal = ScreenUtil.getInstance().getPixelSize(R.dimen.daily_reading_day_margin);

        // The usable width is the screen minus the outer margin and the horizontal padding, each
        // taken on both sides.
        int listWidth = ScreenUtil.getInstance().getScreenWidth() - (margin + paddingHorizontal) * 2;

        // Integer division drops a partial slot: a 1000 px list with 180 px slots fits 5. A list
        // narrower than one slot gives 0.
        return listWidth / itemWidth;
    }

    public static int getLineCount(Context context, int count) {

        int itemCount = getLineItemCount(context);
        // Returning early avoids a division by zero when no button fits.
        if (itemCount == 0)
            return 0;

        int remainder = count % itemCount;
        int rows = count / itemCount;

        // This is ceiling division: 13 items at 5 per row gives 2 full rows and remainder 3, so 3
        // rows.
        return remainder > 0 ? rows + 1 : rows;
    }

    public static int getBottomMargin() {
        return ScreenUtil.getInstance().getPixelSize(R.dimen.indent_medium);
    }

    public static int getButtonHeight() {
        return ScreenUtil.getInstance().getPixelSize(R.dimen.daily_reading_item_button_height);

    }

    public static int getHeaderHeight() {
        return 4 * ScreenUtil.getInstance().getPixelSize(R.dimen.indent_mlarge);
    }
}
