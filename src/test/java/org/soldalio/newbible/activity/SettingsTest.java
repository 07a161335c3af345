package org.soldalio.newbible.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bible.amplifiedbible.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.soldalio.newbible.model.FontTypeface;
import org.soldalio.newbible.model.SettingsBodyItem;
import org.soldalio.newbible.util.Settings;
import org.soldalio.newbible.view.holder.PageHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.soldalio.newbible.TestSupport.waitFor;

/**
 * The settings list opened from the bottom panel: a change of each kind is stored and reaches the
 * page at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SettingsTest {

    /** The row of that setting once its section is open (row 0 is the page section's title). */
    private static View row(RecyclerView list, SettingsBodyItem item) {
        return list.findViewHolderForAdapterPosition(item.ordinal() + 1).itemView;
    }

    @Test
    public void changesAreStoredAndRestyleThePage() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        PageHolder page = ReadingTest.page(activity, 0);
        TextView verse = ReadingTest.row(page, 1);
        ReadingTest.select(ReadingTest.row(page, 1), 5, 5);
        View panel = activity.findViewById(R.id.bottomPanelLayout);
        waitFor(panel::isShown);

        panel.findViewById(R.id.settingsView).performClick();
        RecyclerView list = activity.findViewById(R.id.settingsRecyclerView);
        waitFor(() -> list.isShown() && list.getChildCount() == 2);
        list.getChildAt(0).performClick();
        waitFor(() -> list.getChildCount() == 8);
        SharedPreferences stored = activity.getSharedPreferences("Settings_preference", Context.MODE_PRIVATE);

        int dayColor = verse.getCurrentTextColor();
        row(list, SettingsBodyItem.DAY_MODE).findViewById(R.id.switchView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(stored.getBoolean("dayMode", true));
        assertEquals(Settings.getInstance().getTextColorNight(), verse.getCurrentTextColor());
        assertEquals(Settings.getInstance().getPageBgColorNight(), ((ColorDrawable) page.itemView.getBackground()).getColor());
        assertTrue(dayColor != verse.getCurrentTextColor());

        ((SeekBar) row(list, SettingsBodyItem.FONT_SIZE).findViewById(R.id.seekBar)).setProgress(12);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(24, stored.getInt("settingsFontSize", 0));
        assertEquals(24 * activity.getResources().getDisplayMetrics().scaledDensity, verse.getTextSize(), 0.1f);

        RadioGroup fonts = row(list, SettingsBodyItem.FONT_TYPE).findViewById(R.id.choiceGroup);
        fonts.findViewWithTag(FontTypeface.values()[1]).performClick();
        assertEquals(FontTypeface.values()[1].name(), stored.getString("settingsFontType", ""));

        row(list, SettingsBodyItem.SCREEN_STAY).findViewById(R.id.switchView).performClick();
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        row(list, SettingsBodyItem.HIDE_AUDIO).findViewById(R.id.switchView).performClick();
        assertEquals(View.GONE, panel.findViewById(R.id.soundPlayView).getVisibility());

        list.getChildAt(0).performClick();
        waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(1).performClick();
        waitFor(() -> list.getChildCount() == 5);
        ((ViewGroup) list.getChildAt(4)).performClick();
        assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());

        activity.onBackPressed();
        assertFalse(list.isShown());
        assertFalse(activity.isFinishing());
        controller.pause().stop().destroy();
    }
}
