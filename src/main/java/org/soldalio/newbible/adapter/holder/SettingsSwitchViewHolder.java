package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.bible.amplifiedbible.R;

import org.soldalio.newbible.adapter.recycler.SettingsRecyclerViewAdapter;
import org.soldalio.newbible.model.SettingsBodyItem;

/**
 * Settings row with an on/off switch: day mode, keep the screen on, hide the audio buttons.
 */
public class SettingsSwitchViewHolder extends SettingsChildViewHolder {

    @BindView(R.id.titleTextView)
    TextView titleTextView;

    @BindView(R.id.switchView)
    Switch switchView;

    private SettingsBodyItem item;

    private final CompoundButton.OnCheckedChangeListener checkedChangeListener = (button, checked) -> onCheckedChange(checked);

    public SettingsSwitchViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void updateView(SettingsBodyItem item) {
        this.item = item;
        titleTextView.setText(SettingsRecyclerViewAdapter.getItemTitle(getContext(), item));

        // Detached while the stored value is shown, so showing it is not taken for a change.
        switchView.setOnCheckedChangeListener(null);
        switchView.setChecked(isChecked());
        switchView.setOnCheckedChangeListener(checkedChangeListener);
    }

    private boolean isChecked() {
        switch (item) {
            case DAY_MODE:
                return settings.isDayMode();
            case SCREEN_STAY:
                return settings.isSettingsScreenStay();
            default:
                return settings.isSettingsHideAudio();
        }
    }

    private void onCheckedChange(boolean checked) {
        switch (item) {
            case DAY_MODE:
                // changeDayMode saves at once; the page takes its new colours from Settings.
                settings.changeDayMode();
                onSettingsColorChange(settings.isDayMode());
                return;
            case SCREEN_STAY:
                settings.setSettingsScreenStay(checked);
                break;
            default:
                settings.setSettingsHideAudio(checked);
                break;
        }
        settings.save();
        onSettingsChange();
    }
}
