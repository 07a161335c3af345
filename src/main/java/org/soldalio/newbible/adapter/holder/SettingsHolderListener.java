package org.soldalio.newbible.adapter.holder;

/**
 * Told by the settings rows when a setting has changed or the device's speech settings are asked
 * for.
 */
public interface SettingsHolderListener {

    /**
     * A setting other than the colours has changed and is saved.
     */
    void onSettingsChange();

    /**
     * Day or night mode has changed.
     */
    void onSettingsChange(boolean isDayMode);

    void onTtsDeviceSettingsViewClick();
}
