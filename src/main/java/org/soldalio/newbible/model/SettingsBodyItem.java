/*
 * Lists the settings rows in declaration order, each tied to the section it is shown under. All
 * PAGE rows come before the VOICE rows in ordinal order.
 */
package org.soldalio.newbible.model;

/**
 * One row of the settings list, each in its section.
 */
public enum SettingsBodyItem {
    DAY_MODE(SettingsSection.PAGE),
    FONT_TYPE(SettingsSection.PAGE),
    FONT_SIZE(SettingsSection.PAGE),
    LINE_SPACING(SettingsSection.PAGE),
    SCREEN_STAY(SettingsSection.PAGE),
    HIDE_AUDIO(SettingsSection.PAGE),
    TEXT_COLOR(SettingsSection.PAGE),
    PAGE_COLOR(SettingsSection.PAGE),
    /**
     * First VOICE row; keep any new row next to the other rows of its section.
     */
    READING_SPEED(SettingsSection.VOICE),
    SPEECH_PITCH(SettingsSection.VOICE),
    TTS_SETTINGS(SettingsSection.VOICE),
    SOUND_LANGUAGE(SettingsSection.VOICE);

    private final SettingsSection section;

    SettingsBodyItem(SettingsSection section) {
        this.section = section;
    }

    public SettingsSection getSection() {
        return section;
    }
}
