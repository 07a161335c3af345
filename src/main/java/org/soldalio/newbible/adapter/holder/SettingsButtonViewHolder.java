/*
 * Settings row that only reacts to taps. The title comes from the shared item title list, and a
 * tap anywhere on the row is passed on through onTtsDeviceSettingsViewClick.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bible.amplifiedbible.R;

import org.soldalio.newbible.adapter.recycler.SettingsRecyclerViewAdapter;
import org.soldalio.newbible.model.SettingsBodyItem;

/**
 * Settings row that opens the device's text-to-speech settings when tapped.
 */
public class SettingsButtonViewHolder extends SettingsChildViewHolder {

    @BindView(R.id.titleTextView)
    TextView titleTextView;

    public SettingsButtonViewHolder(View itemView) {
        super(itemView);
        // The listener is set once, in the constructor, so rebinding the holder never adds a
        // second one.
        itemView.setOnClickListener(view -> onTtsDeviceSettingsViewClick());
    }

    @Override
    public void updateView(SettingsBodyItem item) {
        // The title is looked up by the item's ordinal in the settings_items array.
        titleTextView.setText(SettingsRecyclerViewAdapter.getItemTitle(getContext(), item));
    }
}
