/*
 * Reads and writes backup files, each holding one JSON document, in a folder under external
 * storage named after the app. exportBackupFile serializes a BackupData with Gson into a new file
 * named with a prefix, a timestamp and the ".backup" extension. copyFileToBackupStorage copies an
 * existing file into the same folder under the same naming scheme. importBackupFile parses the
 * first line and passes it to BackupService.restoreBackup. The public file operations report
 * failure by returning false instead of throwing.
 */
package org.soldalio.newbible.service.backup;

import android.os.Environment;
import android.util.Log;

import com.bible.amplifiedbible.R;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.soldalio.newbible.BaseApplication;

public class ExportImportService {
    /**
     * Built from the app-name string when the class is loaded, so BaseApplication's context must
     * already be available.
     */
    private static final String BACKUP_FILE_PREFIX = "backup_" + BaseApplication.getContext().getString(R.string.app_name) + "_";
    public static final String LOCAL_FOLDER = "/NewBible/" + BaseApplication.getContext().getString(R.string.app_name) + "/";

    /**
     * Malformed JSON yields an empty BackupData, and restoring that writes nothing because
     * restoreBackup skips empty lists.
     */
    private BackupData getBackupData(String json) {
        BackupData bData;
        try {
            bData = new Gson().fromJson(json, BackupData.class);
        } catch (Exception e) {
            bData = new BackupData();
        }
        return bData;
    }

    public static File getBackupDir() {
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + LOCAL_FOLDER;
        return new File(dirPath);
    }

    /**
     * Creates the missing folders and an empty file. A failed create is only logged and the File
     * is still returned, so the later stream open is where the failure surfaces.
     */
    private File getFile(String filename) {
        File file = new File(getBackupDir(), filename);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
                Log.e("TAG", "er");
            }
        }
        return file;
    }

    public static ExportImportService getInstance() {
        return SingletonHelper.INSTANCE;
    }

    private String getNewFilename() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");
        return simpleDateFormat.format(Calendar.getInstance().getTime());
    }

    public static boolean isBackupFile(File file) {
        return file.isFile() && file.getPath().endsWith(".backup");
    }

    /**
     * Picks the 1024-based unit from the base-1024 logarithm. For 1536 the quotient is about 1.06,
     * giving index 1 and "1.5 Kb"; for 500 it gives index 0 and "500 b".
     */
    public static String readableFileSize(long size) {
        if (size <= 0) return "0";
        final String[] units = new String[]{"b", "Kb", "Mb", "Gb", "Tb"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * A serialization error yields an empty string, which exportBackupFile still writes, and it
     * still returns true.
     */
    private String toJson(BackupData bData) {
        String json = "";
        try {
            json = new Gson().toJson(bData);
        } catch (Exception e) {
            // skip.
        }
        return json;
    }

    public boolean copyFileToBackupStorage(File src) {
        try (FileInputStream in = new FileInputStream(src);
             FileOutputStream out = new FileOutputStream(getFile(BACKUP_FILE_PREFIX + getNewFilename() + ".backup"))) {
            FileChannel inChannel = in.getChannel();
            FileChannel outChannel = out.getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void deleteFile(File backupFile) {
        if (backupFile == null) return;
        backupFile.delete();
    }

    public boolean exportBackupFile(BackupData backupData) {
        try (BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(getFile(BACKUP_FILE_PREFIX + getNewFilename() + ".backup")))) {
            bufferedWriter.write(toJson(backupData));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean importBackupFile(File backupFile) {
        try (BufferedReader reader = new BufferedReader(new FileReader(backupFile))) {
            // Only the first line is read, which is enough because Gson's default toJson output
            // contains no line breaks.
            String json = reader.readLine();
            BackupService.getInstance().restoreBackup(getBackupData(json));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static abstract class SingletonHelper {
        private static final ExportImportService INSTANCE = new ExportImportService();
    }
}
