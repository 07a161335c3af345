/*
 * Startup tests for MainActivity: the activity opens on the page stored as the last one and shows
 * every verse of that chapter, and Settings.init reads values already in the preferences file. The
 * first test reads its expected verses straight from the database, then polls the visible views
 * until the chapter title appears. The second test writes the preference before calling init, so
 * the value can only come from the file.
 */
package org.soldalio.newbible.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bible.amplifiedbible.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.soldalio.newbible.dao.model.Chapter;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.TextDBService;
import org.soldalio.newbible.service.db.cache.ChapterCache;
import org.soldalio.newbible.util.Settings;
import org.soldalio.newbible.util.SpannedUtil;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.soldalio.newbible.TestSupport.waitFor;
import static org.soldalio.newbible.TestSupport.waitForSettingsRestored;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void opensOnTheLastPageWithItsVerses() {
        // Waiting for the stored settings to be restored first keeps that restore from overwriting
        // the page set next.
        waitForSettingsRestored();
        Settings.getInstance().setLastPage(7);
        Chapter chapter = ChapterCache.getInstance().getByPagePosition(7);
        // The expected verses come from the database for that chapter, independent of what the
        // views show.
        List<Text> texts = DaoServiceFactory.getInstance().getService(TextDBService.class)
                .getPageModels(chapter.getId(), chapter.getNum());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> shown = new ArrayList<>();
        waitFor(() -> {
            // The list is emptied on every poll so texts from an earlier layout pass are not
            // counted.
            shown.clear();
            collectTexts(activity.findViewById(R.id.pagesView), shown);
            // Done once the chapter heading, title and number joined by a space, is on screen.
            return shown.contains(chapter.getTitle() + " " + chapter.getNum());
        });

        for (Text text : texts) {
            String plain = SpannedUtil.fromHtml(text.getText()).toString();
            // Verses are compared as plain text from the HTML, and the message names the verse
            // that is missing.
            assertTrue(plain, shown.stream().anyMatch(s -> s.contains(plain)));
        }
        // Opening the page must not move the stored last page.
        assertEquals(7, Settings.getInstance().getLastPage());
    }

    @Test
    public void storedSettingsAreReadBeforeTheStartGoesOn() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("Settings_preference", Context.MODE_PRIVATE).edit()
                .putInt("settingsFontSize", 21).commit();
        Settings.getInstance().init(context);
        assertEquals(21, Settings.getInstance().getSettingsFontSize());
    }

    /**
     * Walks the view tree depth first, adding the text of every TextView that is shown; hidden
     * views are skipped but their children are still visited.
     */
    private static void collectTexts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
