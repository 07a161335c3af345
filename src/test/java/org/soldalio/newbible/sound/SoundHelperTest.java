/*
 * Robolectric tests of reading pages aloud through MainActivity's play and repeat buttons, with
 * Robolectric's shadow standing in for the TextToSpeech engine. Each test lays pages out in the
 * pager and taps play, then finishes the engine's start by calling its init listener with SUCCESS.
 * It then pumps the main looper until the shadow has recorded a given number of utterances. The
 * spoken text is compared with rows built from the chapter cache and text service, and each verse
 * row's mark is read from its background colour. The @Before step clears the shared SoundHelper's
 * engine, so every test makes and starts a new one.
 */
package org.soldalio.newbible.sound;

import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bible.amplifiedbible.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;
import org.soldalio.newbible.activity.MainActivity;
import org.soldalio.newbible.dao.model.Chapter;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.TextDBService;
import org.soldalio.newbible.service.db.cache.ChapterCache;
import org.soldalio.newbible.sound.model.LanguageModel;
import org.soldalio.newbible.util.Settings;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.soldalio.newbible.TestSupport.waitFor;
import static org.soldalio.newbible.TestSupport.waitForSettingsRestored;

@RunWith(RobolectricTestRunner.class)
public class SoundHelperTest {
    /**
     * Each test starts as a new process does, with no engine yet.
     */
    @Before
    public void noEngineYet() {
        // SoundHelper is a singleton that outlives each test, so without this the field would
        // still hold the engine from the test before.
        ReflectionHelpers.setField(SoundHelper.getInstance(), "textToSpeech", null);
    }

    @Test
    public void playReadsThePagesInOrderMarksTheVerseAndRepeatReadsThePageAgain() {
        // Settings are written only once their restore has finished, so the values set below are
        // the ones in force.
        waitForSettingsRestored();
        Settings settings = Settings.getInstance();
        settings.setLastPage(0);
        settings.setSettingsReadingSpeed(1.5f);
        settings.setSettingsSpeechPitch(0.8f);
        // Expected rows are built up front; page0 and page1 are the lists the pager should show
        // and the engine should speak.
        List<String> page0 = rows(0);
        List<String> page1 = rows(1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ViewPager2 pagesView = activity.findViewById(R.id.pagesView);
        // Page 1 is laid out once, so the pager holds it aside when the reading turns to it.
        pagesView.setCurrentItem(1, false);
        // A page counts as ready only when its row container is bound and holds one child per
        // expected row.
        waitFor(() -> pageRows(pagesView, 1) != null && pageRows(pagesView, 1).getChildCount() == page1.size());
        pagesView.setCurrentItem(0, false);
        waitFor(() -> pageRows(pagesView, 0) != null && pageRows(pagesView, 0).getChildCount() == page0.size());

        activity.findViewById(R.id.soundPlayView).performClick();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        ShadowTextToSpeech shadow = shadowOf(tts);
        // The shadow never calls the init listener by itself, so the test reports a successful
        // start here.
        shadow.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // mParams is the engine's private bundle; speed and pitch are stored times 100, so 1.5f
        // reads back as 150 and 0.8f as 80.
        Bundle params = ReflectionHelpers.getField(tts, "mParams");
        assertEquals(150, params.getInt("rate"));
        assertEquals(80, params.getInt("pitch"));

        // The verse being read alone is underlaid; new settings apply at once.
        speakUntil(shadow, 2);
        assertEquals(page0.subList(0, 2), shadow.getSpokenTextList());
        int marked = ContextCompat.getColor(activity, R.color.verse_selected);
        assertEquals(marked, background(pagesView, 0, 1));
        // Neither change is followed by another tap: 0.5f must show up at once as a rate of 50,
        // and the engine's language must switch to France.
        settings.setSettingsReadingSpeed(0.5f);
        settings.setSoundLanguage(new LanguageModel(Locale.FRANCE));
        assertEquals(50, params.getInt("rate"));
        assertEquals(Locale.FRANCE, shadow.getCurrentLanguage());
        // After the third utterance the mark has moved from row 1 to row 2; a colour of 0 means no
        // mark is set.
        speakUntil(shadow, 3);
        assertEquals(0, background(pagesView, 0, 1));
        assertEquals(marked, background(pagesView, 0, 2));

        // After the last row the next page is read and shown; a second tap stops.
        speakUntil(shadow, page0.size() + 1);
        List<String> expected = new ArrayList<>(page0);
        expected.add(page1.get(0));
        assertEquals(expected, shadow.getSpokenTextList());
        assertEquals(1, pagesView.getCurrentItem());
        // The engine is held on that row while the page is shown: its first verse is marked.
        UtteranceProgressListener listener = shadow.getUtteranceProgressListener();
        // With no progress listener set, nothing moves the reading past page 1's first row while
        // the test waits for that row's mark.
        tts.setOnUtteranceProgressListener(null);
        waitFor(() -> pageRows(pagesView, 1) != null && background(pagesView, 1, 0) == marked);
        tts.setOnUtteranceProgressListener(listener);
        activity.findViewById(R.id.soundPlayView).performClick();
        assertFalse(SoundHelper.getInstance().isPlay());
        assertTrue(shadow.isStopped());
        // Rows are read again further on, so the test waits until page 1 is fully bound after the
        // stop.
        waitFor(() -> pageRows(pagesView, 1) != null && pageRows(pagesView, 1).getChildCount() == page1.size());
        assertEquals(expected, shadow.getSpokenTextList());

        // Repeat reads the page from its top again and again, until the screen stops.
        activity.findViewById(R.id.soundRepeatView).performClick();
        // Repeat restarts page 1 from its top: for example, if page 1 has 4 rows, 4 + 2 more
        // utterances means the whole page was read once more, followed by rows 0 and 1 again,
        // which leaves row 1 marked.
        speakUntil(shadow, expected.size() + page1.size() + 2);
        expected.addAll(page1);
        expected.addAll(page1.subList(0, 2));
        assertEquals(expected, shadow.getSpokenTextList());
        assertEquals(1, pagesView.getCurrentItem());
        assertEquals(marked, background(pagesView, 1, 1));
        // Pausing and stopping the screen must end repeat, stop the engine and clear the mark.
        controller.pause().stop();
        assertFalse(SoundHelper.getInstance().isPlayRepeat());
        assertTrue(shadow.isStopped());
        assertEquals(0, background(pagesView, 1, 1));
        controller.destroy();
    }

    /**
     * A reading that ends by itself, on an engine error or after the last page, leaves no mark.
     */
    @Test
    public void aReadingThatEndsByItselfLeavesNoMark() {
        waitForSettingsRestored();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ViewPager2 pagesView = activity.findViewById(R.id.pagesView);
        // The reading starts on the last page, so after its last row there is no page to turn to.
        int last = pagesView.getAdapter().getItemCount() - 1;
        List<String> lastRows = rows(last);
        pagesView.setCurrentItem(last, false);
        waitFor(() -> pageRows(pagesView, last) != null && pageRows(pagesView, last).getChildCount() == lastRows.size());
        int marked = ContextCompat.getColor(activity, R.color.verse_selected);

        activity.findViewById(R.id.soundPlayView).performClick();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        ShadowTextToSpeech shadow = shadowOf(tts);
        shadow.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        UtteranceProgressListener listener = shadow.getUtteranceProgressListener();
        // The listener is held back so the reading stays on row 0 until the test reports an error
        // itself.
        tts.setOnUtteranceProgressListener(null);
        speakUntil(shadow, 1);
        assertEquals(marked, background(pagesView, last, 0));
        // An engine error for the current utterance must end play and clear the row's mark.
        listener.onError("0");
        waitFor(() -> background(pagesView, last, 0) == 0);
        assertFalse(SoundHelper.getInstance().isPlay());

        tts.setOnUtteranceProgressListener(listener);
        activity.findViewById(R.id.soundPlayView).performClick();
        // One earlier utterance plus every row of the last page; after that the reading must stop
        // by itself.
        speakUntil(shadow, 1 + lastRows.size());
        waitFor(() -> !SoundHelper.getInstance().isPlay());
        for (int row = 0; row < lastRows.size(); row++) {
            assertEquals(0, background(pagesView, last, row));
        }
        controller.pause().stop().destroy();
    }

    /**
     * The page's rows as read aloud, the first after the chapter's title and number.
     */
    private static List<String> rows(int page) {
        Chapter chapter = ChapterCache.getInstance().getByPagePosition(page);
        List<String> rows = new ArrayList<>();
        for (Text text : DaoServiceFactory.getInstance().getService(TextDBService.class)
                .getPageModels(chapter.getId(), chapter.getNum())) {
            // Only the first row is prefixed: with a title of John and number 3 it starts "John 3.
            // ", and HTML tags in the text are dropped.
            rows.add((rows.isEmpty() ? chapter.getTitle() + " " + chapter.getNum() + ". " : "")
                    + Html.fromHtml(text.getText()).toString());
        }
        return rows;
    }

    /**
     * Runs one queued main-looper task at a time until the shadow holds count utterances; after 10
     * seconds it returns quietly, so the next assertion reports the shortfall.
     */
    private static void speakUntil(ShadowTextToSpeech shadow, int count) {
        long end = System.currentTimeMillis() + 10_000;
        while (shadow.getSpokenTextList().size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /**
     * The pager's first child is its inner RecyclerView; null comes back while the page's holder
     * is not bound.
     */
    private static ViewGroup pageRows(ViewPager2 pagesView, int page) {
        RecyclerView.ViewHolder holder = ((RecyclerView) pagesView.getChildAt(0)).findViewHolderForAdapterPosition(page);
        return holder == null ? null : holder.itemView.findViewById(R.id.pageTextContainer);
    }

    /**
     * Reads the body view's private backgroundColor field; the caller must make sure the page is
     * bound and the row exists.
     */
    private static int background(ViewPager2 pagesView, int page, int row) {
        View bodyView = pageRows(pagesView, page).getChildAt(row).findViewById(R.id.bodyView);
        return ReflectionHelpers.getField(bodyView, "backgroundColor");
    }
}
