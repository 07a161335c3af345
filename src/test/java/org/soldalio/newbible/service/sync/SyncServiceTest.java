/*
 * End-to-end tests of syncing user data between the local database and FirebaseAppDatabase, whose
 * sections are stored per user. A sync starts from MainActivity's menu, after a Google sign-in if
 * no user is set. It counts as finished once UserSettings records a last sync time at or after its
 * start, which the sync helper waits for. The tests cover signing in and out with data coming back
 * on a new install, keeping the newer copy per key in each section, and clearing only the
 * signed-in user's sections. start and stop build and tear down the activity around each test.
 */
package org.soldalio.newbible.service.sync;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;

import com.bible.amplifiedbible.R;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;
import org.soldalio.newbible.PlanModeUtil;
import org.soldalio.newbible.activity.MainActivity;
import org.soldalio.newbible.dao.model.Chapter;
import org.soldalio.newbible.dao.model.DailyVerse;
import org.soldalio.newbible.dao.model.Folder;
import org.soldalio.newbible.dao.model.Note;
import org.soldalio.newbible.dao.model.StatPage;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.dao.model.TextSpan;
import org.soldalio.newbible.model.ActionType;
import org.soldalio.newbible.model.User;
import org.soldalio.newbible.model.export.PlanExport;
import org.soldalio.newbible.model.export.PlanExportSimple;
import org.soldalio.newbible.model.export.TextSync;
import org.soldalio.newbible.service.auth.GoogleAuthService;
import org.soldalio.newbible.service.db.DailyVerseDBService;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.FolderDBService;
import org.soldalio.newbible.service.db.NoteDBService;
import org.soldalio.newbible.service.db.PlanDBService;
import org.soldalio.newbible.service.db.StatisticsDBService;
import org.soldalio.newbible.service.db.TextDBService;
import org.soldalio.newbible.service.db.TextSpanDBService;
import org.soldalio.newbible.service.db.cache.ChapterCache;
import org.soldalio.newbible.service.firebase.FirebaseAppDatabase;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.UserSettings;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.soldalio.newbible.TestSupport.waitFor;
import static org.soldalio.newbible.TestSupport.waitForSettingsRestored;

@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {
    /**
     * Activity under test; stop tears it down after each test.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * DAO services, fetched from DaoServiceFactory once the activity is set up.
     */
    private NoteDBService notes;
    private FolderDBService folders;
    private TextDBService texts;
    private TextSpanDBService spans;
    private StatisticsDBService statistics;
    private DailyVerseDBService verses;
    private PlanDBService plans;

    @Before
    public void start() {
        // UserSettings outlives the app of the test before.
        waitForSettingsRestored();
        // With no user and no last sync, each test starts signed out, and its first sync's finish
        // can be seen.
        UserSettings.getInstance().setUser(null);
        UserSettings.getInstance().setLastSync(0);
        // Setup runs the activity's start before the services are read.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        DaoServiceFactory factory = DaoServiceFactory.getInstance();
        notes = factory.getService(NoteDBService.class);
        folders = factory.getService(FolderDBService.class);
        texts = factory.getService(TextDBService.class);
        spans = factory.getService(TextSpanDBService.class);
        statistics = factory.getService(StatisticsDBService.class);
        verses = factory.getService(DailyVerseDBService.class);
        plans = factory.getService(PlanDBService.class);
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
    }

    @Test
    public void syncKeepsTheUserDataInTheStoreAndANewInstallGetsItBack() throws Exception {
        // An 8×8 PNG written to a temp file gives the account a photo URL; after sign-in the test
        // waits for the sync item to get an icon.
        File picture = File.createTempFile("user", ".png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(activity).clickMenuItem(R.id.action_sync);
        // A cancelled sign-in result shows the authentication error and sets no user.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, new Intent());
        assertEquals(activity.getString(R.string.error_authentication_failed), ShadowToast.getTextOfLatestToast());
        assertNull(UserSettings.getInstance().getUser());
        Auth.GoogleSignInApi.setNextAccount(account("reader-1", picture.toURI().toString()));
        sync(() -> {
            // With no user, clicking sync starts the sign-in; returning its own intent with
            // RESULT_OK completes it, and the sync follows.
            shadowOf(activity).clickMenuItem(R.id.action_sync);
            Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
            shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, signIn);
        });
        assertEquals("reader-1@example.org", UserSettings.getInstance().getUser().getEmail());
        waitFor(() -> menu().findItem(R.id.action_sync).getIcon() != null);
        // Once signed in, the item reads "sync" and the sign-out item appears.
        assertEquals(activity.getString(R.string.action_sync), menu().findItem(R.id.action_sync).getTitle());
        assertTrue(menu().findItem(R.id.action_sign_out).isVisible());

        Thread.sleep(5); // the user's data is newer than the sync that signing in ran
        // One row goes into each synced section: folder, note, bookmark, span, read page and user
        // daily verse.
        Folder folder = folders.readById(folders.saveByResult("Cloud folder"));
        Note note = new Note(null, "Cloud note", "kept", null, null);
        notes.save(note);
        Chapter chapter = ChapterCache.getInstance().getByPagePosition(0);
        Text text = texts.getPageModels(chapter.getId(), chapter.getNum()).stream().filter(Text::isVerse).findFirst().get();
        // The bookmark refers to the folder by its local id.
        text.setActionType(ActionType.BOOKMARK, folder.getId());
        texts.save(text);
        TextSpan span = spans.addSpan(text, 0, 4, folder.getId(), ActionType.UNDERLINE, null, "").get(0);
        statistics.setReadObservable(5, chapter.getId(), true).blockingFirst();
        DailyVerse verse = verses.saveModel(verses.createModel(Collections.singleton(chapter.getId()), "My verse", false, 0));
        sync(() -> shadowOf(activity).clickMenuItem(R.id.action_sync));

        // Store keys: server id for folders, notes, spans and verses, text id for text marks, and
        // page number for read pages.
        assertTrue(FirebaseAppDatabase.getAllFoldersObservable().blockingFirst().containsKey(folder.getServer_id()));
        assertTrue(FirebaseAppDatabase.getAllNotesObservable().blockingFirst().containsKey(note.getServer_id()));
        assertEquals(1, FirebaseAppDatabase.getAllTextSyncObservable().blockingFirst().get(text.getId()).getBookmark());
        assertTrue(FirebaseAppDatabase.getAllTextSpanObservable().blockingFirst().containsKey(span.getServer_id()));
        assertTrue(FirebaseAppDatabase.getAllStatisticsObservable().blockingFirst().containsKey(5));
        assertTrue(FirebaseAppDatabase.getAllDailyVersesObservable().blockingFirst().containsKey(verse.getServer_id()));

        // A new install of the same user: no local user data, signed out, signed in again.
        folders.rewrite(new ArrayList<>());
        notes.rewrite(new ArrayList<>());
        texts.rewrite(new ArrayList<>());
        spans.rewrite(new ArrayList<>());
        statistics.rewrite(new ArrayList<>());
        verses.delete(verse);
        // The local bookmark is gone before the data comes back.
        assertFalse(texts.readById(text.getId()).isBookmark());
        shadowOf(activity).clickMenuItem(R.id.action_sign_out);
        // Sign-out clears the last sync time, and the menu shows the sign-in title with no icon
        // and no sign-out item.
        assertEquals(0, UserSettings.getInstance().getLastSync());
        assertEquals(activity.getString(R.string.action_sign_in_sync), menu().findItem(R.id.action_sync).getTitle());
        assertNull(menu().findItem(R.id.action_sync).getIcon());
        assertFalse(menu().findItem(R.id.action_sign_out).isVisible());
        // This time the screen is made again while the sign-in is open.
        Auth.GoogleSignInApi.setNextAccount(account("reader-1", null));
        shadowOf(activity).clickMenuItem(R.id.action_sync);
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        // recreate makes a new activity and pause leaves it paused, so the sign-in result reaches
        // the new instance before it resumes.
        activity = controller.recreate().pause().get();
        sync(() -> {
            // The result is delivered with the service's own request code.
            shadowOf(activity).callOnActivityResult(GoogleAuthService.SIGN_IN_REQUEST_CODE, Activity.RESULT_OK, signIn);
            controller.resume();
        });

        // Every section has its row back from the store.
        assertTrue(folders.readAllList().stream().anyMatch(f -> f.getTitle().equals("Cloud folder")));
        assertTrue(notes.readAllList().stream().anyMatch(n -> n.getTitle().equals("Cloud note")));
        assertTrue(texts.readById(text.getId()).isBookmark());
        assertTrue(spans.readAllList().stream().anyMatch(s -> s.getServer_id().equals(span.getServer_id())));
        assertTrue((Boolean) statistics.isReadObservable(5).blockingFirst());
        assertTrue(verses.readAllUserList().stream().anyMatch(v -> v.getTitle().equals("My verse")));
    }

    /**
     * Each key is kept on both sides; for key 1 the cloud copy is newer, for key 2 the local one.
     * Key 1's local row is row 2, so the cloud copy saved first must not take the row of key 2;
     * a further sync changes nothing.
     */
    @Test
    public void eachSectionKeepsTheNewerCopy() {
        // A section the app cannot read fails the sync: the user is told, no sync time is kept.
        setUser("reader-5");
        // A plain string stored where a note is expected cannot be read as a note.
        FirebaseDatabase.getInstance().getReference().child(UserSettings.getInstance().getAppId())
                .child("notes/reader-5/0").setValue("broken");
        shadowOf(activity).clickMenuItem(R.id.action_sync);
        // The failed sync is reported with the sync_error toast.
        waitFor(() -> activity.getString(R.string.sync_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, UserSettings.getInstance().getLastSync());

        setUser("reader-2");
        // Last sync 2000 lies between the cloud plans' update times 1000 and 4000.
        UserSettings.getInstance().setLastSync(2000);
        // Local rows are dated 3000 for key 1 and 5000 for key 2, and cloud rows 4000 for both, so
        // key 1 takes the cloud copy and key 2 the local one.
        notes.rewrite(Arrays.asList(new Note(2L, "local", "", 3000L, 1L), new Note(1L, "local", "", 5000L, 2L)));
        FirebaseAppDatabase.saveNotes(Arrays.asList(new Note(null, "cloud", "", 4000L, 1L), new Note(null, "cloud", "", 4000L, 2L)));
        folders.rewrite(Arrays.asList(new Folder(2L, 3000L, "local", true, 1L), new Folder(1L, 5000L, "local", true, 2L)));
        FirebaseAppDatabase.saveFolders(Arrays.asList(new Folder(null, 4000L, "cloud", true, 1L), new Folder(null, 4000L, "cloud", true, 2L)));
        verses.rewrite(Arrays.asList(verse(2L, "local", 3000L, 1L), verse(1L, "local", 5000L, 2L)));
        FirebaseAppDatabase.saveDailyVerses(Arrays.asList(verse(null, "cloud", 4000L, 1L), verse(null, "cloud", 4000L, 2L)));
        // Read pages are keyed by page: page 1 is dated 3000 locally and 4000 in the store, page 2
        // 5000 locally and 4000 in the store.
        statistics.rewrite(Arrays.asList(new StatPage(2L, 1, 1L, 3000L), new StatPage(1L, 2, 1L, 5000L)));
        FirebaseAppDatabase.saveStatistics(Arrays.asList(new StatPage(null, 1, 1L, 4000L), new StatPage(null, 2, 1L, 4000L)));
        spans.rewrite(Arrays.asList(span(2L, "local", 3000L, 1L), span(1L, "local", 5000L, 2L)));
        FirebaseAppDatabase.saveTextSpanList(Arrays.asList(span(null, "cloud", 4000L, 1L), span(null, "cloud", 4000L, 2L)));
        // Texts 1 and 2 get the colour at index 2 locally, dated 3000 and 5000; the store gets
        // highlight 5 dated 4000 for both.
        List<TextSync> cloudMarks = new ArrayList<>();
        for (long id = 1; id <= 2; id++) {
            Text text = texts.readById(id);
            text.setActionType(ColorUtil.ActionColor.values()[2], 0);
            text.setHighlight_date(id == 1 ? 3000L : 5000L);
            texts.save(text);
            TextSync cloud = new TextSync(text);
            cloud.setHighlight(5);
            cloud.setHighlightDate(4000L);
            cloudMarks.add(cloud);
        }
        FirebaseAppDatabase.saveTextSync(cloudMarks);
        // Plans go by the cloud copy's update time against the last sync.
        plans.startPlan(plans.getPlanById(2, false), PlanModeUtil.getPlansMode().get(2));
        // Cloud plan 1 is started and updated at 4000, after the last sync; cloud plan 2 is
        // stopped at 1000, before it, while plan 2 is started locally.
        FirebaseAppDatabase.savePlanExport(Arrays.asList(plan(1, true, 4000L), plan(2, false, 1000L)));

        // The second round finds nothing newer on either side and must leave the same result.
        for (int round = 0; round < 2; round++) {
            sync(() -> shadowOf(activity).clickMenuItem(R.id.action_sync));
            Map<Object, Object> newer = new HashMap<>();
            newer.put(1L, "cloud");
            newer.put(2L, "local");
            // Local rows and store entries must agree key by key.
            assertEquals(newer, byKey(notes.readAllList(), Note::getServer_id, Note::getTitle));
            assertEquals(newer, byKey(FirebaseAppDatabase.getAllNotesObservable().blockingFirst().values(),
                    s -> s.getServerId(), s -> s.toDBModel().getTitle()));
            assertEquals(newer, byKey(folders.readAllList(), Folder::getServer_id, Folder::getTitle));
            assertEquals(newer, byKey(FirebaseAppDatabase.getAllFoldersObservable().blockingFirst().values(),
                    s -> s.getServerId(), s -> s.toDBModel().getTitle()));
            assertEquals(newer, byKey(verses.readAllForUpdateNotifications(), DailyVerse::getServer_id, DailyVerse::getTitle));
            assertEquals(newer, byKey(FirebaseAppDatabase.getAllDailyVersesObservable().blockingFirst().values(),
                    s -> s.getServerId(), s -> s.toDBModel().getTitle()));
            assertEquals(newer, byKey(spans.readAllList(), TextSpan::getServer_id, TextSpan::getText));
            assertEquals(newer, byKey(FirebaseAppDatabase.getAllTextSpanObservable().blockingFirst().values(),
                    s -> s.getServerId(), s -> s.getText()));

            Map<Object, Object> times = new HashMap<>();
            // Page 1 takes the store's 4000; page 2 keeps its local 5000.
            times.put(1, 4000L);
            times.put(2, 5000L);
            assertEquals(times, byKey(statistics.readAllList(), StatPage::getPage, StatPage::getTime));
            assertEquals(times, byKey(FirebaseAppDatabase.getAllStatisticsObservable().blockingFirst().values(),
                    s -> s.getPage(), s -> s.getTime()));
        }

        Map<Object, Object> highlights = new HashMap<>();
        highlights.put(1L, 5);
        highlights.put(2L, 2);
        // Text 1 takes the store's highlight 5; text 2 keeps its local 2.
        assertEquals(highlights, byKey(Arrays.asList(1L, 2L), id -> id, id -> texts.readById(id).getHighlight()));
        Map<Long, TextSync> cloudTexts = FirebaseAppDatabase.getAllTextSyncObservable().blockingFirst();
        assertEquals(highlights, byKey(Arrays.asList(1L, 2L), id -> id, id -> cloudTexts.get(id).getHighlight()));

        // Cloud plan 1 is started locally in mode 1; the local start of plan 2 wins over the older
        // cloud stop and is written to the store.
        assertTrue(plans.getPlanById(1, false).isStarted());
        assertEquals(1, (int) plans.getPlanById(1, false).getMode_id());
        assertTrue(plans.getPlanById(2, false).isStarted());
        assertTrue(FirebaseAppDatabase.getAllPlanExportObservable().blockingFirst().get(2L).isStart());
    }

    @Test
    public void clearUserDataRemovesEverySectionOfTheUserOnly() {
        // Another user's note must survive the clearing of reader-3's data.
        setUser("reader-4");
        FirebaseAppDatabase.saveNotes(Collections.singletonList(new Note(null, "other", "", 1L, 1L)));
        setUser("reader-3");
        FirebaseAppDatabase.saveNotes(Collections.singletonList(new Note(null, "mine", "", 1L, 1L)));
        FirebaseAppDatabase.saveFolders(Collections.singletonList(new Folder(null, 1L, "mine", true, 1L)));
        FirebaseAppDatabase.saveDailyVerses(Collections.singletonList(verse(null, "mine", 1L, 1L)));
        FirebaseAppDatabase.saveStatistics(Collections.singletonList(new StatPage(null, 1, 1L, 1L)));
        FirebaseAppDatabase.saveTextSpanList(Collections.singletonList(span(null, "mine", 1L, 1L)));
        FirebaseAppDatabase.saveTextSync(Collections.singletonList(new TextSync(texts.readById(1))));
        FirebaseAppDatabase.savePlanExport(Collections.singletonList(plan(1, true, 1L)));
        // Every section of reader-3 holds an entry before clearing.
        assertFalse(cloudSections().contains(true));

        SyncService.clearUserData();

        // The clearing may finish later, so the test waits until every section is empty.
        waitFor(() -> !cloudSections().contains(false));
        setUser("reader-4");
        // reader-4 still has its note.
        assertEquals(1, FirebaseAppDatabase.getAllNotesObservable().blockingFirst().size());
    }

    private static GoogleSignInAccount account(String uid, String photoUrl) {
        // The account the sign-in returns; its email is the uid followed by @example.org.
        return new GoogleSignInAccount(uid, uid + "@example.org", "Reader", photoUrl);
    }

    /**
     * The program records the time of each completed sync.
     */
    private static void sync(Runnable start) {
        // The helper runs the action, then waits for a last sync time at or after the moment the
        // action started; because each test begins with last sync 0, an older value cannot pass.
        long before = System.currentTimeMillis();
        start.run();
        waitFor(() -> UserSettings.getInstance().getLastSync() >= before);
    }

    private Menu menu() {
        // A fresh RoboMenu filled by onCreateOptionsMenu shows the items as the activity builds
        // them at this moment.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    private static void setUser(String uid) {
        // Sets a user by uid alone, without the sign-in flow; later FirebaseAppDatabase calls work
        // on that user's sections.
        User user = new User();
        user.setUid(uid);
        UserSettings.getInstance().setUser(user);
    }

    /**
     * Whether each section of the signed-in user is empty in the store.
     */
    private static List<Boolean> cloudSections() {
        // Order: notes, folders, daily verses, statistics, spans, text marks, plans; true marks an
        // empty section.
        return Arrays.asList(FirebaseAppDatabase.getAllNotesObservable().blockingFirst().isEmpty(),
                FirebaseAppDatabase.getAllFoldersObservable().blockingFirst().isEmpty(),
                FirebaseAppDatabase.getAllDailyVersesObservable().blockingFirst().isEmpty(),
                FirebaseAppDatabase.getAllStatisticsObservable().blockingFirst().isEmpty(),
                FirebaseAppDatabase.getAllTextSpanObservable().blockingFirst().isEmpty(),
                FirebaseAppDatabase.getAllTextSyncObservable().blockingFirst().isEmpty(),
                FirebaseAppDatabase.getAllPlanExportObservable().blockingFirst().isEmpty());
    }

    private static DailyVerse verse(Long id, String title, long dateOfUpdate, long serverId) {
        // A daily verse with the given local id, title, update date and server id; the other
        // fields are fixed.
        return new DailyVerse(id, "1", null, title, false, 0L, 0, dateOfUpdate, true, serverId);
    }

    private static TextSpan span(Long id, String text, long date, long serverId) {
        // An UNDERLINE span with the given local id, text, date and server id; the other fields
        // are fixed.
        return new TextSpan(id, 1L, 1L, 1, 0, 4, "UNDERLINE", text, date, -1L, serverId);
    }

    private static PlanExportSimple plan(long id, boolean started, long lastUpdate) {
        // The plan's export, with no days, is stored as JSON inside the simple record, next to its
        // start flag and last update time.
        PlanExport export = new PlanExport(id, 0, 1, false, 0);
        export.setPlanDays(new HashMap<>());
        PlanExportSimple plan = new PlanExportSimple();
        plan.setId(id);
        plan.setPlan(new Gson().toJson(export));
        plan.setStart(started);
        plan.setLastUpdate(lastUpdate);
        return plan;
    }

    private static <T> Map<Object, Object> byKey(Collection<T> items, Function<T, Object> key, Function<T, Object> value) {
        // Maps each item's key to its value so that both sides can be compared as maps; a repeated
        // key keeps the last item's value.
        Map<Object, Object> map = new HashMap<>();
        for (T item : items) {
            map.put(key.apply(item), value.apply(item));
        }
        return map;
    }
}
