package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bible.amplifiedbible.R;

/**
 * Binds the book name and the row background by id.
 */
public class ContentBookViewHolder_ViewBinding implements Unbinder {
  private ContentBookViewHolder target;

  public ContentBookViewHolder_ViewBinding(ContentBookViewHolder target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.backgroundView = Utils.findRequiredView(source, R.id.backgroundView, "field 'backgroundView'");
  }

  @Override
  public void unbind() {
    ContentBookViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.backgroundView = null;
  }
}
