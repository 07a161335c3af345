/*
 * Tests the daily verse rows kept by DailyVerseDBService. The first test reads the built-in rows
 * and forces one text onto all of them. It then checks that a read on the same day returns the
 * saved verse, and clears the preference file holding the day so that the next read counts as a
 * new day. The second test creates a user row and redraws it with other books. Both tests check
 * rows with assertDrawnFromItsBooks, which needs ChapterCache loaded to name chapters.
 */
package org.soldalio.newbible.service.db;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.soldalio.newbible.dao.model.DailyVerse;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.service.DailyVerseService;
import org.soldalio.newbible.service.db.cache.ChapterCache;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.soldalio.newbible.TestSupport.waitFor;
import static org.soldalio.newbible.service.UserData.service;

@RunWith(RobolectricTestRunner.class)
public class DailyVerseDBServiceTest {
    /**
     * Text id set on every row; the later checks expect it to be a verse whose chapter title
     * starts with "Ruth ".
     */
    private static final long RUTH_VERSE = 15;

    @Test
    public void eachRowShowsAVerseOfItsBooksRedrawnOnANewDay() {
        // The helper looks chapter titles up in ChapterCache, so its list must be loaded first.
        waitFor(() -> ChapterCache.getInstance().getChapterList() != null);
        DailyVerseDBService dailyVerses = service(DailyVerseDBService.class);
        List<DailyVerse> rows = dailyVerses.readAll();
        assertEquals("Verse of the day", rows.get(0).getTitle());
        assertEquals(3, rows.size());
        rows.forEach(DailyVerseDBServiceTest::assertDrawnFromItsBooks);
        for (DailyVerse row : rows) {
            row.setVerse_id(RUTH_VERSE);
        }
        dailyVerses.saveAll(rows);

        // readAll has just recorded today, so the service must not see a new day; otherwise the
        // saved verse could be replaced on the next read.
        assertFalse(DailyVerseService.getInstance().isNewDay());
        List<DailyVerse> sameDay = service(DailyVerseDBService.class).readAll();
        // A fresh service read keeps the forced id in the third row, and that row's label is
        // rebuilt from the forced text.
        assertEquals(RUTH_VERSE, (long) sameDay.get(2).getVerse_id());
        assertTrue(sameDay.get(2).getChapter().startsWith("Ruth "));

        // commit writes synchronously, so the stored day is gone before the next read, which must
        // then draw verses again from each row's books.
        RuntimeEnvironment.getApplication().getSharedPreferences("DailyVerseService_preference", Context.MODE_PRIVATE)
                .edit().clear().commit();
        service(DailyVerseDBService.class).readAll().forEach(DailyVerseDBServiceTest::assertDrawnFromItsBooks);
    }

    @Test
    public void theUserMakesAndRedrawsARowOfHisOwn() {
        waitFor(() -> ChapterCache.getInstance().getChapterList() != null);
        DailyVerseDBService dailyVerses = service(DailyVerseDBService.class);
        // Books {4}, title "Matthew", notify on and 3600000 ms (one hour); saveModel returns the
        // stored row, which carries a server id.
        DailyVerse own = dailyVerses.saveModel(dailyVerses.createModel(Collections.singleton(4L), "Matthew", true, 3600000));
        assertDrawnFromItsBooks(own);
        assertTrue(own.isUserCreate() && own.isNotify());
        long serverId = own.getServer_id();
        assertEquals(own.getId(), dailyVerses.readAllUserList().get(0).getId());
        // New books {8} and a new title; the redrawn row must keep the server id of the row it
        // replaces.
        DailyVerse redrawn = dailyVerses.updateDailyVerse(own.getId(), Collections.singleton(8L), "Sirach", false, 0, true);
        assertDrawnFromItsBooks(redrawn);
        assertEquals(serverId, (long) redrawn.getServer_id());
        // Three built-in rows plus the one made here.
        assertEquals(4, service(DailyVerseDBService.class).readAll().size());
    }

    /**
     * Loads the row's text by verse_id and checks four things: the text's chapter id is among the
     * row's chapters (the failure message shows chapter_ids), the text is a verse, the row copies
     * its text, and the label is chapter title, chapter number and position; e.g. title "Ruth",
     * chapter 1, position 4 give "Ruth 1:4".
     */
    private static void assertDrawnFromItsBooks(DailyVerse row) {
        Text verse = service(TextDBService.class).readById(row.getVerse_id());
        assertTrue(row.getChapter_ids(), row.getChapters().contains(verse.getChapter_id()));
        assertTrue(verse.isVerse());
        assertEquals(verse.getText(), row.getText());
        String title = ChapterCache.getInstance().getChapterById(verse.getChapter_id()).getTitle();
        assertEquals(title + " " + verse.getChapter_num() + ":" + verse.getPosition(), row.getChapter());
    }
}
