package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.bible.amplifiedbible.R;

/**
 * Binds the date by id after the common note fields.
 */
public class NoteListViewHolder_ViewBinding extends CommonNoteViewHolder_ViewBinding {
  private NoteListViewHolder target;

  public NoteListViewHolder_ViewBinding(NoteListViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.dateTextView, "field 'dateTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    NoteListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateTextView = null;

    super.unbind();
  }
}
