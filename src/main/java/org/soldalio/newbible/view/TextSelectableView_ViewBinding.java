/*
 * Binds five child views of a TextSelectableView to its fields by resource id at construction, and
 * sets those fields back to null on unbind, which works only once per instance.
 */
package org.soldalio.newbible.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bible.amplifiedbible.R;

public class TextSelectableView_ViewBinding implements Unbinder {
  private TextSelectableView target;

  public TextSelectableView_ViewBinding(TextSelectableView target, View source) {
    this.target = target;

    // Each required lookup throws if the id is not found under source, so a layout missing any of
    // these views fails at construction.
    target.bodyView = Utils.findRequiredView(source, R.id.bodyView, "field 'bodyView'");
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.removeSpanViewPanel = Utils.findRequiredView(source, R.id.removeSpanViewPanel, "field 'removeSpanViewPanel'");
    target.removeSpanView = Utils.findRequiredView(source, R.id.removeSpanView, "field 'removeSpanView'");
    // This lookup also casts the found view to TextView.
    target.removeSpanTextView = Utils.findRequiredViewAsType(source, R.id.removeSpanTextView, "field 'removeSpanTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    TextSelectableView target = this.target;
    // The first unbind nulls target, so any later call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bodyView = null;
    target.divider = null;
    target.removeSpanViewPanel = null;
    target.removeSpanView = null;
    target.removeSpanTextView = null;
  }
}
