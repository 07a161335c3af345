package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bible.amplifiedbible.R;

/**
 * Binds the verse number and the row background by id.
 */
public class ContentTextViewHolder_ViewBinding implements Unbinder {
  private ContentTextViewHolder target;

  public ContentTextViewHolder_ViewBinding(ContentTextViewHolder target, View source) {
    this.target = target;

    target.subChapterTextView = Utils.findRequiredViewAsType(source, R.id.subChapterTextView, "field 'subChapterTextView'", TextView.class);
    target.backgroundView = Utils.findRequiredView(source, R.id.backgroundView, "field 'backgroundView'");
  }

  @Override
  public void unbind() {
    ContentTextViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subChapterTextView = null;
    target.backgroundView = null;
  }
}
