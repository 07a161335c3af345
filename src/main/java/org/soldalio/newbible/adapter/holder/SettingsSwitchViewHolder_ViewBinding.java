/*
 * ButterKnife binding that fills the switch row's title and Switch fields when the holder is bound
 * and clears them in unbind.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bible.amplifiedbible.R;

/**
 * Binds the row title and its switch by id.
 */
public class SettingsSwitchViewHolder_ViewBinding implements Unbinder {
  private SettingsSwitchViewHolder target;

  public SettingsSwitchViewHolder_ViewBinding(SettingsSwitchViewHolder target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    // Throws unless the view with this id is a Switch.
    target.switchView = Utils.findRequiredViewAsType(source, R.id.switchView, "field 'switchView'", Switch.class);
  }

  @Override
  public void unbind() {
    SettingsSwitchViewHolder target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The target was dropped a line earlier; the local copy is what gets cleared here.
    target.titleTextView = null;
    target.switchView = null;
  }
}
