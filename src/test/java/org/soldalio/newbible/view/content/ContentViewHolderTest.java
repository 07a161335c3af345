/*
 * Robolectric tests of the contents browser opened from MainActivity's menu: the book list with
 * its filter button and search query, then the chapter and verse lists, and back navigation. The
 * first test picks verse 17 of John 3. It checks that the browser closes, that the last page is
 * saved, and that the pager shows the page scrolled to that verse. The second walks back from
 * verses to chapters, to books, to the closed browser, and finally finishes the activity. Lists
 * are read and clicked only through their attached row views.
 */
package org.soldalio.newbible.view.content;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bible.amplifiedbible.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.soldalio.newbible.activity.MainActivity;
import org.soldalio.newbible.service.db.cache.ChapterCache;
import org.soldalio.newbible.util.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.soldalio.newbible.TestSupport.waitFor;

@RunWith(RobolectricTestRunner.class)
public class ContentViewHolderTest {

    /**
     * The h320dp screen is short, so the page has to scroll before verse 17 can be on screen.
     */
    @Test
    @Config(qualifiers = "h320dp")
    public void filtersPicksAVerseAndShowsItsPageScrolledToIt() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = openBrowser(controller);
        activity.findViewById(R.id.filterTextView).performClick();
        activity.findViewById(R.id.filterTextView).performClick();
        // After two taps on the filter the book list holds exactly these three books, in this
        // order.
        waitFor(() -> rowTexts(activity, R.id.bookRecyclerView).equals(Arrays.asList("Matthew", "John", "1 John")));
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery("JOHN", false);
        waitFor(() -> rowTexts(activity, R.id.bookRecyclerView).equals(Arrays.asList("John", "1 John")));

        click(activity, R.id.bookRecyclerView, "John");
        click(activity, R.id.chapterRecyclerView, "3");
        assertEquals("Chapter 3", ((TextView) activity.findViewById(R.id.toolbarTitleTextView)).getText().toString());
        click(activity, R.id.verseRecyclerView, "17");

        // The expected pager position comes from the chapter cache, not from a fixed index.
        int page = ChapterCache.getInstance().getPosition(5, 3);
        ViewPager2 pages = activity.findViewById(R.id.pagesView);
        // Picking a verse closes the browser and stores the chosen page as the last page.
        assertFalse(activity.findViewById(R.id.contentView).isShown());
        assertEquals(page, Settings.getInstance().getLastPage());
        waitFor(() -> pages.getCurrentItem() == page && verseRow(pages, page, 17) != null);
        View pageView = ((RecyclerView) pages.getChildAt(0)).findViewHolderForAdapterPosition(page).itemView;
        assertEquals("John 3", ((TextView) pageView.findViewById(R.id.pageTitleView)).getText().toString());
        // The page must have scrolled down and the verse row must be at least partly visible.
        waitFor(() -> pageView.getScrollY() > 0 && verseRow(pages, page, 17).getGlobalVisibleRect(new Rect()));
        controller.pause().stop().destroy();
    }

    @Test
    public void backGoesUpOneLevelAtATime() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = openBrowser(controller);
        int lastPage = Settings.getInstance().getLastPage();
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery("gen", true);
        assertEquals("Genesis", ((TextView) activity.findViewById(R.id.chapterTitleTextView)).getText().toString());
        click(activity, R.id.chapterRecyclerView, "2");
        waitFor(() -> rowTexts(activity, R.id.verseRecyclerView).equals(Arrays.asList("1", "2", "3", "4")));

        // Each back step climbs one level: verses to chapters, chapters to books, books to a
        // closed browser, and only then does the activity finish.
        activity.onBackPressed();
        assertFalse(activity.findViewById(R.id.contentTextContainer).isShown());
        assertTrue(activity.findViewById(R.id.contentSubChapterContainer).isShown());
        assertEquals("Chapters", ((TextView) activity.findViewById(R.id.toolbarTitleTextView)).getText().toString());
        activity.findViewById(R.id.backView).performClick();
        assertFalse(activity.findViewById(R.id.contentSubChapterContainer).isShown());
        assertTrue(activity.findViewById(R.id.filterTextView).isShown());
        activity.onBackPressed();
        assertFalse(activity.findViewById(R.id.contentView).isShown());
        // Closing the browser without a pick leaves the saved page as it was.
        assertEquals(lastPage, Settings.getInstance().getLastPage());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    /**
     * The chapter list must be loaded before the menu opens the browser; the browser counts as
     * open once the unfiltered book list holds nine rows.
     */
    private static MainActivity openBrowser(ActivityController<MainActivity> controller) {
        waitFor(() -> ChapterCache.getInstance().getChapterList() != null);
        MainActivity activity = controller.get();
        shadowOf(activity).clickMenuItem(R.id.action_content);
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.bookRecyclerView)).getAdapter().getItemCount() == 9);
        return activity;
    }

    private static void click(MainActivity activity, int listId, String text) {
        RecyclerView list = activity.findViewById(listId);
        waitFor(() -> rowTexts(activity, listId).contains(text));
        // The row's index in rowTexts is also its child index, since both follow the attached
        // children in order; idling runs the work the click posted.
        list.getChildAt(rowTexts(activity, listId).indexOf(text)).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Only rows attached to the list are read, so rows scrolled off screen are missing, and each
     * row's first child must be a TextView.
     */
    private static List<String> rowTexts(MainActivity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) ((ViewGroup) list.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return texts;
    }

    private static View verseRow(ViewPager2 pages, int page, int verse) {
        RecyclerView.ViewHolder holder = ((RecyclerView) pages.getChildAt(0)).findViewHolderForAdapterPosition(page);
        ViewGroup rows = holder == null ? null : holder.itemView.findViewById(R.id.pageTextContainer);
        for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).findViewById(R.id.bodyView) != null
                    && ((TextView) rows.getChildAt(i).findViewById(R.id.bodyView)).getText().toString().startsWith(verse + " ")) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }
}
