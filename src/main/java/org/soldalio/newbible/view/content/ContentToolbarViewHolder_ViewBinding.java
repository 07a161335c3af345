/*
 * Looks up the toolbar's back view, title, search field and filter label in the source view and
 * stores them in the target holder's fields. unbind later clears those fields, so the holder no
 * longer keeps the views.
 */
package org.soldalio.newbible.view.content;

import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bible.amplifiedbible.R;

/**
 * Binds the toolbar controls by id.
 */
public class ContentToolbarViewHolder_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind. A null value afterwards marks the bindings as
   * cleared.
   */
  private ContentToolbarViewHolder target;

  public ContentToolbarViewHolder_ViewBinding(ContentToolbarViewHolder target, View source) {
    this.target = target;

    target.backView = Utils.findRequiredView(source, R.id.backView, "field 'backView'");
    target.toolbarTitleTextView = Utils.findRequiredViewAsType(source, R.id.toolbarTitleTextView, "field 'toolbarTitleTextView'", TextView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
    target.filterTextView = Utils.findRequiredViewAsType(source, R.id.filterTextView, "field 'filterTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ContentToolbarViewHolder target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backView = null;
    target.toolbarTitleTextView = null;
    target.searchView = null;
    target.filterTextView = null;
  }
}
