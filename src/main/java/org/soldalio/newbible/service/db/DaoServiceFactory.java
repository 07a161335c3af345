/*
 * Process-wide holder of the greenDAO session and of one cached instance per database service
 * class. init opens the database through DataBaseOpenHelper and, when the stored version is below
 * DB_VERSION, backs up user data, recopies the bundled database, reopens it and restores the
 * backup, logging analytics events around the update. getService builds each service by reflection
 * on its DaoSession constructor and works only after init has set a session.
 */
package org.soldalio.newbible.service.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.soldalio.newbible.analytics.AnalyticsEvent;
import org.soldalio.newbible.analytics.AnalyticsModule;
import org.soldalio.newbible.analytics.ErrorLogTask;
import org.soldalio.newbible.analytics.ErrorModel;
import org.soldalio.newbible.dao.db.DaoSession;
import org.soldalio.newbible.service.backup.BackupService;
import org.soldalio.newbible.util.RxUtil;

public class DaoServiceFactory {
    private DaoSession mDaoSession;
    /**
     * Keys are service classes and values their single instance; it is cleared whenever a new
     * session is made.
     */
    private Map mServices = new ConcurrentHashMap();
    private DataBaseOpenHelper mHelper;

    // SingleTon methods
    private DaoServiceFactory(){    }

    private static class SingletonHelper {
        /**
         * Built on the first getInstance call; class initialization makes that creation happen
         * once across threads.
         */
        private static final DaoServiceFactory INSTANCE = new DaoServiceFactory();
    }

    public static DaoServiceFactory getInstance(){
        return SingletonHelper.INSTANCE;
    }

    private void initHelper(Context pContext){
        mHelper = new DataBaseOpenHelper(pContext);
        SQLiteDatabase db = mHelper.getDb();
        mDaoSession = new CustomDaoMaster(db).newSession();
        // Services hold the session they were built on; a new session needs new services.
        mServices.clear();
    }

    private void backupAndCopy(Context context) {
        Bundle eventParams = new Bundle();
        eventParams.putInt("API_SDK_INT", Build.VERSION.SDK_INT);
        AnalyticsModule.logger().logEvent(AnalyticsEvent.UPDATE_DB_START, eventParams);
        try {
            Bundle params = new Bundle();
            // A stored version of 0 with DB_VERSION 1 gives "FROM 0 TO 1".
            String versions = "FROM " + mHelper.getCurrentDBVer() + " TO " + DataBaseOpenHelper.DB_VERSION;
            params.putString("VERSIONS", versions);
            // The backup is taken from the old file before the helper closes and the copy
            // overwrites it; initHelper then opens the copy and clears cached services so the
            // restore runs on the new session, and the version is stored only after the restore
            // succeeds.
            BackupService.getInstance().initBackupData();
            mHelper.close();
            mHelper.copyDataBase();
            initHelper(context);
            BackupService.getInstance().restoreBackup();
            mHelper.updateDbVersion();
            AnalyticsModule.logger().logEvent(AnalyticsEvent.UPDATE_DB_COMPLETE, params);
        } catch (Exception e) {
            logError(e);
            Bundle params = new Bundle();
            params.putString("ERROR", e.getMessage());
            AnalyticsModule.logger().logEvent(AnalyticsEvent.UPDATE_DB_ERROR, params);
        }
    }

    private void logError(Exception e){
        ErrorModel model = new ErrorModel();
        model.setSdkInt(Build.VERSION.SDK_INT);
        model.setDevice(Build.BRAND + " :: " + Build.MODEL);
        model.setMessage(e.getMessage());
        model.setStackTrace(e.getStackTrace());
        // Sent on background schedulers, with both the result and any error ignored.
        ErrorLogTask.onLogError(model)
                .compose(RxUtil.applyBgSchedulers())
                .subscribe(
                        next -> {},
                        throwable -> { }
                );
    }

    public void init(Context pContext) {
        try {
            initHelper(pContext);

            int currentVersion = mHelper.getCurrentDBVer();
            // A fresh install has no stored version and reads DB_VERSION, so only an older stored
            // version leads to the copy.
            if(currentVersion < DataBaseOpenHelper.DB_VERSION ){
                backupAndCopy(pContext);
            }
        } catch (Exception e) {
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends BaseDBService> T getService(Class<T> pClazz){
        // mDaoSession stays null until init has built a session.
        if(mDaoSession == null) throw new IllegalStateException("Before use you need call init() method");

        if(!mServices.containsKey(pClazz)){
            try {
                // Each service must declare a constructor taking only a DaoSession; it may be
                // protected or private because setAccessible is applied.
                Constructor<T> constructor = pClazz.getDeclaredConstructor(DaoSession.class);
                constructor.setAccessible(true);
                BaseDBService newService = constructor.newInstance(mDaoSession);
                mServices.put(pClazz, newService);
            } catch (Exception e) {
                throw new IllegalStateException("Unknown error: " + e.getClass().getName(), e);
            }
        }
        return (T) mServices.get(pClazz);
    }
}
