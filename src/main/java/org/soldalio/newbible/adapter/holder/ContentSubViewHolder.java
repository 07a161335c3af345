/*
 * Shows one subchapter number in a list row, using the holder's bound text view and its background
 * view, and applies the settings text color once at construction.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bible.amplifiedbible.R;

import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;

/**
 * Holder for Content subchapter number
 */
public class ContentSubViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {

    @BindView(R.id.subChapterTextView)
    TextView subChapterTextView;

    @BindView(R.id.backgroundView)
    View backgroundView;

    public ContentSubViewHolder(View itemView) {
        super(itemView);

        // The text color is set once here, so a later color change does not reach this holder
        // unless it is set again elsewhere.
        prepareSettingsTextColor(subChapterTextView);
    }

    @Override
    public View getBackgroundView() {
        return backgroundView;
    }

    @Override
    public void updateView(Object item) {
        // A null item leaves the row as it was, so any text from an earlier bind stays.
        if (item == null) {
            return;
        }

        // The item must be an Integer, or the cast throws; for example 12 is shown as "12".
        Integer number = (Integer) item;
        subChapterTextView.setText(Integer.toString(number));

    }


}
