/*
 * ButterKnife binding that fills the title and choice group fields when the holder is bound and
 * clears both in unbind.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bible.amplifiedbible.R;

/**
 * Binds the row title and its choice group by id.
 */
public class SettingsChoiceViewHolder_ViewBinding implements Unbinder {
  private SettingsChoiceViewHolder target;

  public SettingsChoiceViewHolder_ViewBinding(SettingsChoiceViewHolder target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    // Throws if the layout lacks this id or the view is not a RadioGroup.
    target.choiceGroup = Utils.findRequiredViewAsType(source, R.id.choiceGroup, "field 'choiceGroup'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    SettingsChoiceViewHolder target = this.target;
    // A second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.choiceGroup = null;
  }
}
