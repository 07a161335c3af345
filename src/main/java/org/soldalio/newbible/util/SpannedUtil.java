/*
 * Builds and adjusts HTML fragments for verse display. It wraps text in bold or colored font tags,
 * removes red-letter color attributes and emphasis tags as Settings dictates, and highlights
 * search keywords. fromHtml runs prepareText before parsing, so the settings-driven removals
 * happen before the text becomes a SpannableString.
 */
package org.soldalio.newbible.util;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;

import androidx.core.content.ContextCompat;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import org.soldalio.newbible.service.db.SqlHtmlTagUtil.HtmlTags.Attribute;
import org.soldalio.newbible.service.db.SqlHtmlTagUtil.HtmlTags.Tag;
import org.soldalio.newbible.service.db.TextDBService;

public abstract class SpannedUtil {

    public static String addFontBold(int string) {
        return addFontBold(Integer.toString(string));
    }

    public static String addFontBold(String string) {
        StringBuilder sb = new StringBuilder();
        sb.append("<b>")
                .append(string)
                .append("</b>");
        return sb.toString();
    }

    public static String addFontColor(String string, Context context, int color) {
        StringBuilder sb = new StringBuilder();
        // Masking with 0xFFFFFF drops the alpha byte so the result is always six hex digits, e.g.
        // 0xFF112233 becomes "#112233".
        sb.append("<font color='")
                .append(String.format("#%06X", (0xFFFFFF & ContextCompat.getColor(context, color))))
                .append("'>")
                .append(string)
                .append("</font>")
        ;
        return sb.toString();
    }

    public static SpannableString fromHtml(String html) {
        String text = prepareText(html);
        // API 24 and later use the overload that takes a mode flag; older versions use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return new SpannableString(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
        } else {
            return new SpannableString(Html.fromHtml(text));
        }
    }

    public static String prepareText(String text) {
        Settings settings = Settings.getInstance();
        // Only the exact all-uppercase and all-lowercase spellings of the color attribute are
        // removed. The surrounding font tag stays, so the text keeps its markup but loses that
        // color.
        if (!settings.isSettingsRedLetters()) {
            text = text
                    .replace(Attribute.COLOR.name().toUpperCase() + "=\"" + "#bf360c".toUpperCase() + "\"", "")
                    .replace(Attribute.COLOR.name().toLowerCase() + "=\"" + "#bf360c".toLowerCase() + "\"", "")
            ;

        }
        // Removes bare EM tags in all-uppercase or all-lowercase form; tags with attributes or
        // mixed case are left in place.
        if (!settings.isSettingsItalicWords()) {
            text = text
                    .replace("<" + Tag.EM.name().toUpperCase() + ">", "")
                    .replace("</" + Tag.EM.name().toUpperCase() + ">", "")
                    .replace("<" + Tag.EM.name().toLowerCase() + ">", "")
                    .replace("</" + Tag.EM.name().toLowerCase() + ">", "")
            ;
        }
        return text;
    }

    public static String prepareTextPositionText(int position, Context context, int colorRes) {
        // Produces the bold tag nested inside the font color tag.
        return addFontColor(addFontBold(position), context, colorRes);
    }

    /**
     * keyword is quoted into the pattern, so regex metacharacters match as plain text. $1 keeps the
     * matched text's own case. In the partial-match branch, a pattern that cannot be applied
     * leaves str unchanged.
     */
    public static String replaceSearchOnBold(String str, String keyword, boolean isWholeWord) {
        if (isWholeWord) {
            // \b on both sides limits matches to the keyword standing as a whole word.
            return str.replaceAll("(?i)(\\b" + Pattern.quote(keyword) + "\\b)", "<b><font color='#bf360c'>$1</font></b>");
        }
        try {
            return str.replaceAll("(?i)(" + Pattern.quote(keyword) + ")", "<b><font color='#bf360c'>$1</font></b>");
        } catch (Exception e) {
            return str;
        }
    }

    public static String replaceSearchOnBold(String str, String[] keyword, boolean isWholeWord, String searchStr) {
        // Holds the normalized forms of keywords already highlighted, so a later variant of the
        // same word is not searched for again in searchStr.
        Set<String> finished = new HashSet<>();
        String val = str;
        for (String key : keyword) {
            // The check runs on val, which already holds markup added by earlier keywords.
            if (val.toLowerCase().contains(key.toLowerCase())) {
                val = replaceSearchOnBold(val, key, isWholeWord);
                finished.add(TextDBService.getNormalizeWord(key));
            } else {
                if (!finished.contains(TextDBService.getNormalizeWord(key))) {
                    if(searchStr == null) {
                        continue;
                    }
                    // When the key is absent from the text, its index in searchStr is used to take
                    // the same span of characters from the original str, and that span is
                    // highlighted instead.
                    int index = searchStr.toLowerCase().indexOf(key.toLowerCase());
                    if (index > -1) {
                        val = replaceSearchOnBold(val, str.substring(index, index + key.length()), isWholeWord);
                    }
                }
            }

        }
        return val;
    }
}
