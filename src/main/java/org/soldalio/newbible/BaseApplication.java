package org.soldalio.newbible;

import android.app.Application;
import android.content.Context;

import org.soldalio.newbible.service.backup.BackupService;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.cache.ChapterCache;
import org.soldalio.newbible.service.db.cache.FolderCache;
import org.soldalio.newbible.service.db.cache.SettingsCache;
import org.soldalio.newbible.util.Settings;
import org.soldalio.newbible.util.TypefaceUtil;
import org.soldalio.newbible.util.UserSettings;

/**
 * The app's process: settings, database, fonts and caches are set up before any screen opens.
 */
public class BaseApplication extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    /**
     * The database is opened (and copied from the assets when missing) before the caches read it;
     * a backup kept in preferences fills a database that came up empty.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Settings.getInstance().init(this);
        UserSettings.getInstance().init(this);
        DaoServiceFactory.getInstance().init(this);
        TypefaceUtil.getInstance().initFonts(this);
        ChapterCache.getInstance().init();
        FolderCache.getInstance().init();
        SettingsCache.getInstance().init();
        BackupService.getInstance().restoreFromPreferences();
    }
}
