/*
 * Resets the annotation fields of Text objects (bookmark, underline, color and note) to an empty
 * state. clearActionType uses the ActionType to choose one group and calls its helper. Each helper
 * sets the value to false or null, the folder id to -1 and the date to 0. clearAllType calls
 * Text's own clear methods instead, for every element of a list.
 */
package org.soldalio.newbible.service;

import java.util.List;

import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.model.ActionType;
import org.soldalio.newbible.model.TextViewModel;

public abstract class TextService {

    public static void clearActionType(final Text text, final ActionType actionType) {
        // A value that matches none of the four cases leaves the text unchanged, and a null
        // actionType makes the switch throw a NullPointerException.
        switch (actionType) {
            case BOOKMARK:
                clearBookmark(text);
                break;
            case UNDERLINE:
                clearUnderline(text);
                break;
            case COLOR:
                clearColor(text);
                break;
            case NOTE:
                clearNote(text);
                break;
        }
    }
    public static void clearActionType(final TextViewModel model) {
        clearActionType(model.getText(), model.getActionType());
    }

    /**
     * This uses Text's own clear methods, not the helpers below.
     */
    public static void clearAllType(final List<Text> list) {
        Text text;
        // The size is read only once, so the list must not grow or shrink while the loop runs.
        for (int size = list.size(), i = 0; i < size; i++) {
            text = list.get(i);
            text.clearBookmark();
            text.clearUnderline();
            text.clearColor();
            text.clearNote();
        }
    }

    public static void clearBookmark(final Text text) {
        text.setBookmark(false);
        // The same reset values, -1 for the folder id and 0 for the date, are used by all four
        // helpers.
        text.setBookmark_folder_id(-1L);
        text.setBookmark_date(0L);
    }

    public static void clearColor(final Text text) {
        text.setHighlight(null);
        text.setHighlight_folder_id(-1L);
        text.setHighlight_date(0L);
    }

    public static void clearNote(final Text text) {
        text.setNote(null);
        text.setNote_folder_id(-1L);
        text.setNote_date(0L);
    }

    public static void clearUnderline(final Text text) {
        text.setUnderline(null);
        text.setUnderline_folder_id(-1L);
        text.setUnderline_date(0L);
    }
}
