package org.soldalio.newbible.model;

/**
 * Type of a stored text span. TextSpan keeps name() in type_str and reads it back with valueOf,
 * so the names must not change.
 */
public enum TextSpanType {
    COLOR_1, COLOR_2, COLOR_3, COLOR_4, COLOR_5, COLOR_6, COLOR_7, COLOR_8, COLOR_9, COLOR_10,
    BOOKMARK, NOTE, UNDERLINE
}
