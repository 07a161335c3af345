/*
 * Binds a Note to a list row: it shows either the title or the body text, never both, and writes
 * the creation date below. The title and text views come from CommonNoteViewHolder, and the long
 * click listener is passed on to it.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bible.amplifiedbible.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.soldalio.newbible.Constants;
import org.soldalio.newbible.dao.model.Note;

public class NoteListViewHolder extends CommonNoteViewHolder {

    @BindView(R.id.dateTextView)
    TextView dateTextView;

    /**
     * Each holder builds its own formatter, so no format instance is shared between rows.
     */
    private DateFormat dayFormat;

    public NoteListViewHolder(View itemView, LongClickListener longClickListener) {
        super(itemView, longClickListener);
        // Dates come out as month/day/year using the locale from Constants.TIME_LOCALE.
        dayFormat = new SimpleDateFormat("MM/dd/yyyy", Constants.TIME_LOCALE);
    }

    @Override
    public void updateView(Object item) {
        if (item == null) {
            return;
        }

        Note note = (Note) item;

        // A non-empty title wins: a note titled "Psalms" shows only "Psalms", while a null or ""
        // title hides the title and shows the body text.
        if (note.getTitle() != null && !note.getTitle().isEmpty()) {
            titleTextView.setVisibility(View.VISIBLE);
            textTextView.setVisibility(View.GONE);

            titleTextView.setText(note.getTitle());
        } else {
            titleTextView.setVisibility(View.GONE);
            textTextView.setVisibility(View.VISIBLE);

            textTextView.setText(note.getText());
        }

        //set date
        dateTextView.setText(dayFormat.format(new Date(note.getDate_create())));


    }
}
