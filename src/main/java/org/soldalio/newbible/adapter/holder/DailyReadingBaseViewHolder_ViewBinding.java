package org.soldalio.newbible.adapter.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bible.amplifiedbible.R;

/**
 * Binds the row background by id; subclasses without bindings of their own are bound by this one.
 */
public class DailyReadingBaseViewHolder_ViewBinding implements Unbinder {
  private DailyReadingBaseViewHolder target;

  public DailyReadingBaseViewHolder_ViewBinding(DailyReadingBaseViewHolder target, View source) {
    this.target = target;

    target.backgroundView = Utils.findRequiredView(source, R.id.backgroundView, "field 'backgroundView'");
  }

  @Override
  public void unbind() {
    DailyReadingBaseViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backgroundView = null;
  }
}
