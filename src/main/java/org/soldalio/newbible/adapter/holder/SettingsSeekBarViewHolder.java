package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.bible.amplifiedbible.R;

import java.util.Locale;

import org.soldalio.newbible.adapter.recycler.SettingsRecyclerViewAdapter;
import org.soldalio.newbible.model.SettingsBodyItem;

/**
 * Settings row with a slider: font size, line spacing, reading speed and speech pitch. Each value
 * moves in fixed steps from its smallest value.
 */
public class SettingsSeekBarViewHolder extends SettingsChildViewHolder implements SeekBar.OnSeekBarChangeListener {

    @BindView(R.id.titleTextView)
    TextView titleTextView;

    @BindView(R.id.valueTextView)
    TextView valueTextView;

    @BindView(R.id.seekBar)
    SeekBar seekBar;

    private SettingsBodyItem item;
    private float min;
    private float step;

    public SettingsSeekBarViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void updateView(SettingsBodyItem item) {
        this.item = item;
        titleTextView.setText(SettingsRecyclerViewAdapter.getItemTitle(getContext(), item));

        // Font size 12..36 by 1, line spacing 1..2 by 0.05, speed and pitch 0.5..2 by 0.1.
        int steps;
        switch (item) {
            case FONT_SIZE:
                min = 12f;
                step = 1f;
                steps = 24;
                break;
            case LINE_SPACING:
                min = 1f;
                step = 0.05f;
                steps = 20;
                break;
            default:
                min = 0.5f;
                step = 0.1f;
                steps = 15;
                break;
        }

        // Detached while the stored value is shown, so showing it is not taken for a change.
        seekBar.setOnSeekBarChangeListener(null);
        seekBar.setMax(steps);
        seekBar.setProgress(Math.round((getValue() - min) / step));
        seekBar.setOnSeekBarChangeListener(this);
        showValue();
    }

    private float getValue() {
        switch (item) {
            case FONT_SIZE:
                return settings.getSettingsFontSize();
            case LINE_SPACING:
                return settings.getSettingsLineSpacing();
            case READING_SPEED:
                return settings.getSettingsReadingSpeed();
            default:
                return settings.getSettingsSpeechPitch();
        }
    }

    private void setValue(float value) {
        switch (item) {
            case FONT_SIZE:
                settings.setSettingsFontSize(Math.round(value));
                break;
            case LINE_SPACING:
                settings.setSettingsLineSpacing(value);
                break;
            case READING_SPEED:
                settings.setSettingsReadingSpeed(value);
                break;
            default:
                settings.setSettingsSpeechPitch(value);
                break;
        }
    }

    private void showValue() {
        valueTextView.setText(item == SettingsBodyItem.FONT_SIZE
                ? Integer.toString(settings.getSettingsFontSize())
                : String.format(Locale.US, "%.2f", getValue()));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Rounded to two places, so steps of 0.05 store 1.05 rather than 1.0500001.
        setValue(Math.round((min + progress * step) * 100) / 100f);
        showValue();
        settings.save();
        onSettingsChange();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
