package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bible.amplifiedbible.R;

import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;

/**
 * Base of the note rows: title and text in the settings text colour, and a long press on the row
 * reported with the row's position.
 */
public abstract class CommonNoteViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {

    @BindView(R.id.titleTextView)
    TextView titleTextView;

    @BindView(R.id.textTextView)
    TextView textTextView;

    @BindView(R.id.backgroundView)
    View backgroundView;

    public CommonNoteViewHolder(View itemView, LongClickListener longClickListener) {
        super(itemView);
        prepareSettingsTextColor(titleTextView);
        prepareSettingsTextColor(textTextView);

        backgroundView.setOnLongClickListener(view -> {
            if (longClickListener == null || getAdapterPosition() < 0) {
                return false;
            }
            longClickListener.onLongClick(getAdapterPosition());
            return true;
        });
    }

    @Override
    public View getBackgroundView() {
        return backgroundView;
    }

    public interface LongClickListener {
        void onLongClick(int position);
    }
}
