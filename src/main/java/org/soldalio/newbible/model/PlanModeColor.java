/*
 * Enum of three plan colors whose label text color depends only on the global day or night
 * setting, not on which constant is used.
 */
package org.soldalio.newbible.model;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.bible.amplifiedbible.R;

import org.soldalio.newbible.util.Settings;

public enum PlanModeColor {

    COLOR_1, COLOR_2, COLOR_3;

    public int getModeTextColor(Context context) {
        return ContextCompat.getColor(context, Settings.getInstance().isDayMode() ?
                R.color.daily_reading_mode_label : R.color.toolbar_color_n);
    }
}
