package org.soldalio.newbible.model;

/**
 * Font of the reading text, kept in Settings by name; TypefaceUtil loads one font for each.
 */
public enum FontTypeface {
    SANS, SERIF, MONOSPACE;

    /**
     * SANS for a null, empty or unknown name.
     */
    public static FontTypeface parseValue(String value) {
        for (FontTypeface typeface : values()) {
            if (typeface.name().equals(value)) {
                return typeface;
            }
        }
        return SANS;
    }
}
