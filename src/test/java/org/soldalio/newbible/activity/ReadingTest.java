/*
 * Drives the real MainActivity under Robolectric and checks the results in views, the clipboard,
 * started intents, shared preferences and the database services. Each test builds a fresh activity
 * after the settings have been restored, and tearDown takes it through pause, stop and destroy.
 * The helpers act for the user. page waits until the pager shows that page with its rows laid out.
 * select puts a selection into a verse's text. clickPopup presses a view in the latest popup
 * window. Background work is awaited with waitFor or by idling the main looper.
 */
package org.soldalio.newbible.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bible.amplifiedbible.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.soldalio.newbible.dao.model.TextSpan;
import org.soldalio.newbible.model.ActionType;
import org.soldalio.newbible.service.backup.BackupService;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.StatisticsDBService;
import org.soldalio.newbible.service.db.TextSpanDBService;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.view.CenterImageSpan;
import org.soldalio.newbible.view.MarkerSpanTextView;
import org.soldalio.newbible.view.TextSelectableView;
import org.soldalio.newbible.view.holder.PageHolder;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.soldalio.newbible.TestSupport.waitFor;
import static org.soldalio.newbible.TestSupport.waitForSettingsRestored;

/**
 * The reading screen as a user works it: pages turned, verses tapped, text selected and marked.
 * Page 0 is Genesis 1 (a heading, then verses 1..5); page 11 is John 1, whose verse 1 links to
 * Genesis 1:1.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // The activity is built only after the restore thread ends, so values the tests change are
        // not overwritten by the restore.
        waitForSettingsRestored();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /** The page's holder once its verses are shown. */
    static PageHolder page(MainActivity activity, int page) {
        ViewPager2 pager = activity.findViewById(R.id.pagesView);
        // A holder counts only once the current item is this page and its container has children,
        // since rows are added after the background load.
        waitFor(() -> pager.getCurrentItem() == page && holder(pager, page) != null
                && ((ViewGroup) holder(pager, page).itemView.findViewById(R.id.pageTextContainer)).getChildCount() > 0);
        return holder(pager, page);
    }

    private static PageHolder holder(ViewPager2 pager, int page) {
        // The pager's first child is taken as its RecyclerView. The holder is found by adapter
        // position and is null while that page is not laid out.
        return (PageHolder) ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(page);
    }

    /** The verse text of the row at that index (heading rows count). */
    static MarkerSpanTextView row(PageHolder page, int index) {
        ViewGroup container = page.itemView.findViewById(R.id.pageTextContainer);
        return container.getChildAt(index).findViewById(R.id.bodyView);
    }

    /** A tap puts the cursor at the offset; a selection spans start..end. */
    static void select(MarkerSpanTextView view, int start, int end) {
        view.requestFocus();
        Selection.setSelection((Spannable) view.getText(), start, end);
        // The selection change is handled on the main looper, so idling lets the page react before
        // the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickPopup(int id, int colorIndex) {
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // A negative colorIndex clicks the view with that id. Otherwise it clicks the child at
        // that index inside it, e.g. 2 gives the third colour.
        View view = colorIndex < 0 ? content.findViewById(id) : ((ViewGroup) content.findViewById(id)).getChildAt(colorIndex);
        view.performClick();
    }

    private static List<TextSpan> spans(long textId) {
        return DaoServiceFactory.getInstance().getService(TextSpanDBService.class).readByTextId(textId);
    }

    @Test
    public void swipeTurnsToTheNextPageAndRemembersIt() {
        PageHolder first = page(activity, 0);
        ViewGroup container = first.itemView.findViewById(R.id.pageTextContainer);
        // Row 0 of Genesis 1 is the heading, a plain TextView rather than a verse view.
        assertFalse(container.getChildAt(0) instanceof TextSelectableView);
        assertEquals("The Creation", ((TextView) container.getChildAt(0)).getText().toString());

        ((ViewPager2) activity.findViewById(R.id.pagesView)).setCurrentItem(1);
        PageHolder next = page(activity, 1);
        assertEquals("Genesis 2", ((TextView) next.itemView.findViewById(R.id.pageTitleView)).getText().toString());
        // Advancing the looper clock by a second lets delayed work run before the stored lastPage
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, activity.getSharedPreferences("Settings_preference", Context.MODE_PRIVATE).getInt("lastPage", 0));
    }

    @Test
    public void tappedVersesAreCopiedSharedAndThePageCompleted() {
        PageHolder page = page(activity, 0);
        View panel = activity.findViewById(R.id.bottomPanelLayout);
        View complete = activity.findViewById(R.id.completeButton);
        assertFalse(panel.isShown());

        // Verse 3 is tapped before verse 1, yet the expected text lists verse 1 first, as the
        // selection comes back in page order.
        select(row(page, 3), 5, 5);
        select(row(page, 1), 5, 5);
        waitFor(panel::isShown);
        panel.findViewById(R.id.copyView).performClick();
        String expected = "Genesis 1:1,3\n[1]In the beginning God created the heaven and the earth."
                + "\n[3]And God said, Let there be light: and there was light.";
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(expected, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        panel.findViewById(R.id.shareView).performClick();
        // Share starts a chooser whose inner intent is ACTION_SEND. Its text is the copied text
        // with a prefix before it.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("New Bible. " + expected, share.getStringExtra(Intent.EXTRA_TEXT));

        StatisticsDBService statistics = DaoServiceFactory.getInstance().getService(StatisticsDBService.class);
        int readColor = activity.getColor(R.color.colorPrimary);
        complete.performClick();
        // Complete toggles: the first click marks page 0 read and tints the button with the
        // primary colour, and the second reverts both.
        waitFor(() -> complete.getBackgroundTintList().getDefaultColor() == readColor);
        assertTrue((Boolean) statistics.isReadObservable(0).blockingFirst());
        complete.performClick();
        waitFor(() -> complete.getBackgroundTintList().getDefaultColor() != readColor);
        assertFalse((Boolean) statistics.isReadObservable(0).blockingFirst());
    }

    @Test
    public void selectedTextIsMarkedAndATappedMarkRemoved() {
        MarkerSpanTextView verse = row(page(activity, 0), 1);
        int prefix = 2; // "1 " before "In the beginning God created..." (text id 2)

        // View offsets include the verse-number prefix, but stored positions do not. So selecting
        // 5..14 here stores 3..12.
        select(verse, prefix + 3, prefix + 12);
        // Colour index 2 is the third swatch and is stored as COLOR_3.
        clickPopup(R.id.colorsView, 2);
        TextSpan color = spans(2).get(0);
        assertEquals(ColorUtil.ActionColor.COLOR_3, color.getActionColor());
        assertEquals(3, (int) color.getStart_position());
        assertEquals(12, (int) color.getEnd_position());

        select(verse, prefix + 20, prefix + 27);
        clickPopup(R.id.noteView, -1);
        AlertDialog noteDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        findEditText(noteDialog.getWindow().getDecorView()).setText("my note");
        // OK in the note dialog stores the span. Idling then lets the row redraw before the note
        // icon is counted.
        noteDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("my note", spans(2).get(1).getText());
        assertEquals(ActionType.NOTE, spans(2).get(1).getActionType());
        Spanned shown = (Spanned) verse.getText();
        // The note appears in the verse text as exactly one image span.
        assertEquals(1, shown.getSpans(0, shown.length(), CenterImageSpan.class).length);

        // A tap at 22, inside the note's stored range 20..27, opens the remove panel showing the
        // note's text.
        select(verse, prefix + 22, prefix + 22);
        View rowView = (View) verse.getParent();
        assertTrue(rowView.findViewById(R.id.removeSpanViewPanel).isShown());
        assertEquals("my note", ((TextView) rowView.findViewById(R.id.removeSpanTextView)).getText().toString());
        rowView.findViewById(R.id.removeSpanView).performClick();
        // Removing the note leaves only the colour mark.
        assertEquals(1, spans(2).size());
        assertEquals(ActionType.COLOR, spans(2).get(0).getActionType());
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // A depth-first search for the dialog's EditText; it returns null when there is none.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = findEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void changedMarksAreOfferedAsAFileAndSavedWhenTheAppLeaves() {
        select(row(page(activity, 0), 1), 5, 10);
        clickPopup(R.id.bookmarkView, -1);
        // Adding a bookmark raises the activity's save flag at once.
        assertTrue(MainActivity.NEED_SAVE_BACKUP);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog writes a backup file in the background, and the test waits until
        // one is listed.
        waitFor(() -> !BackupService.getInstance().getBackupFiles().isEmpty());

        // Leaving the app clears the flag and stores the records, the bookmark among them, in the
        // BackupService preferences.
        controller.pause().stop();
        assertFalse(MainActivity.NEED_SAVE_BACKUP);
        SharedPreferences backup = activity.getSharedPreferences("BackupService_preference", Context.MODE_PRIVATE);
        waitFor(() -> backup.getString("records", "").contains("\"type_str\":\"BOOKMARK\""));
        // Started and resumed again so that tearDown can run its own pause.
        controller.start().resume();
    }

    @Test
    public void aLinkOpensItsPage() {
        activity.openPage(11);
        // A tap in row 0 of page 11 follows that verse's link. The call to page then waits for the
        // pager to land on page 0.
        select(row(page(activity, 11), 0), 5, 5);
        page(activity, 0);
    }

    @Test
    public void swipeHintOnceClosedStaysClosed() {
        View hint = activity.findViewById(R.id.hintPagesSwipeLayout);
        assertTrue(hint.isShown());
        hint.findViewById(R.id.closeView).performClick();
        assertFalse(hint.isShown());
        // Closing the hint writes hintPagesSwipe as false in the Settings preferences.
        assertFalse(activity.getSharedPreferences("Settings_preference", Context.MODE_PRIVATE).getBoolean("hintPagesSwipe", true));

        // A second activity reads that stored value and keeps the hint hidden.
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(again.get().findViewById(R.id.hintPagesSwipeLayout).isShown());
        again.pause().stop().destroy();
    }
}
