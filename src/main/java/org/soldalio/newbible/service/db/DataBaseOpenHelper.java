/*
 * Opens the app's SQLite database, which ships as the asset amp.sqlite and is copied into the
 * app's database directory when no readable file exists there. The constructor reads the stored
 * schema version from shared preferences and opens the file read-write; getDb hands that
 * connection to the DAO layer, while greenDAO's create and upgrade hooks do nothing. Write-ahead
 * logging is turned off on each create and open, and updateDbVersion records DB_VERSION after a
 * recopy.
 */
package org.soldalio.newbible.service.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.greenrobot.greendao.database.Database;
import org.soldalio.newbible.activity.MainActivity;
import org.soldalio.newbible.dao.db.DaoMaster;
import org.soldalio.newbible.util.Settings;

public class DataBaseOpenHelper extends DaoMaster.DevOpenHelper {
    /**
     * DaoServiceFactory compares the stored version with this; raising it makes existing installs
     * recopy the asset.
     */
    public static final int DB_VERSION = 1;

	private String dbPath;
	private final Context context;
    private SQLiteDatabase database;
    private int currentDBVer;

	public DataBaseOpenHelper(Context context) {
		super(context, getDbName());
		this.context = context;

		dbPath = this.context.getDatabasePath(getDbName()).getPath();

        restoreCurrentDBVersion();

		try {
			// Opening may first create and copy the file; a failure is only logged and leaves
			// getDb() returning null.
			openDataBase();
		} catch (Exception e) {
			Log.e(e.getMessage(), e.getMessage(), e);
		}
	}

    public int getCurrentDBVer(){
        return currentDBVer;
    }

	public String getDatabasePath() {
		return dbPath;
	}

	public static String getDbName() {
		return "amp.sqlite";
	}
	
	private boolean checkDataBase() {
		// True when the file opens read-only; that connection is closed right away.
		SQLiteDatabase checkDB = null;
		try {
			checkDB = SQLiteDatabase.openDatabase(getDatabasePath(), null,
					SQLiteDatabase.OPEN_READONLY);

		} catch (Exception e) {
			Log.e(e.getMessage(), e.getMessage(), e);
		}
		if (checkDB != null) {
			checkDB.close();
		}
		return checkDB != null;
	}

	/**
	 * Overwrites the database file with the asset in 1 KB chunks. A failed copy is logged and
	 * reaches the caller, as does a failure while closing.
	 */
	public void copyDataBase() throws IOException {
		InputStream assetsDB = null;
		OutputStream dbOut = null;
		try {
			assetsDB = context.getAssets().open(getDbName());
			dbOut = new FileOutputStream(getDatabasePath());

			byte[] buffer = new byte[1024];
			int length;
			while ((length = assetsDB.read(buffer)) > 0) {
				dbOut.write(buffer, 0, length);
			}

		} catch (Exception e) {
			Log.e(e.getMessage(), e.getMessage(), e);
			throw new IOException(e);
		} finally {
            closeStreams(assetsDB, dbOut);
		}
	}

    private void closeStreams(InputStream assetsDB, OutputStream dbOut) throws IOException {
        if (dbOut != null) {
            // The output is flushed and closed before the input is closed.
            dbOut.flush();
            dbOut.close();
        }
        if (assetsDB != null) {
            assetsDB.close();
        }
    }

    @Override
    public void onCreate(Database db) {

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Connections the framework creates have write-ahead logging turned off, as in onOpen.
        disableWAL(db);
    }

    @Override
	public void onOpen(SQLiteDatabase db) {
		disableWAL(db);
		super.onOpen(db);
	}

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public SQLiteDatabase getDb(){
        return database;
    }

	SQLiteDatabase openDataBase() {
        // Creates and opens the connection once; later calls return the same object.
        if(database == null) {
            createDataBase();
            database = SQLiteDatabase.openDatabase(getDatabasePath(), null,
                    SQLiteDatabase.OPEN_READWRITE);

        }
        return database;
	}

    public void updateDbVersion() {
        currentDBVer = DB_VERSION;
        // Same preference file and key that restoreCurrentDBVersion reads; apply writes in the
        // background.
        SharedPreferences sPref = context.getSharedPreferences("DataBase_preference",
                Context.MODE_PRIVATE);
        if(sPref == null){
            return;
        }
        SharedPreferences.Editor editor = sPref.edit();
        if(editor == null){
            return;
        }
        editor.putInt("dbCurrentVer", currentDBVer);
        editor.apply();
    }

	@Override
	public synchronized void close() {
		if (database != null) {
			database.close();
		}
		super.close();
	}

    private void restoreCurrentDBVersion() {
        SharedPreferences sPref = context.getSharedPreferences("DataBase_preference",
                Context.MODE_PRIVATE);
        if(sPref == null){
            return;
        }
        // Defaults to DB_VERSION when nothing is stored, so a fresh install skips the upgrade path.
        currentDBVer = sPref.getInt("dbCurrentVer", DB_VERSION);
    }


	public void createDataBase() {
		if (!checkDataBase()) {

			// Makes the framework create the file and its directory before the asset is copied
			// over it.
			this.getReadableDatabase();
			try {
				copyDataBase();
			} catch (IOException e) {
				// A failed copy is recorded in MainActivity's static copyDbError flag.
				MainActivity.copyDbError  = true;
				Log.e(e.getMessage(), e.getMessage(), e);
			}
		} else {

			// When the file already exists, the pages-swipe hint setting is turned off and saved.
			Settings.getInstance().setHintPagesSwipe(false);
			Settings.getInstance().save();
			Log.i(this.getClass().toString(), "Database already exists");
		}
	}
	
	private void disableWAL(SQLiteDatabase db) {
		try {
			// Any exception is ignored so that opening the database goes on.
			db.disableWriteAheadLogging();
		} catch (Exception e) { }
	}

}
