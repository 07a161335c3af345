/*
 * Fills the five bound views of a BottomPanelHolder by id, checking that each is the declared
 * ImageView or RelativeLayout, and nulls them on unbind. findRequiredViewAsType throws when an id
 * is missing or the view has another type. The complete button is not looked up here, since the
 * holder receives it through its constructor.
 */
package org.soldalio.newbible.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bible.amplifiedbible.R;

public class BottomPanelHolder_ViewBinding implements Unbinder {
  private BottomPanelHolder target;

  public BottomPanelHolder_ViewBinding(BottomPanelHolder target, View source) {
    this.target = target;

    target.copyView = Utils.findRequiredViewAsType(source, R.id.copyView, "field 'copyView'", ImageView.class);
    target.shareView = Utils.findRequiredViewAsType(source, R.id.shareView, "field 'shareView'", ImageView.class);
    target.soundPlayView = Utils.findRequiredViewAsType(source, R.id.soundPlayView, "field 'soundPlayView'", RelativeLayout.class);
    target.soundRepeatView = Utils.findRequiredViewAsType(source, R.id.soundRepeatView, "field 'soundRepeatView'", RelativeLayout.class);
    target.settingsView = Utils.findRequiredViewAsType(source, R.id.settingsView, "field 'settingsView'", ImageView.class);
  }

  @Override
  public void unbind() {
    BottomPanelHolder target = this.target;
    // Unbind works once; a second call throws, because the target is dropped at the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.copyView = null;
    target.shareView = null;
    target.soundPlayView = null;
    target.soundRepeatView = null;
    target.settingsView = null;
  }
}
