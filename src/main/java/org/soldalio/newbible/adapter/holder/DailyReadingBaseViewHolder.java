/*
 * Abstract base for daily reading rows: it exposes the bound background view and keeps a day
 * position and a click listener for subclasses. The adapter side is expected to call
 * setDayPosition and setActionListener before the row is clicked, since subclasses read these
 * fields.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;

import butterknife.BindView;

import com.bible.amplifiedbible.R;

import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;
import org.soldalio.newbible.adapter.recycler.DailyReadingRecyclerViewAdapter;

/**
 * General base for all daily reading views
 */
public abstract class DailyReadingBaseViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {


    @BindView(R.id.backgroundView)
    View backgroundView;

    /**
     * Defaults to 0 until setDayPosition is called, so an unset holder reports the first day.
     */
    protected int dayPosition;


    /**
     * Listener for handling view click
     */
    protected DailyReadingRecyclerViewAdapter.StartedPositionListener positionListener;


    public DailyReadingBaseViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public View getBackgroundView() {
        return backgroundView;
    }

    /**
     * Until this is called the listener is null, so subclasses must check it before use.
     */
    public void setActionListener(DailyReadingRecyclerViewAdapter.StartedPositionListener listener) {
        this.positionListener = listener;
    }

    public void setDayPosition(int dayPosition) {
        this.dayPosition = dayPosition;
    }
}
