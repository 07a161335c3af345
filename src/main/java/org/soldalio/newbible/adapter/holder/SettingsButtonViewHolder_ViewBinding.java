/*
 * ButterKnife binding that fills titleTextView when the holder is bound and clears it again in
 * unbind.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bible.amplifiedbible.R;

/**
 * Binds the row title by id.
 */
public class SettingsButtonViewHolder_ViewBinding implements Unbinder {
  private SettingsButtonViewHolder target;

  public SettingsButtonViewHolder_ViewBinding(SettingsButtonViewHolder target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or the view is not a TextView; the quoted
    // field name appears in that message.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingsButtonViewHolder target = this.target;
    // unbind may run only once; a second call fails here instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so the binding keeps no hold on the
    // holder.
    this.target = null;

    target.titleTextView = null;
  }
}
