/*
 * Sorts notes newest first by comparing their creation times in reverse.
 */
package org.soldalio.newbible.model.comparator;

import java.util.Comparator;

import org.soldalio.newbible.dao.model.Note;

/**
 * Newest note first, by date_create.
 */
public class NoteComparator implements Comparator<Note> {

    @Override
    public int compare(Note note1, Note note2) {
        // The arguments are swapped, which reverses the natural Long order. date_create must be
        // non-null on both notes.
        return note2.getDate_create().compareTo(note1.getDate_create());
    }
}
