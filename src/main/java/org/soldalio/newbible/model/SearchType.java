package org.soldalio.newbible.model;

/**
 * Where a search looks: every book, the chapter open now, or the books of one chapter mode
 * (OT is mode 1, NT mode 2, AP mode 3).
 */
public enum SearchType {
    ALL, CURRENT, OT, NT, AP
}
