package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bible.amplifiedbible.R;

import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;
import org.soldalio.newbible.dao.model.Chapter;

/**
 * Holder for a Content book name
 */
public class ContentBookViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {

    @BindView(R.id.titleTextView)
    TextView titleTextView;

    @BindView(R.id.backgroundView)
    View backgroundView;

    public ContentBookViewHolder(View itemView) {
        super(itemView);
        prepareSettingsTextColor(titleTextView);
    }

    @Override
    public View getBackgroundView() {
        return backgroundView;
    }

    @Override
    public void updateView(Object item) {
        titleTextView.setText(((Chapter) item).getTitle());
    }
}
