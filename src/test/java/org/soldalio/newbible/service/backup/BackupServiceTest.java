/*
 * Tests the two backup paths. One writes a backup file, lists it, copies it, imports it after a
 * first start and deletes it; the other stores a backup in preferences and restores it into an
 * empty database. Both start with UserData.add() and end with UserData.assertKept(), so what is
 * checked is that every kind of user data survives the round trip.
 */
package org.soldalio.newbible.service.backup;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.soldalio.newbible.service.UserData;
import org.soldalio.newbible.service.db.TextSpanDBService;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.soldalio.newbible.TestSupport.waitFor;
import static org.soldalio.newbible.service.UserData.service;

@RunWith(RobolectricTestRunner.class)
public class BackupServiceTest {

    @Test
    public void aBackupFileIsWrittenListedCopiedImportedAndDeleted() throws IOException {
        UserData.add();
        BackupService backups = BackupService.getInstance();
        ExportImportService files = ExportImportService.getInstance();
        assertTrue(backups.getBackupFiles().isEmpty());
        // Copying a file that does not exist returns false and adds nothing to the list.
        assertFalse(files.copyFileToBackupStorage(new File(ExportImportService.getBackupDir(), "missing.backup")));
        assertTrue(backups.getBackupFiles().isEmpty());
        backups.executeBackupToFile();
        List<File> list = backups.getBackupFiles();
        assertEquals(1, list.size());
        File older = new File(ExportImportService.getBackupDir(), "older.backup");
        assertTrue(list.get(0).renameTo(older));
        // Backdating the renamed file by a minute makes the copy the newer one, and the list puts
        // the newest first: the copy at 0, the older file at 1.
        assertTrue(older.setLastModified(System.currentTimeMillis() - 60000));
        // A file with another extension in the same directory is not counted, so the list still
        // holds two.
        assertTrue(new File(ExportImportService.getBackupDir(), "notes.txt").createNewFile());
        assertTrue(files.copyFileToBackupStorage(older));
        list = backups.getBackupFiles();
        assertEquals(2, list.size());
        File copy = list.get(0);
        assertEquals(older, list.get(1));
        // The copy must match the original byte for byte.
        assertArrayEquals(Files.readAllBytes(older.toPath()), Files.readAllBytes(copy.toPath()));

        // The database is wiped before the import, so every item found after it came from the
        // file.
        UserData.firstStart();
        assertFalse(files.importBackupFile(new File(ExportImportService.getBackupDir(), "missing.backup")));
        assertTrue(files.importBackupFile(copy));
        UserData.assertKept();
        files.deleteFile(older);
        // Deleting the older file leaves only the copy listed.
        assertEquals(Collections.singletonList(copy), backups.getBackupFiles());
        assertEquals("0", ExportImportService.readableFileSize(0));
        // 1536 bytes is 1536 / 1024 = 1.5 Kb, and 2 << 20 is 2097152 bytes, which is exactly 2 Mb.
        assertEquals("1.5 Kb", ExportImportService.readableFileSize(1536));
        assertEquals("2 Mb", ExportImportService.readableFileSize(2L << 20));
    }

    @Test
    public void theBackupInPreferencesFillsAnEmptyDatabase() {
        UserData.add();
        BackupService.getInstance().backupToPreferences();
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("BackupService_preference", Context.MODE_PRIVATE);
        // The backup to preferences finishes later, so the test waits for its "records" key.
        waitFor(() -> prefs.contains("records"));
        UserData.firstStart();
        BackupService.getInstance().restoreFromPreferences();
        // The restore also finishes later; the wait ends once spans, among the last data added,
        // are back.
        waitFor(() -> !service(TextSpanDBService.class).readAllList().isEmpty());
        UserData.assertKept();
    }
}
