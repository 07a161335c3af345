package org.soldalio.newbible.sound;

import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.speech.tts.Voice;
import android.text.Html;

import com.annimon.stream.Stream;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.soldalio.newbible.BaseApplication;
import org.soldalio.newbible.event.SoundNextVerseEvent;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.TextDBService;
import org.soldalio.newbible.sound.model.SoundModel;
import org.soldalio.newbible.util.Settings;

/**
 * Reads pages aloud through the platform TextToSpeech, one row at a time, with the speed, pitch
 * and language of Settings. Each row is announced with SoundNextVerseEvent as it starts. play
 * goes on with the next page after the last row (the first row of a new page has nextPage true)
 * and stops after the last page; playRepeat reads its page again from the top. A reading that
 * ends by itself is announced as row -1 of its page. The engine calls
 * back on its own thread, so events arrive off the main thread.
 */
public class SoundHelper {

    private TextToSpeech textToSpeech;
    private boolean ready;
    private volatile boolean play;
    private volatile boolean playRepeat;
    private SoundModel soundModel;

    private SoundHelper() {
    }

    public static SoundHelper getInstance() {
        return SingletonHelper.INSTANCE;
    }

    public boolean isPlay() {
        return play;
    }

    public boolean isPlayRepeat() {
        return playRepeat;
    }

    /**
     * Reads from the model's sub position on, page after page.
     */
    public void play(SoundModel model) {
        start(model, false);
    }

    /**
     * Reads the model's page from its sub position, then again and again from the top.
     */
    public void playRepeat(SoundModel model) {
        start(model, true);
    }

    public synchronized void stop() {
        play = false;
        playRepeat = false;
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
    }

    /**
     * Applies Settings' speed, pitch and language to the engine; the row being read keeps the old
     * ones, the next row takes the new. Settings are applied anyway when the engine gets ready.
     */
    public void updateAudioSettings() {
        if (textToSpeech == null || !ready) {
            return;
        }
        Settings settings = Settings.getInstance();
        textToSpeech.setSpeechRate(settings.getSettingsReadingSpeed());
        textToSpeech.setPitch(settings.getSettingsSpeechPitch());
        textToSpeech.setLanguage(settings.getSoundLanguage().getLocale());
    }

    /**
     * The locales of the engine's voices, none while it is not ready; asking starts the engine.
     */
    public synchronized List<Locale> getLanguages() {
        if (textToSpeech == null) {
            textToSpeech = new TextToSpeech(BaseApplication.getContext(), this::onInit);
        }
        Set<Voice> voices = ready ? textToSpeech.getVoices() : null;
        return voices == null ? new ArrayList<>()
                : Stream.of(voices).map(Voice::getLocale).distinct().sortBy(Locale::toLanguageTag).toList();
    }

    private synchronized void start(SoundModel model, boolean repeat) {
        stop();
        if (model == null) {
            return;
        }
        soundModel = model;
        play = !repeat;
        playRepeat = repeat;

        // The engine starts once and reads the waiting model when it is ready.
        if (textToSpeech == null) {
            textToSpeech = new TextToSpeech(BaseApplication.getContext(), this::onInit);
        } else if (ready) {
            speakRow(model.getSubPosition(), false);
        }
    }

    private synchronized void onInit(int status) {
        ready = status == TextToSpeech.SUCCESS;
        if (!ready) {
            textToSpeech = null;
            stop();
            return;
        }
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            /**
             * Rows are announced when they are handed to the engine.
             */
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                onRowDone(Integer.parseInt(utteranceId));
            }

            @Override
            public void onError(String utteranceId) {
                end();
            }
        });
        updateAudioSettings();
        if (play || playRepeat) {
            speakRow(soundModel.getSubPosition(), false);
        }
    }

    private synchronized void onRowDone(int row) {
        if (play || playRepeat) {
            speakRow(row + 1, false);
        }
    }

    /**
     * Speaks the row, its utterance id being the row index; past the last row goes on as play or
     * repeat wants. The first row of a page is preceded by the chapter's title and number.
     */
    private void speakRow(int row, boolean nextPage) {
        if (row < soundModel.getTextList().size()) {
            EventBus.getDefault().post(new SoundNextVerseEvent(row, soundModel.getPosition(), nextPage));
            String text = Html.fromHtml(soundModel.getTextList().get(row).getText()).toString();
            if (row == 0) {
                text = soundModel.getChapter() + " " + soundModel.getSubChapter() + ". " + text;
            }
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, Integer.toString(row));
            return;
        }

        // A page with no rows is not repeated, so repeat cannot loop without speaking.
        if (playRepeat && row > 0) {
            speakRow(0, false);
            return;
        }

        SoundModel next = playRepeat ? null : DaoServiceFactory.getInstance().getService(TextDBService.class)
                .getSoundModel(soundModel.getPosition() + 1, 0);
        if (next == null) {
            end();
            return;
        }
        soundModel = next;
        speakRow(0, true);
    }

    private void end() {
        stop();
        EventBus.getDefault().post(new SoundNextVerseEvent(-1, soundModel.getPosition(), false));
    }

    private static class SingletonHelper {
        private static final SoundHelper INSTANCE = new SoundHelper();
    }
}
