/*
 * Fills a ContentViewHolder's four container fields by id from the source view and nulls them
 * again on unbind. Each lookup is required: if the view is missing, findRequiredView throws an
 * exception naming the field, instead of leaving it null for the holders built from it.
 */
package org.soldalio.newbible.view.content;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bible.amplifiedbible.R;

public class ContentViewHolder_ViewBinding implements Unbinder {
  private ContentViewHolder target;

  public ContentViewHolder_ViewBinding(ContentViewHolder target, View source) {
    this.target = target;

    target.toolbarContainer = Utils.findRequiredView(source, R.id.toolbarContainer, "field 'toolbarContainer'");
    target.contentRootContainer = Utils.findRequiredView(source, R.id.contentRootContainer, "field 'contentRootContainer'");
    target.contentSubChapterContainer = Utils.findRequiredView(source, R.id.contentSubChapterContainer, "field 'contentSubChapterContainer'");
    target.contentTextContainer = Utils.findRequiredView(source, R.id.contentTextContainer, "field 'contentTextContainer'");
  }

  @Override
  public void unbind() {
    ContentViewHolder target = this.target;
    // Unbind works once; a second call throws. The target reference is dropped before its fields
    // are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarContainer = null;
    target.contentRootContainer = null;
    target.contentSubChapterContainer = null;
    target.contentTextContainer = null;
  }
}
