package org.soldalio.newbible.sound.util;

import java.util.Locale;

import org.soldalio.newbible.sound.model.LanguageModel;

/**
 * Maps a stored language id to its model; with none stored, the device's language is read.
 */
public class SoundLanguageService {

    private SoundLanguageService() {
    }

    public static SoundLanguageService getInstance() {
        return SingletonHelper.INSTANCE;
    }

    /**
     * @param id a language tag, or null or empty for the device's language
     */
    public LanguageModel getLanguageModel(String id) {
        if (id == null || id.isEmpty()) {
            return new LanguageModel(Locale.getDefault());
        }
        return new LanguageModel(Locale.forLanguageTag(id));
    }

    private static class SingletonHelper {
        private static final SoundLanguageService INSTANCE = new SoundLanguageService();
    }
}
