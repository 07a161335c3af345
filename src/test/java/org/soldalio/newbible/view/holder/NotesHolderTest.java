/*
 * Drives the notes screen of a Robolectric-built MainActivity from its menu item. It first sees
 * the empty-state text, then saves two notes straight through NoteDBService and reopens the screen
 * to read each row's views. It ends by deleting through a long press and its dialog, and checks
 * the database as well as the list.
 */
package org.soldalio.newbible.view.holder;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bible.amplifiedbible.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.soldalio.newbible.activity.MainActivity;
import org.soldalio.newbible.dao.model.Note;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.NoteDBService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.soldalio.newbible.TestSupport.waitFor;

@RunWith(RobolectricTestRunner.class)
public class NotesHolderTest {

    @Test
    public void listsNewestFirstAndDeletesOnConfirmedLongPress() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.notesRecyclerView);
        shadowOf(activity).clickMenuItem(R.id.action_notes);
        // The empty-state text must show before any note exists. Backing out hides the list, so
        // the second menu click is what brings in the two saved notes.
        waitFor(() -> activity.findViewById(R.id.notesEmptyTextView).isShown());
        activity.onBackPressed();
        assertFalse(list.isShown());

        NoteDBService notes = DaoServiceFactory.getInstance().getService(NoteDBService.class);
        notes.save(new Note(null, "Morning", "first light", null, null));
        // The pause keeps the two saves apart in time, so the newest-first order checked below has
        // a single right answer.
        Thread.sleep(5);
        notes.save(new Note(null, null, "Evening thoughts", null, null));
        shadowOf(activity).clickMenuItem(R.id.action_notes);
        waitFor(() -> list.getChildCount() == 2);
        assertFalse(activity.findViewById(R.id.notesEmptyTextView).isShown());
        // The later note comes first. Its null title leaves the title view hidden, and the titled
        // note hides its text view; shown reports both as an empty string.
        assertEquals("Evening thoughts", shown(list.getChildAt(0), R.id.textTextView));
        assertEquals("", shown(list.getChildAt(0), R.id.titleTextView));
        assertEquals("Morning", shown(list.getChildAt(1), R.id.titleTextView));
        assertEquals("", shown(list.getChildAt(1), R.id.textTextView));
        String today = new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date());
        assertEquals(today, shown(list.getChildAt(1), R.id.dateTextView));

        // Row 1 is the older note. The negative button leaves both notes stored; the positive
        // button then deletes it, leaving only the evening note.
        list.getChildAt(1).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(2, notes.readAll().size());
        list.getChildAt(1).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getChildCount() == 1);
        assertEquals(1, notes.readAll().size());
        assertEquals("Evening thoughts", notes.readAll().get(0).getText());
        assertTrue(list.isShown());
        controller.pause().stop().destroy();
    }

    /**
     * Gives the text only while the view is shown, so "" stands for hidden or empty, and the
     * asserts above do not tell those apart.
     */
    private static String shown(View row, int id) {
        TextView view = row.findViewById(id);
        return view.isShown() ? view.getText().toString() : "";
    }
}
