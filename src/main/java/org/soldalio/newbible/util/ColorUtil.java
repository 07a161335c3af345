package org.soldalio.newbible.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Highlight colours, the default page colours and the icon tint of the reading page.
 */
public class ColorUtil {

    private static final int ICON_DAY = 0xFF5D4037;
    private static final int ICON_NIGHT = 0xFFBDBDBD;

    /**
     * Highlight colours. Text stores a colour by ordinal, so the order must not change. Each is
     * half transparent, so the text stays readable on a day and a night page.
     */
    public enum ActionColor {
        COLOR_1(0x80FFEB3B),
        COLOR_2(0x808BC34A),
        COLOR_3(0x8003A9F4),
        COLOR_4(0x80E91E63),
        COLOR_5(0x80FF9800),
        COLOR_6(0x809C27B0),
        COLOR_7(0x80009688),
        COLOR_8(0x80F44336),
        COLOR_9(0x80795548),
        COLOR_10(0x80607D8B);

        private final int color;

        ActionColor(int color) {
            this.color = color;
        }

        public int getColor() {
            return color;
        }
    }

    private ColorUtil() {
    }

    public static ColorUtil getInstance() {
        return SingletonHelper.INSTANCE;
    }

    /**
     * The colour stored under that ordinal, null for one out of range.
     */
    public static ActionColor getColorByPosition(int position) {
        ActionColor[] colors = ActionColor.values();
        return position >= 0 && position < colors.length ? colors[position] : null;
    }

    public static int getDefaultColorSeekBarTextDay() {
        return 0xFF212121;
    }

    public static int getDefaultColorSeekBarTextNight() {
        return 0xFFE0E0E0;
    }

    public static int getDefaultColorSeekBarBgDay() {
        return 0xFFFFFBF2;
    }

    public static int getDefaultColorSeekBarBgNight() {
        return 0xFF1E1E1E;
    }

    /**
     * The page colour of the current day or night mode.
     */
    public static int getBackgroundColor() {
        return Settings.getInstance().getPageBgColor();
    }

    /**
     * Tints an icon, or every icon inside a group, for the current day or night mode.
     */
    public void prepareIconMode(View view) {
        if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(Settings.getInstance().isDayMode() ? ICON_DAY : ICON_NIGHT);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                prepareIconMode(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static class SingletonHelper {
        private static final ColorUtil INSTANCE = new ColorUtil();
    }
}
