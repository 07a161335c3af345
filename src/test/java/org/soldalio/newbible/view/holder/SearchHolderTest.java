/*
 * Robolectric tests of MainActivity's search panel. Each test opens the panel through openSearch,
 * which waits for ChapterCache's chapter list, opens search from the menu, picks the ALL search
 * type and submits a query. Results are read back as the reference strings of the laid-out rows,
 * and every check on them goes through waitFor. Later steps change the query, the checkboxes or
 * the type spinner on the same open panel, so each step's expected list depends on the options the
 * steps before it left on. Settings is checked to confirm that the checkbox choices and the opened
 * page are saved.
 */
package org.soldalio.newbible.view.holder;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SearchView;
import android.widget.Spinner;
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
import org.soldalio.newbible.model.SearchType;
import org.soldalio.newbible.service.db.cache.ChapterCache;
import org.soldalio.newbible.util.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.soldalio.newbible.TestSupport.waitFor;

@RunWith(RobolectricTestRunner.class)
public class SearchHolderTest {

    @Test
    public void findsInTwoBooksCopiesSharesAndOpensAResult() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = openSearch(controller, "judges");
        // The two matches come from two different books. Each verse must carry a bold StyleSpan,
        // and its first span must cover exactly the matched word.
        waitFor(() -> references(activity).equals(Arrays.asList("Ruth 1:1", "Wisdom of Solomon 1:1")));
        assertEquals("Found: 2", text(activity, R.id.resultCountTextView));
        for (int i = 0; i < 2; i++) {
            Spanned verse = (Spanned) ((TextView) row(activity, i).findViewById(R.id.textTextView)).getText();
            StyleSpan bold = verse.getSpans(0, verse.length(), StyleSpan.class)[0];
            assertEquals(Typeface.BOLD, bold.getStyle());
            assertEquals("judges", verse.subSequence(verse.getSpanStart(bold), verse.getSpanEnd(bold)).toString());
        }

        // Clicking copy with nothing selected switches the rows into selection mode. The
        // checkboxes appear and the counter starts at (0/2).
        panel(activity, R.id.copyView).performClick();
        waitFor(() -> row(activity, 0).findViewById(R.id.selectCheckBox).isShown());
        assertEquals("(0/2)", text(activity, R.id.selectCountTextView));
        CheckBox selectAll = activity.findViewById(R.id.selectAllCheckBox);
        // A row click toggles its selection. Selecting both rows checks select-all, and clearing
        // one unchecks it again.
        row(activity, 0).performClick();
        row(activity, 1).performClick();
        assertEquals("(2/2)", text(activity, R.id.selectCountTextView));
        assertTrue(selectAll.isChecked());
        row(activity, 0).performClick();
        assertEquals("(1/2)", text(activity, R.id.selectCountTextView));
        assertFalse(selectAll.isChecked());
        waitFor(() -> ((CheckBox) row(activity, 1).findViewById(R.id.selectCheckBox)).isChecked()
                && !((CheckBox) row(activity, 0).findViewById(R.id.selectCheckBox)).isChecked());
        // A second copy click puts only the selected verse on the clipboard, as its reference, a
        // newline, and then its displayed text.
        panel(activity, R.id.copyView).performClick();
        String copied = "Wisdom of Solomon 1:1\n" + ((TextView) row(activity, 1).findViewById(R.id.textTextView)).getText();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(copied, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        selectAll.performClick();
        assertEquals("(2/2)", text(activity, R.id.selectCountTextView));
        // Sharing both rows starts a chooser whose wrapped intent carries the text. The verses are
        // in list order and separated by a blank line, so the text ends with the copied block.
        panel(activity, R.id.shareView).performClick();
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("Ruth 1:1\n"));
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n\n" + copied));

        // Cancel leaves selection mode. After that, a row click opens the verse instead of
        // selecting it.
        activity.findViewById(R.id.copyShareCancelView).performClick();
        waitFor(() -> !row(activity, 0).findViewById(R.id.selectCheckBox).isShown());
        row(activity, 0).performClick();
        // Row 0 is Ruth 1:1. The page ChapterCache gives for (2, 1) must become the pager's
        // current item and the saved last page, and the search panel must be hidden.
        int page = ChapterCache.getInstance().getPosition(2, 1);
        assertFalse(activity.findViewById(R.id.searchLayout).isShown());
        waitFor(() -> ((ViewPager2) activity.findViewById(R.id.pagesView)).getCurrentItem() == page);
        assertEquals(page, Settings.getInstance().getLastPage());
        // Reopening search shows the same two results, so the last query is kept while the panel
        // is closed.
        shadowOf(activity).clickMenuItem(R.id.action_search);
        waitFor(() -> references(activity).equals(Arrays.asList("Ruth 1:1", "Wisdom of Solomon 1:1")));
        controller.pause().stop().destroy();
    }

    /**
     * The tall screen lets all eight results lie out as RecyclerView children, which references
     * needs because it reads only laid-out rows.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void accentedWordPartOfAWordExactPhraseAndCurrentBook() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The accented query matches "light". With whole words only, Psalms 1:2 is missing, and
        // the partial-word checkbox brings it back.
        MainActivity activity = openSearch(controller, "líght");
        List<String> part = Arrays.asList("Genesis 1:3", "Genesis 1:4", "Genesis 1:5", "Ruth 2:3", "Psalms 1:2",
                "John 1:4", "John 1:5", "1 John 1:5");
        List<String> whole = new ArrayList<>(part);
        whole.remove("Psalms 1:2");
        waitFor(() -> references(activity).equals(whole));

        activity.findViewById(R.id.partialCheckBox).performClick();
        waitFor(() -> references(activity).equals(part));
        assertTrue(Settings.getInstance().isSearchPartial());
        ((SearchView) activity.findViewById(R.id.searchQueryView)).setQuery("light day", true);
        waitFor(() -> references(activity).equals(Arrays.asList("Genesis 1:5", "Psalms 1:2")));
        activity.findViewById(R.id.exactPhraseCheckBox).performClick();
        waitFor(() -> references(activity).equals(Collections.singletonList("Genesis 1:5")));
        assertTrue(Settings.getInstance().isSearchExactPhrase());

        ((Spinner) activity.findViewById(R.id.searchTypeSpinner)).setSelection(SearchType.CURRENT.ordinal());
        ((SearchView) activity.findViewById(R.id.searchQueryView)).setQuery("líght", true);
        waitFor(() -> references(activity).equals(Arrays.asList("Genesis 1:3", "Genesis 1:4", "Genesis 1:5")));
        controller.pause().stop().destroy();
    }

    @Test
    public void wholeWordsAtAVerseStartOrWithABracketAndAnExactPhraseWithAQuote() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Per the test name, a word at the very start of a verse still counts as a whole word.
        MainActivity activity = openSearch(controller, "blessed");
        waitFor(() -> references(activity).equals(Arrays.asList("Genesis 2:3", "Psalms 1:1")));
        ((SearchView) activity.findViewById(R.id.searchQueryView)).setQuery("(For", true);
        waitFor(() -> references(activity).equals(Collections.singletonList("1 John 1:2")));

        activity.findViewById(R.id.exactPhraseCheckBox).performClick();
        ((SearchView) activity.findViewById(R.id.searchQueryView)).setQuery("Naomi's husband", true);
        waitFor(() -> references(activity).equals(Collections.singletonList("Ruth 1:3")));
        Spanned verse = (Spanned) ((TextView) row(activity, 0).findViewById(R.id.textTextView)).getText();
        List<String> bold = new ArrayList<>();
        for (StyleSpan span : verse.getSpans(0, verse.length(), StyleSpan.class)) {
            bold.add(verse.subSequence(verse.getSpanStart(span), verse.getSpanEnd(span)).toString());
        }
        Collections.sort(bold);
        assertEquals(Arrays.asList("Naomi's", "husband"), bold);
        controller.pause().stop().destroy();
    }

    /**
     * Search is opened only after ChapterCache has its chapter list. Selecting ALL before the
     * query makes the results span every book, which the first and third tests expect.
     */
    private static MainActivity openSearch(ActivityController<MainActivity> controller, String query) {
        waitFor(() -> ChapterCache.getInstance().getChapterList() != null);
        MainActivity activity = controller.get();
        shadowOf(activity).clickMenuItem(R.id.action_search);
        Spinner type = activity.findViewById(R.id.searchTypeSpinner);
        type.setSelection(SearchType.ALL.ordinal());
        waitFor(type::isLaidOut);
        ((SearchView) activity.findViewById(R.id.searchQueryView)).setQuery(query, true);
        return activity;
    }

    /**
     * Looks the id up only inside the search layout, so a view with the same id elsewhere in the
     * activity is not the one clicked.
     */
    private static View panel(MainActivity activity, int id) {
        return activity.findViewById(R.id.searchLayout).findViewById(id);
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The position is a child index among the laid-out rows, not an adapter position.
     */
    private static View row(MainActivity activity, int position) {
        return ((RecyclerView) activity.findViewById(R.id.searchRecyclerView)).getChildAt(position);
    }

    /**
     * Lists the references of the rows attached to the RecyclerView, in their on-screen order.
     */
    private static List<String> references(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.searchRecyclerView);
        List<String> references = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            references.add(((TextView) list.getChildAt(i).findViewById(R.id.referenceTextView)).getText().toString());
        }
        return references;
    }
}
