/*
 * Tests how TextDBService keeps the marks set on whole verses: marks saved together come back
 * after a restart, clearing one mark leaves the others, and a rewrite from sync records replaces
 * what was stored.
 */
package org.soldalio.newbible.service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.soldalio.newbible.activity.MainActivity;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.model.ActionType;
import org.soldalio.newbible.model.TextViewModel;
import org.soldalio.newbible.model.export.TextSync;
import org.soldalio.newbible.service.db.TextDBService;
import org.soldalio.newbible.util.ColorUtil;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.soldalio.newbible.service.UserData.service;

@RunWith(RobolectricTestRunner.class)
public class TextServiceTest {

    @Test
    public void wholeVerseMarksAreSavedClearedOneByOneAndRewritten() {
        TextDBService texts = service(TextDBService.class);
        Text verse = texts.readById(2);
        // Every mark is given folder 0, and after the restart the colour mark's folder reads back
        // as that 0.
        verse.setActionType(ActionType.BOOKMARK, 0);
        verse.setActionType(ActionType.UNDERLINE, 0);
        verse.setActionType(ColorUtil.ActionColor.COLOR_1, 0);
        verse.setActionType(ActionType.COLOR, 0);
        verse.setActionType("Light", 0);
        // The flag is reset first so the check after saveAll proves that the save set it.
        MainActivity.NEED_SAVE_BACKUP = false;
        texts.saveAll(Collections.singletonList(verse));
        assertTrue(MainActivity.NEED_SAVE_BACKUP);
        // Restarting opens a new session, so the marks below are read from the table rather than
        // from objects already in memory.
        UserData.restart();
        texts = service(TextDBService.class);
        verse = texts.readById(2);
        assertTrue(verse.isBookmark() && verse.isUnderline() && verse.isNote());
        assertEquals(0, (int) verse.getHighlight());
        assertEquals(0L, verse.getFolderId(ActionType.COLOR));

        // Clearing the colour takes away the highlight and puts the colour folder back to -1.
        TextService.clearActionType(new TextViewModel(ActionType.COLOR, verse));
        assertFalse(verse.isHighlight());
        assertEquals(-1L, verse.getFolderId(ActionType.COLOR));
        verse.clearActionType(ActionType.NOTE);
        assertNull(verse.getNote());
        // Bookmark and underline survive the clearing of colour and note.
        assertTrue(verse.isBookmark() && verse.isUnderline());

        Text other = texts.readById(3);
        other.setActionType(ActionType.BOOKMARK, 7);
        // The rewrite holds only verse 3, yet verse 2's stored bookmark is gone afterwards, so a
        // rewrite does not merge with what was stored; verse 3 keeps folder 7.
        texts.rewrite(Collections.singletonList(new TextSync(other)));
        UserData.restart();
        texts = service(TextDBService.class);
        assertFalse(texts.readById(2).isBookmark());
        assertEquals(-1L, texts.readById(2).getFolderId(ActionType.BOOKMARK));
        assertTrue(texts.readById(3).isBookmark());
        assertEquals(7L, texts.readById(3).getFolderId(ActionType.BOOKMARK));
    }
}
