package org.soldalio.newbible.event;

/**
 * Posted when a setting changed, with the day mode the page is to show.
 */
public class SettingsChangeEvent {
    private boolean dayMode;

    public SettingsChangeEvent(boolean dayMode) {
        this.dayMode = dayMode;
    }

    public boolean isDayMode() {
        return dayMode;
    }
}
