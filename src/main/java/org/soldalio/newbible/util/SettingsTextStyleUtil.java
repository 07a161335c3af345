/*
 * Applies the user's text settings from the Settings singleton to Android text views, and offers a
 * case-insensitive substring test. Every color overload ends in the single-TextView version, which
 * reads the current color from Settings. prepareSettingsText picks the day or night color, then
 * sets typeface, size and line spacing through prepareSettingsTextWithoutTextColor. The typeface
 * comes from TypefaceUtil, which returns null until its fonts have loaded.
 */
package org.soldalio.newbible.util;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class SettingsTextStyleUtil {


    public static boolean containsIgnoreCase(String str, String searchStr) {
        if (str == null || searchStr == null) return false;

        final int length = searchStr.length();
        // An empty search string matches any non-null string.
        if (length == 0)
            return true;

        // Tries each start index from the last possible one down to 0, e.g. "Genesis" and "SIS"
        // match at index 4. If searchStr is longer than str, i starts negative, the loop never
        // runs and the result is false.
        for (int i = str.length() - length; i >= 0; i--) {
            if (str.regionMatches(true, i, searchStr, 0, length))
                return true;
        }
        return false;
    }

    public static void prepareSettingsText(TextView textView) {
        prepareSettingsText(textView, Settings.getInstance().isDayMode());
    }

    public static void prepareSettingsText(TextView textView, boolean isDayMode) {
        Settings settings = Settings.getInstance();
        textView.setTextColor(isDayMode ? settings.getTextColorDay() : settings.getTextColorNight());
        prepareSettingsTextWithoutTextColor(textView);
    }

    public static void prepareSettingsTextColor(View view) {
        if (view == null) {
            return;
        }
        // Walks nested ViewGroups recursively and colors every TextView it reaches; other kinds of
        // view are skipped.
        if (view instanceof TextView) {
            prepareSettingsTextColor((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (((ViewGroup) view).getChildAt(i) instanceof ViewGroup) {
                    prepareSettingsTextColor(((ViewGroup) view).getChildAt(i));
                } else if (((ViewGroup) view).getChildAt(i) instanceof TextView) {
                    prepareSettingsTextColor((TextView) ((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }

    public static void prepareSettingsTextColor(TextView textView) {
        if (textView == null) {
            return;
        }

        textView.setTextColor(Settings.getInstance().getTextColor());
    }

    public static void prepareSettingsTextColor(TextView[] textViews) {
        if (textViews == null) {
            return;
        }

        for (int i = 0; i < textViews.length; i++) {
            prepareSettingsTextColor(textViews[i]);
        }
    }

    /**
     * Varargs form of the array overload, so views can be passed one by one.
     */
    public static void prepareSettingsTextViewsColor(TextView... textViews) {
        prepareSettingsTextColor(textViews);
    }

    public static void prepareSettingsTextWithoutTextColor(TextView textView) {
        Settings settings = Settings.getInstance();
        TypefaceUtil typefaceUtil = TypefaceUtil.getInstance();

        textView.setTypeface(typefaceUtil.getTypeface());
        // The stored font size is read as scale-independent pixels (sp).
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, settings.getSettingsFontSize());
        // Adds no extra spacing and uses the stored value as the line-height multiplier.
        textView.setLineSpacing(0, settings.getSettingsLineSpacing());
    }

}
