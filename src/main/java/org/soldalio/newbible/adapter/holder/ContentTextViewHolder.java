/*
 * Shows a numeric content item as text in a list row, with the same layout ids and color setup as
 * the subchapter holder.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bible.amplifiedbible.R;

import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;

/**
 * View holder for content text items
 */
public class ContentTextViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {

    @BindView(R.id.subChapterTextView)
    TextView subChapterTextView;

    @BindView(R.id.backgroundView)
    View backgroundView;

    public ContentTextViewHolder(View itemView) {
        super(itemView);
        // The settings text color is applied when the holder is built, not on each bind.
        prepareSettingsTextColor(subChapterTextView);
    }

    @Override
    public View getBackgroundView() {
        return backgroundView;
    }

    @Override
    public void updateView(Object item) {
        // For a null item nothing changes, and the last bound text stays visible.
        if (item == null) {
            return;
        }

        // Any item that is not an Integer makes this cast throw; 7 is shown as "7".
        Integer number = (Integer) item;
        subChapterTextView.setText(number.toString());
    }
}
