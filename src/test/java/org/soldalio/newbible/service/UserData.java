/*
 * Test helpers shared by the backup tests: they fill the database with one item of each kind of
 * user data, simulate a later start or a first start, and check that every item came back. The
 * expected order is add, then a backup, then firstStart, then an import or restore, then
 * assertKept. Each value that add writes is the one assertKept reads back.
 */
package org.soldalio.newbible.service;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.soldalio.newbible.PlanModeUtil;
import org.soldalio.newbible.dao.model.Folder;
import org.soldalio.newbible.dao.model.Note;
import org.soldalio.newbible.dao.model.Plan;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.model.ActionType;
import org.soldalio.newbible.service.db.BaseDBService;
import org.soldalio.newbible.service.db.DailyVerseDBService;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.DataBaseOpenHelper;
import org.soldalio.newbible.service.db.FolderDBService;
import org.soldalio.newbible.service.db.NoteDBService;
import org.soldalio.newbible.service.db.PlanDBService;
import org.soldalio.newbible.service.db.StatisticsDBService;
import org.soldalio.newbible.service.db.TextDBService;
import org.soldalio.newbible.service.db.TextSpanDBService;
import org.soldalio.newbible.service.db.cache.ChapterCache;
import org.soldalio.newbible.util.ColorUtil;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.soldalio.newbible.TestSupport.waitFor;

/**
 * One item of every kind of user data the backups keep, and the check that it is all there.
 */
public final class UserData {
    private UserData() {
    }

    /**
     * Looks up the shared service of that class through the factory, so every caller works on the
     * same open database.
     */
    public static <T extends BaseDBService> T service(Class<T> clazz) {
        return DaoServiceFactory.getInstance().getService(clazz);
    }

    /**
     * A later start: the factory opens the file again, on a new session that reads the tables.
     */
    public static void restart() {
        DaoServiceFactory.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /**
     * A first start: the file is gone and the asset is copied again, without user data.
     */
    public static void firstStart() {
        Context context = RuntimeEnvironment.getApplication();
        // Asserting the delete makes a missing file fail the test instead of passing silently.
        assertTrue(context.getDatabasePath(DataBaseOpenHelper.getDbName()).delete());
        restart();
        // No folders means no user data is left from add().
        assertTrue(service(FolderDBService.class).readAllList().isEmpty());
    }

    /**
     * A folder holding a bookmark and a coloured span, a note, a read page, a daily verse of the
     * user's own and plan 3 started on its second day.
     */
    public static void add() {
        // Nothing is written until the chapter cache has loaded.
        waitFor(() -> ChapterCache.getInstance().getChapterList() != null);
        FolderDBService folders = service(FolderDBService.class);
        // saveByResult returns the new row's id, and the folder's server id is the value the
        // bookmark and span point to.
        long folderId = folders.readById(folders.saveByResult("Kept")).getServer_id();
        Text verse = service(TextDBService.class).getFirstText(1).get(0);
        verse.setActionType(ActionType.BOOKMARK, folderId);
        service(TextDBService.class).saveAll(Collections.singletonList(verse));
        // A span over characters 0 to 2 of the same verse, filed in the same folder with colour 4.
        service(TextSpanDBService.class).addSpan(verse, 0, 2, folderId, ActionType.COLOR, ColorUtil.ActionColor.COLOR_4, null);
        Note note = new Note();
        note.setText("Body");
        service(NoteDBService.class).save(note);
        // blockingFirst waits for the write, so it is finished before any backup is taken.
        service(StatisticsDBService.class).setReadObservable(5, 3L, true).blockingFirst();
        DailyVerseDBService dailyVerses = service(DailyVerseDBService.class);
        dailyVerses.saveModel(dailyVerses.createModel(Collections.singleton(2L), "Ruth", false, 0));
        PlanDBService plans = service(PlanDBService.class);
        // Plan 3 is started in the second plan mode; assertKept expects its first day read and its
        // second not.
        plans.startPlanObservable(2, plans.getPlanById(3, false), PlanModeUtil.getPlansMode().get(1)).blockingGet();
    }

    /**
     * get(0) on each list assumes one item of each kind, which holds only after firstStart has
     * emptied the database.
     */
    public static void assertKept() {
        Folder folder = service(FolderDBService.class).readAllList().get(0);
        assertEquals("Kept", folder.getTitle());
        Text verse = service(TextDBService.class).getFirstText(1).get(0);
        assertTrue(verse.isBookmark());
        assertEquals(folder.getServer_id(), verse.getBookmark_folder_id());
        assertEquals(ColorUtil.ActionColor.COLOR_4,
                service(TextSpanDBService.class).getFolderModels(folder.getServer_id()).get(0).getActionColor());
        assertEquals("Body", service(NoteDBService.class).readAllList().get(0).getText());
        assertTrue((Boolean) service(StatisticsDBService.class).isReadObservable(5).blockingFirst());
        assertEquals("Ruth", service(DailyVerseDBService.class).readAllUserList().get(0).getTitle());
        Plan plan = service(PlanDBService.class).getPlanById(3, false);
        assertTrue(plan.isStarted());
        assertTrue(plan.getPlanDays().get(0).isReaded());
        assertFalse(plan.getPlanDays().get(1).isReaded());
    }
}
