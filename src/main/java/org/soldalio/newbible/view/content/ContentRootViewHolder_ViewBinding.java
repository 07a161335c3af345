/*
 * Sets the holder's bookRecyclerView from the given root view by id, throwing with the field's
 * name when the view is absent or of another type; unbind clears the field and can run only once.
 */
package org.soldalio.newbible.view.content;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bible.amplifiedbible.R;

/**
 * Binds the book list by id.
 */
public class ContentRootViewHolder_ViewBinding implements Unbinder {
  private ContentRootViewHolder target;

  public ContentRootViewHolder_ViewBinding(ContentRootViewHolder target, View source) {
    this.target = target;

    target.bookRecyclerView = Utils.findRequiredViewAsType(source, R.id.bookRecyclerView, "field 'bookRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ContentRootViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bookRecyclerView = null;
  }
}
