/*
 * Tests how DataBaseOpenHelper provides the database file. On first start it copies the file from
 * the app's assets, and later it reuses the existing file. A failed copy sets a static flag on
 * MainActivity. A stored version in preferences older than DB_VERSION triggers a new copy.
 * UserData supplies the service lookup, the restarts and the before-and-after check of user rows.
 */
package org.soldalio.newbible.service.db;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;

import org.robolectric.RuntimeEnvironment;

import com.bible.amplifiedbible.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.soldalio.newbible.activity.MainActivity;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.service.UserData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.soldalio.newbible.service.UserData.service;

@RunWith(RobolectricTestRunner.class)
public class DataBaseStartTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theFirstStartCopiesTheAssetAndLaterStartsReuseTheFile() {
        // The asset holds nine chapter rows.
        assertEquals(9, service(ChapterDBService.class).readAll().size());
        service(FolderDBService.class).saveByResult("Mine");
        // The folder still exists after the restart, so the file was reopened rather than copied
        // over.
        UserData.restart();
        assertEquals("Mine", service(FolderDBService.class).readAllList().get(0).getTitle());
        // After this start the chapter table still has its nine rows and no copy error is flagged.
        UserData.firstStart();
        assertEquals(9, service(ChapterDBService.class).readAll().size());
        assertFalse(MainActivity.copyDbError);
    }

    @Test
    public void aFailedCopyIsToldOnStart() {
        // System resources lack the app's assets, so the database asset cannot be found and the
        // copy fails.
        Context noAsset = new ContextWrapper(context) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        };
        // Removing the file forces the helper to copy again; the assert also proves the file was
        // there.
        assertTrue(context.getDatabasePath(DataBaseOpenHelper.getDbName()).delete());
        try {
            // Constructing the helper is enough to attempt the copy and set the static flag.
            new DataBaseOpenHelper(noAsset).close();
            assertTrue(MainActivity.copyDbError);
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            // MainActivity reports the flag during setup with the copy_db_error toast.
            assertTrue(ShadowToast.showedToast(context.getString(R.string.copy_db_error)));
            controller.pause().stop().destroy();
        } finally {
            // The flag is static, so it is reset here or it would carry into later tests in the
            // same process.
            MainActivity.copyDbError = false;
        }
    }

    @Test
    public void anOlderStoredVersionCopiesTheAssetAgainAndKeepsTheUserData() {
        UserData.add();
        TextDBService texts = service(TextDBService.class);
        Text verse = texts.readById(3);
        String original = verse.getText();
        verse.setText("changed");
        texts.save(verse);
        SharedPreferences prefs = context.getSharedPreferences("DataBase_preference", Context.MODE_PRIVATE);
        // One below DB_VERSION marks the stored file as older.
        prefs.edit().putInt("dbCurrentVer", DataBaseOpenHelper.DB_VERSION - 1).commit();

        // Re-initialising the factory reopens the database and finds the older version.
        DaoServiceFactory.getInstance().init(context);

        // The edited verse is back to the asset's text, so the text table was replaced by the new
        // copy.
        assertEquals(original, service(TextDBService.class).readById(3).getText());
        UserData.assertKept();
        // After the copy the stored version is raised to DB_VERSION.
        assertEquals(DataBaseOpenHelper.DB_VERSION, prefs.getInt("dbCurrentVer", 0));
    }
}
