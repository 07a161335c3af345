/*
 * Fills the eight bound fields of a SearchCopyShareHolder by id from the source view and nulls
 * them again on unbind. Six are plain Views, while the count text and the select-all box are
 * checked as TextView and AppCompatCheckBox. Each lookup is required, so a missing id or wrong
 * type throws an exception naming the field, instead of leaving a null that updateState or
 * updateSelectedCount would later hit.
 */
package org.soldalio.newbible.view.holder;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bible.amplifiedbible.R;

public class SearchCopyShareHolder_ViewBinding implements Unbinder {
  private SearchCopyShareHolder target;

  public SearchCopyShareHolder_ViewBinding(SearchCopyShareHolder target, View source) {
    this.target = target;

    target.resultCountPanel = Utils.findRequiredView(source, R.id.resultCountPanel, "field 'resultCountPanel'");
    target.copySharePanel = Utils.findRequiredView(source, R.id.copySharePanel, "field 'copySharePanel'");
    target.bottomPanel = Utils.findRequiredView(source, R.id.bottomPanel, "field 'bottomPanel'");
    target.copyView = Utils.findRequiredView(source, R.id.copyView, "field 'copyView'");
    target.shareView = Utils.findRequiredView(source, R.id.shareView, "field 'shareView'");
    target.copyShareCancelView = Utils.findRequiredView(source, R.id.copyShareCancelView, "field 'copyShareCancelView'");
    target.selectCountTextView = Utils.findRequiredViewAsType(source, R.id.selectCountTextView, "field 'selectCountTextView'", TextView.class);
    target.selectAllCheckBox = Utils.findRequiredViewAsType(source, R.id.selectAllCheckBox, "field 'selectAllCheckBox'", AppCompatCheckBox.class);
  }

  @Override
  public void unbind() {
    SearchCopyShareHolder target = this.target;
    // Unbind works once; a second call throws. The target is dropped first, and its fields are
    // nulled after.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resultCountPanel = null;
    target.copySharePanel = null;
    target.bottomPanel = null;
    target.copyView = null;
    target.shareView = null;
    target.copyShareCancelView = null;
    target.selectCountTextView = null;
    target.selectAllCheckBox = null;
  }
}
