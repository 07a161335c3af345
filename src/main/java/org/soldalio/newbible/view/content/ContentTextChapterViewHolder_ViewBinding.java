/*
 * Finds the verse title TextView and verse RecyclerView in the source view by id and stores them
 * on the holder, throwing with the field's name when either is missing or of another type. unbind
 * clears them and the holder reference.
 */
package org.soldalio.newbible.view.content;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bible.amplifiedbible.R;

/**
 * Binds the chapter title and the verse list by id.
 */
public class ContentTextChapterViewHolder_ViewBinding implements Unbinder {
  private ContentTextChapterViewHolder target;

  public ContentTextChapterViewHolder_ViewBinding(ContentTextChapterViewHolder target, View source) {
    this.target = target;

    target.verseTitleTextView = Utils.findRequiredViewAsType(source, R.id.verseTitleTextView, "field 'verseTitleTextView'", TextView.class);
    target.verseRecyclerView = Utils.findRequiredViewAsType(source, R.id.verseRecyclerView, "field 'verseRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ContentTextChapterViewHolder target = this.target;
    // Holding no target means unbind already ran; a second call fails here instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.verseTitleTextView = null;
    target.verseRecyclerView = null;
  }
}
