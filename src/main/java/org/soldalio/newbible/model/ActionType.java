package org.soldalio.newbible.model;

/**
 * Kind of mark a user puts on a verse or a part of it.
 */
public enum ActionType {
    NOTE, COLOR, BOOKMARK, UNDERLINE
}
