package org.soldalio.newbible.sound.model;

import java.util.Locale;

/**
 * A reading language, kept in Settings by its id, the locale's language tag (e.g. "en-US").
 */
public class LanguageModel {
    private final Locale locale;

    public LanguageModel(Locale locale) {
        this.locale = locale;
    }

    public String getId() {
        return locale.toLanguageTag();
    }

    public Locale getLocale() {
        return locale;
    }
}
