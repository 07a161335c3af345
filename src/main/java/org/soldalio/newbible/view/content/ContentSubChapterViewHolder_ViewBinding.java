/*
 * Assigns the holder's title TextView and chapter RecyclerView from the source view by id; a
 * missing view or one of another type throws, naming the field. unbind nulls both fields and drops
 * the holder, and a second unbind throws IllegalStateException.
 */
package org.soldalio.newbible.view.content;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bible.amplifiedbible.R;

/**
 * Binds the book title and the chapter list by id.
 */
public class ContentSubChapterViewHolder_ViewBinding implements Unbinder {
  private ContentSubChapterViewHolder target;

  public ContentSubChapterViewHolder_ViewBinding(ContentSubChapterViewHolder target, View source) {
    this.target = target;

    target.chapterTitleTextView = Utils.findRequiredViewAsType(source, R.id.chapterTitleTextView, "field 'chapterTitleTextView'", TextView.class);
    target.chapterRecyclerView = Utils.findRequiredViewAsType(source, R.id.chapterRecyclerView, "field 'chapterRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ContentSubChapterViewHolder target = this.target;
    // target is nulled just below, so this check catches a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chapterTitleTextView = null;
    target.chapterRecyclerView = null;
  }
}
