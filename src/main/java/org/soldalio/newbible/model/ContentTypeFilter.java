package org.soldalio.newbible.model;

/**
 * Book filter of the content browser, kept in Settings by name. Each filter but ALL keeps the
 * books of one chapter mode.
 */
public enum ContentTypeFilter {
    ALL(0), OT(1), NT(2), AP(3);

    private final int mode;

    ContentTypeFilter(int mode) {
        this.mode = mode;
    }

    /**
     * The chapter mode the filter keeps, 0 for ALL.
     */
    public int getMode() {
        return mode;
    }

    /**
     * ALL for a null, empty or unknown name.
     */
    public static ContentTypeFilter parseValue(String value) {
        for (ContentTypeFilter filter : values()) {
            if (filter.name().equals(value)) {
                return filter;
            }
        }
        return ALL;
    }
}
