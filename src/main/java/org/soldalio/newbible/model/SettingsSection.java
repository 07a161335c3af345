package org.soldalio.newbible.model;

/**
 * Sections of the settings list: the reading page and the reader voice.
 */
public enum SettingsSection {
    PAGE, VOICE
}
