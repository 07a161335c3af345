/*
 * Robolectric tests that drive the settings list of MainActivity through real clicks and seek-bar
 * moves, then check both the "Settings_preference" file and the views of the open page. The setup
 * method builds the activity, selects text in a verse so the bottom panel shows, opens the list
 * from the panel and expands its first section. Both tests then work on the fields it fills, and
 * the teardown destroys the activity. The list and panel fill in later than the clicks that cause
 * them, so each step waits on a child count or a visibility before going on.
 */
package org.soldalio.newbible.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.text.Html;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bible.amplifiedbible.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.model.FontTypeface;
import org.soldalio.newbible.model.SettingsBodyItem;
import org.soldalio.newbible.service.db.cache.SettingsCache;
import org.soldalio.newbible.sound.SoundHelper;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.Settings;
import org.soldalio.newbible.view.holder.PageHolder;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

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
        // Position is ordinal plus one, so an item with ordinal 3 sits at adapter position 4; this
        // holds only while the enum order matches the adapter order.
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which
        // would end in a NullPointerException here; the tall h1200dp screen keeps every row bound.
        return list.findViewHolderForAdapterPosition(item.ordinal() + 1).itemView;
    }

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Row 1 of page 0: the verse whose colour and size the tests check after each change.
     */
    private TextView verse;
    private View panel;
    private RecyclerView list;
    /**
     * The preferences file the settings list writes to, read back to prove each change was stored.
     */
    private SharedPreferences stored;

    /**
     * A verse is tapped, the panel's settings button opens the list, and the page section is opened.
     */
    @Before
    public void openSettings() {
        // A new process: no speech engine yet.
        ReflectionHelpers.setField(SoundHelper.getInstance(), "textToSpeech", null);
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // before they are looked up.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        PageHolder page = ReadingTest.page(activity, 0);
        verse = ReadingTest.row(page, 1);
        // Selecting text in row 1 is what brings up the bottom panel, and the wait below checks
        // that it is shown.
        ReadingTest.select(ReadingTest.row(page, 1), 5, 5);
        panel = activity.findViewById(R.id.bottomPanelLayout);
        // The cached text list is also awaited, because the preview in the second test is filled
        // from its first entry.
        waitFor(() -> panel.isShown() && SettingsCache.getInstance().getTextList() != null);

        panel.findViewById(R.id.settingsView).performClick();
        list = activity.findViewById(R.id.settingsRecyclerView);
        // Two children are the two section headers, both still closed.
        waitFor(() -> list.isShown() && list.getChildCount() == 2);
        list.getChildAt(0).performClick();
        // With the first section open the list holds its headers and every page-setting row, which
        // is the count row() relies on.
        waitFor(() -> list.getChildCount() == 10);
        stored = activity.getSharedPreferences("Settings_preference", Context.MODE_PRIVATE);
    }

    @After
    public void close() {
        // Tearing the activity down fully keeps it from outliving its test.
        controller.pause().stop().destroy();
    }

    @Test
    public void changesAreStoredAndRestyleThePage() {
        PageHolder page = ReadingTest.page(activity, 0);
        // Captured before the switch so the last check can prove the colour really changed.
        int dayColor = verse.getCurrentTextColor();
        row(list, SettingsBodyItem.DAY_MODE).findViewById(R.id.switchView).performClick();
        // Running the main looper lets the restyle that the switch posts reach the page before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        // The default of true makes a missing key fail the check as well as a stored true.
        assertFalse(stored.getBoolean("dayMode", true));
        assertEquals(Settings.getInstance().getTextColorNight(), verse.getCurrentTextColor());
        assertEquals(Settings.getInstance().getPageBgColorNight(), ((ColorDrawable) page.itemView.getBackground()).getColor());
        assertTrue(dayColor != verse.getCurrentTextColor());

        ((SeekBar) row(list, SettingsBodyItem.FONT_SIZE).findViewById(R.id.seekBar)).setProgress(12);
        shadowOf(Looper.getMainLooper()).idle();
        // Progress 12 is stored as font size 24.
        assertEquals(24, stored.getInt("settingsFontSize", 0));
        // The stored size is in sp, so the verse holds 24 times scaledDensity in pixels; 0.1
        // allows for float rounding.
        assertEquals(24 * activity.getResources().getDisplayMetrics().scaledDensity, verse.getTextSize(), 0.1f);

        RadioGroup fonts = row(list, SettingsBodyItem.FONT_TYPE).findViewById(R.id.choiceGroup);
        // Each radio button is tagged with its FontTypeface value, and the choice is stored by the
        // enum's name.
        fonts.findViewWithTag(FontTypeface.values()[1]).performClick();
        assertEquals(FontTypeface.values()[1].name(), stored.getString("settingsFontType", ""));

        row(list, SettingsBodyItem.SCREEN_STAY).findViewById(R.id.switchView).performClick();
        // Toggling the switch clears FLAG_KEEP_SCREEN_ON from the window, so the flag must have
        // been set before.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        row(list, SettingsBodyItem.HIDE_AUDIO).findViewById(R.id.switchView).performClick();
        assertEquals(View.GONE, panel.findViewById(R.id.soundPlayView).getVisibility());

        // Clicking the open header closes the page section, leaving only the two headers.
        list.getChildAt(0).performClick();
        waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(1).performClick();
        waitFor(() -> list.getChildCount() == 6);
        ((ViewGroup) list.getChildAt(4)).performClick();
        assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());

        // Back closes the settings list but leaves the activity running.
        activity.onBackPressed();
        assertFalse(list.isShown());
        assertFalse(activity.isFinishing());
    }

    /**
     * The preview takes the page's style; a colour row sets the colour of the mode shown; the
     * language row offers the engine's languages, and the next verse read takes the one picked.
     */
    @Test
    public void previewColourRowsAndReadingLanguage() {
        // The shadow engine reports only voices added to it, so these two are registered before
        // the language row reads them.
        for (Locale locale : new Locale[]{Locale.FRANCE, Locale.GERMANY}) {
            ShadowTextToSpeech.addVoice(new Voice(locale.toLanguageTag(), locale, Voice.QUALITY_NORMAL,
                    Voice.LATENCY_NORMAL, false, Collections.emptySet()));
        }
        TextView preview = activity.findViewById(R.id.settingsPreviewView);
        Text first = (Text) SettingsCache.getInstance().getTextList().get(0);
        // The preview begins with the plain text of the first cached verse, with its HTML tags
        // removed.
        assertTrue(preview.getText().toString().startsWith(Html.fromHtml(first.getText()).toString()));

        row(list, SettingsBodyItem.DAY_MODE).findViewById(R.id.switchView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // In night mode the preview takes the default night colours of the seek bars.
        assertEquals(ColorUtil.getDefaultColorSeekBarTextNight(), preview.getCurrentTextColor());
        assertEquals(ColorUtil.getDefaultColorSeekBarBgNight(), ((ColorDrawable) preview.getBackground()).getColor());
        SeekBar textColor = row(list, SettingsBodyItem.TEXT_COLOR).findViewById(R.id.seekBar);
        // The default night text colour sits at progress 0.
        assertEquals(0, textColor.getProgress());
        // Moving to the middle stores a new night colour and applies it to the preview and the
        // page at once, while the day colour keeps its default.
        textColor.setProgress(textColor.getMax() / 2);
        shadowOf(Looper.getMainLooper()).idle();
        int color = stored.getInt("settingsTextColorNight", 0);
        assertTrue(color != ColorUtil.getDefaultColorSeekBarTextNight());
        assertEquals(color, preview.getCurrentTextColor());
        assertEquals(color, verse.getCurrentTextColor());
        assertEquals(ColorUtil.getDefaultColorSeekBarTextDay(), stored.getInt("settingsTextColorDay", 0));
        // The row shows the colour of the mode shown.
        for (int progress : new int[]{0, textColor.getMax() / 2}) {
            row(list, SettingsBodyItem.DAY_MODE).findViewById(R.id.switchView).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(progress, ((SeekBar) row(list, SettingsBodyItem.TEXT_COLOR).findViewById(R.id.seekBar)).getProgress());
        }

        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The shadow never calls the init listener by itself, so success is reported by hand to
        // let the engine's languages be read.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        list.getChildAt(0).performClick();
        waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(1).performClick();
        waitFor(() -> list.getChildCount() == 6);
        RadioGroup languages = list.getChildAt(5).findViewById(R.id.choiceGroup);
        // The languages come back with Germany first, though France was added first, so the row
        // orders them itself.
        assertEquals(Arrays.asList(Locale.GERMANY, Locale.FRANCE), Arrays.asList(languages.getChildAt(0).getTag(), languages.getChildAt(1).getTag()));
        languages.getChildAt(1).performClick();
        // The choice is stored as its language tag.
        assertEquals("fr-FR", stored.getString("soundLanguageId", ""));
        activity.onBackPressed();
        panel.findViewById(R.id.soundPlayView).performClick();
        // One tap on play speaks one text, and in the language picked.
        assertEquals(1, shadowOf(tts).getSpokenTextList().size());
        assertEquals(Locale.FRANCE, shadowOf(tts).getCurrentLanguage());
    }
}
