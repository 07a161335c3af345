package org.soldalio.newbible.ad;

/**
 * How ads are handled: MODE1 shows ads and the advertising menu, MODE2 shows neither, MODE3 shows
 * ads without the menu.
 */
public enum AdMode {
    MODE1, MODE2, MODE3;

    /**
     * The mode at that index, MODE1 for an index out of range.
     */
    public static AdMode getMode(int index) {
        return index >= 0 && index < values().length ? values()[index] : MODE1;
    }
}
