/*
 * Moves user data between the database services and a BackupData snapshot, and between that
 * snapshot and SharedPreferences or a backup file. initBackupData refills the shared snapshot from
 * each DB service. backupToPreferences does that on a new thread and stores the Gson JSON under
 * "records", while executeBackupToFile hands the snapshot to ExportImportService.
 * restoreFromPreferences reloads the stored JSON on a new thread, but only when the database holds
 * none of the checked data. restoreBackup writes every non-empty list back and then empties the
 * snapshot.
 */
package org.soldalio.newbible.service.backup;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.soldalio.newbible.BaseApplication;
import org.soldalio.newbible.service.db.DailyVerseDBService;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.FolderDBService;
import org.soldalio.newbible.service.db.NoteDBService;
import org.soldalio.newbible.service.db.PlanDBService;
import org.soldalio.newbible.service.db.StatisticsDBService;
import org.soldalio.newbible.service.db.TextDBService;
import org.soldalio.newbible.service.db.TextSpanDBService;
import org.soldalio.newbible.service.sync.SyncPlansService;

/**
 * Singleton created lazily by the holder class. All callers share one backupData, including the
 * background backup thread and restoreBackup(), so each use of it holds the instance's lock.
 */
public class BackupService {
    /**
     * initBackupData replaces the lists of this snapshot, and restoreBackup() writes them out and
     * then clears them.
     */
    private BackupData backupData = new BackupData();
    /**
     * Newest first: with lhs modified at 1000 ms and rhs at 2000 ms, Long.compare(2000, 1000) is
     * positive, so lhs sorts after rhs.
     */
    private Comparator<File> fileComparator = (lhs, rhs) -> Long.compare(rhs.lastModified(), lhs.lastModified());

    public static BackupService getInstance() {
        return SingletonHelper.INSTANCE;
    }

    /**
     * Returns true at the first service that reports any rows, checking texts, folders, spans,
     * statistics, notes and user daily verses in that order. Plans come last, as a map of export
     * models.
     */
    private boolean isExistData() {
        if (!DaoServiceFactory.getInstance().getService(TextDBService.class).readAllSyncList().isEmpty()) {
            return true;
        }
        if (!DaoServiceFactory.getInstance().getService(FolderDBService.class).readAllList().isEmpty()) {
            return true;
        }
        if (!DaoServiceFactory.getInstance().getService(TextSpanDBService.class).readAllList().isEmpty()) {
            return true;
        }
        if (!DaoServiceFactory.getInstance().getService(StatisticsDBService.class).readAllList().isEmpty()) {
            return true;
        }
        if (!DaoServiceFactory.getInstance().getService(NoteDBService.class).readAllList().isEmpty()) {
            return true;
        }
        if (!DaoServiceFactory.getInstance().getService(DailyVerseDBService.class).readAllUserList().isEmpty()) {
            return true;
        }
        return !DaoServiceFactory.getInstance().getService(PlanDBService.class).getExportModels().isEmpty();
    }

    public void backupToPreferences() {
        new Thread(() -> {
            try {
                // Inside the lambda, this refers to the BackupService instance, so the thread
                // takes the same lock as the synchronized methods.
                synchronized (this) {
                    initBackupData();
                    SharedPreferences.Editor editor = BaseApplication.getContext().getSharedPreferences("BackupService_preference", Context.MODE_PRIVATE).edit();
                    editor.putString("records", new Gson().toJson(backupData));
                    editor.apply();
                }
            } catch (Exception e) {
                // skip.
            }
        }).start();
    }

    public synchronized void executeBackupToFile() {
        initBackupData();
        ExportImportService.getInstance().exportBackupFile(backupData);
    }

    public List getBackupFiles() {
        File dir = ExportImportService.getBackupDir();
        // listFiles returns null when the folder does not exist or is not a directory, so the
        // result is an empty list.
        if (dir.listFiles() == null) return new ArrayList();
        List<File> fileList = new ArrayList<>();
        for (File file : dir.listFiles()) {
            if (!ExportImportService.isBackupFile(file)) continue;
            fileList.add(file);
        }
        Collections.sort(fileList, fileComparator);
        return fileList;
    }

    /**
     * The method is synchronized, but calling it from backupToPreferences, which already holds the
     * lock, works because Java monitors are reentrant.
     */
    public synchronized void initBackupData() {
        NoteDBService noteService = DaoServiceFactory.getInstance().getService(NoteDBService.class);
        TextDBService textService = DaoServiceFactory.getInstance().getService(TextDBService.class);
        DailyVerseDBService dailyVerseService = DaoServiceFactory.getInstance().getService(DailyVerseDBService.class);
        FolderDBService folderService = DaoServiceFactory.getInstance().getService(FolderDBService.class);
        PlanDBService planService = DaoServiceFactory.getInstance().getService(PlanDBService.class);
        StatisticsDBService statisticsService = DaoServiceFactory.getInstance().getService(StatisticsDBService.class);
        TextSpanDBService textSpanService = DaoServiceFactory.getInstance().getService(TextSpanDBService.class);
        backupData.setDbNoteList(noteService.readAllList());
        backupData.setDbTextList(textService.readAllSyncList());
        backupData.setDbDailyVerseList(dailyVerseService.readAllUserList());
        backupData.setDbFolderList(folderService.readAllList());
        // The plan export models come as map values and are copied into a list so the snapshot
        // stores them as a JSON array.
        backupData.setDbPlanList(new ArrayList(planService.getExportModels().values()));
        backupData.setDbStatPageList(statisticsService.readAllList());
        backupData.setDbTextSpanList(textSpanService.readAllList());
    }

    public synchronized void restoreBackup() {
        restoreBackup(backupData);
    }

    /**
     * Writes in a fixed order: notes, texts, daily verses, folders, plans, statistics, spans.
     * Daily verses use saveAll and plans go through SyncPlansService; the others use rewrite. An
     * empty list skips its service, so a snapshot with no folders leaves the folder data
     * untouched.
     */
    public void restoreBackup(BackupData renewBackupData) {
        if (!renewBackupData.getDbNoteList().isEmpty()) {
            DaoServiceFactory.getInstance().getService(NoteDBService.class).rewrite(renewBackupData.getDbNoteList());
        }
        if (!renewBackupData.getDbTextList().isEmpty()) {
            DaoServiceFactory.getInstance().getService(TextDBService.class).rewrite(renewBackupData.getDbTextList());
        }
        if (!renewBackupData.getDbDailyVerseList().isEmpty()) {
            DaoServiceFactory.getInstance().getService(DailyVerseDBService.class).saveAll(renewBackupData.getDbDailyVerseList());
        }
        if (!renewBackupData.getDbFolderList().isEmpty()) {
            DaoServiceFactory.getInstance().getService(FolderDBService.class).rewrite(renewBackupData.getDbFolderList());
        }
        if (!renewBackupData.getDbPlanList().isEmpty()) {
            new SyncPlansService().importData(renewBackupData.getDbPlanList());
        }
        if (!renewBackupData.getDbStatPageList().isEmpty()) {
            DaoServiceFactory.getInstance().getService(StatisticsDBService.class).rewrite(renewBackupData.getDbStatPageList());
        }
        if (!renewBackupData.getDbTextSpanList().isEmpty()) {
            DaoServiceFactory.getInstance().getService(TextSpanDBService.class).rewrite(renewBackupData.getDbTextSpanList());
        }
        // When called through restoreBackup(), this empties the shared snapshot. A second call
        // then writes nothing until initBackupData runs again.
        renewBackupData.clear();
    }

    public void restoreFromPreferences() {
        new Thread(() -> {
            try {
                // The preference copy is restored only into a database where every check in
                // isExistData finds nothing.
                if (isExistData()) return;
                SharedPreferences prefs = BaseApplication.getContext().getSharedPreferences("BackupService_preference", Context.MODE_PRIVATE);
                String recordsJson = prefs.getString("records", "");
                // The empty default from getString means no backup was ever stored.
                if (recordsJson == null || recordsJson.isEmpty()) return;
                restoreBackup(new Gson().fromJson(recordsJson, BackupData.class));
            } catch (Exception e) {
                // skip.
            }
        }).start();
    }

    /**
     * The JVM initializes INSTANCE only when getInstance first touches this holder class, and does
     * it once.
     */
    private static abstract class SingletonHelper {
        private static final BackupService INSTANCE = new BackupService();
    }
}
