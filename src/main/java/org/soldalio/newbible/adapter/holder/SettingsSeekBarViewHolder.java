/*
 * One holder drives every slider row by mapping the bar's integer progress to a setting. Number
 * rows use value = min + progress × step, and the stored value is turned back into the nearest
 * step when shown. Colour rows index a 257-entry colour table built for the current mode, and the
 * stored colour is shown at the nearest entry. Every move is written, saved and reported at once.
 * Text colour rows report through onSettingsColorChange and every other row through
 * onSettingsChange.
 */
package org.soldalio.newbible.adapter.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import butterknife.BindView;

import com.bible.amplifiedbible.R;

import java.util.Locale;

import org.soldalio.newbible.adapter.recycler.SettingsRecyclerViewAdapter;
import org.soldalio.newbible.model.SettingsBodyItem;
import org.soldalio.newbible.util.ColorUtil;

/**
 * Settings row with a slider: font size, line spacing, reading speed and speech pitch, each
 * moving in fixed steps from its smallest value; and the text and page colours of the mode shown,
 * each on a colour bar.
 */
public class SettingsSeekBarViewHolder extends SettingsChildViewHolder implements SeekBar.OnSeekBarChangeListener {

    /**
     * A colour bar runs from the mode's default colour through these, in equal steps.
     */
    private static final int[] COLOR_STOPS = {0xFF000000, 0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF,
            0xFF0000FF, 0xFFFF00FF, 0xFFFFFFFF};
    /**
     * With 8 stops × 32 steps plus a final entry, a colour bar holds 257 colours, so its progress
     * runs 0..256.
     */
    private static final int COLOR_STEPS = 32;

    @BindView(R.id.titleTextView)
    TextView titleTextView;

    @BindView(R.id.valueTextView)
    TextView valueTextView;

    @BindView(R.id.seekBar)
    SeekBar seekBar;

    private SettingsBodyItem item;
    /**
     * min and step are set only for number rows; on colour rows they keep old values that are
     * never read.
     */
    private float min;
    private float step;
    /**
     * The colour at each step of a colour row, null on the other rows.
     */
    private int[] colors;

    public SettingsSeekBarViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void updateView(SettingsBodyItem item) {
        this.item = item;
        titleTextView.setText(SettingsRecyclerViewAdapter.getItemTitle(getContext(), item));

        // Font size 12..36 by 1, line spacing 1..2 by 0.05, speed and pitch 0.5..2 by 0.1.
        int steps;
        // Reset first, so a holder recycled from a colour row does not keep its colour table.
        colors = null;
        switch (item) {
            case FONT_SIZE:
                min = 12f;
                step = 1f;
                // 12 + 24 × 1 = 36 at the far end.
                steps = 24;
                break;
            case LINE_SPACING:
                min = 1f;
                step = 0.05f;
                // 1 + 20 × 0.05 = 2 at the far end.
                steps = 20;
                break;
            case TEXT_COLOR:
            case PAGE_COLOR:
                colors = getColorBar();
                // 257 colours give a maximum progress of 256.
                steps = colors.length - 1;
                break;
            default:
                // Every other item, that is reading speed and speech pitch, ends at 0.5 + 15 × 0.1
                // = 2.0.
                min = 0.5f;
                step = 0.1f;
                steps = 15;
                break;
        }

        // Detached while the stored value is shown, so showing it is not taken for a change.
        seekBar.setOnSeekBarChangeListener(null);
        seekBar.setMax(steps);
        // A font size of 18 gives (18 − 12) / 1 = 6. A line spacing of 1.5 gives 0.5 / 0.05 = 10,
        // and rounding absorbs float error. Colours go to the closest table entry.
        seekBar.setProgress(colors == null ? Math.round((getValue() - min) / step) : getNearestStep(getColor()));
        seekBar.setOnSeekBarChangeListener(this);
        // Shown after the listener is back, from the stored value rather than from the bar.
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
                // Font size is stored as a whole number.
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

    private int getColor() {
        return item == SettingsBodyItem.TEXT_COLOR ? settings.getTextColor() : settings.getPageBgColor();
    }

    /**
     * Sets the colour of the mode shown.
     */
    private void setColor(int color) {
        // The mode is read at write time, so the colour goes to whichever mode is shown now.
        boolean dayMode = settings.isDayMode();
        if (item == SettingsBodyItem.TEXT_COLOR) {
            if (dayMode) {
                settings.setTextColorDay(color);
            } else {
                settings.setTextColorNight(color);
            }
        } else if (dayMode) {
            settings.setPageBgColorDay(color);
        } else {
            settings.setPageBgColorNight(color);
        }
    }

    private int[] getColorBar() {
        boolean dayMode = settings.isDayMode();
        // The bar starts from the default colour for this row and the current mode.
        int from = item == SettingsBodyItem.TEXT_COLOR
                ? (dayMode ? ColorUtil.getDefaultColorSeekBarTextDay() : ColorUtil.getDefaultColorSeekBarTextNight())
                : (dayMode ? ColorUtil.getDefaultColorSeekBarBgDay() : ColorUtil.getDefaultColorSeekBarBgNight());
        // 8 × 32 + 1 = 257 entries.
        int[] bar = new int[COLOR_STOPS.length * COLOR_STEPS + 1];
        for (int stop = 0; stop < COLOR_STOPS.length; stop++) {
            for (int i = 0; i < COLOR_STEPS; i++) {
                // Each segment blends from the previous stop toward the next: i = 0 gives the
                // previous colour exactly, and i = 16 lands halfway. So bar[0] is the default,
                // bar[32] black, bar[64] red.
                bar[stop * COLOR_STEPS + i] = ColorUtils.blendARGB(from, COLOR_STOPS[stop], i / (float) COLOR_STEPS);
            }
            // The next segment starts from the stop just reached.
            from = COLOR_STOPS[stop];
        }
        // The final entry is the last stop itself, white at bar[256], which no blend reaches.
        bar[bar.length - 1] = from;
        return bar;
    }

    /**
     * The step of the bar whose colour is closest to that colour.
     */
    private int getNearestStep(int color) {
        int nearest = 0;
        int nearestDistance = Integer.MAX_VALUE;
        // Squared RGB distance with alpha ignored; the largest value, 3 × 255² = 195075, fits an
        // int. On a tie the lowest index wins, because only a strictly smaller distance replaces
        // it.
        for (int i = 0; i < colors.length; i++) {
            int red = Color.red(colors[i]) - Color.red(color);
            int green = Color.green(colors[i]) - Color.green(color);
            int blue = Color.blue(colors[i]) - Color.blue(color);
            int distance = red * red + green * green + blue * blue;
            if (distance < nearestDistance) {
                nearest = i;
                nearestDistance = distance;
            }
        }
        return nearest;
    }

    private void showValue() {
        if (colors != null) {
            // Alpha is masked off: 0xFF336699 is shown as "#336699".
            valueTextView.setText(String.format("#%06X", getColor() & 0xFFFFFF));
            return;
        }
        valueTextView.setText(item == SettingsBodyItem.FONT_SIZE
                ? Integer.toString(settings.getSettingsFontSize())
                : String.format(Locale.US, "%.2f", getValue()));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked; updateView detaches this listener while it sets the progress,
        // so its own setProgress does not land here.
        if (colors != null) {
            // progress stays within 0..256 here, since setMax was given colors.length − 1.
            setColor(colors[progress]);
            showValue();
            settings.save();
            // Colour changes go through the colour callback with the current mode instead of
            // onSettingsChange.
            onSettingsColorChange(settings.isDayMode());
            return;
        }
        // Rounded to two places, so steps of 0.05 store 1.05 rather than 1.0500001.
        setValue(Math.round((min + progress * step) * 100) / 100f);
        // Speed at progress 7 stores round(120.0) / 100 = 1.2 and shows "1.20".
        showValue();
        settings.save();
        onSettingsChange();
    }

    /**
     * Nothing is deferred to the end of a drag; each step is already saved in onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
