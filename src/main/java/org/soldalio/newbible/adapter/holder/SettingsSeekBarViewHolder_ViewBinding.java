/*
 * ButterKnife binding that fills the slider row's title, value and bar fields when the holder is
 * bound and clears all three in unbind.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bible.amplifiedbible.R;

/**
 * Binds the row title, value and slider by id.
 */
public class SettingsSeekBarViewHolder_ViewBinding implements Unbinder {
  private SettingsSeekBarViewHolder target;

  public SettingsSeekBarViewHolder_ViewBinding(SettingsSeekBarViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or the view has another type.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.valueTextView = Utils.findRequiredViewAsType(source, R.id.valueTextView, "field 'valueTextView'", TextView.class);
    // The bar must be a SeekBar, since the holder sets its max, progress and listener.
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
  }

  @Override
  public void unbind() {
    SettingsSeekBarViewHolder target = this.target;
    // unbind may run only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All three fields are cleared, so the holder no longer refers to views of a discarded row.
    target.titleTextView = null;
    target.valueTextView = null;
    target.seekBar = null;
  }
}
