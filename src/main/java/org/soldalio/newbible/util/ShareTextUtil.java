/*
 * Builds plain-text strings for sharing verses, with chapter names looked up in ChapterCache. One
 * form gives a reference line and the text for each verse. The other gives a single reference with
 * the verse numbers collapsed into ranges, optionally followed by each verse. Verse HTML goes
 * through Html.fromHtml, so the markup is dropped and only the text is appended.
 */
package org.soldalio.newbible.util;

import android.text.Html;

import java.util.List;

import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.service.db.cache.ChapterCache;

public abstract class ShareTextUtil {

    private static String getPosition(List<Text> texts, int position) {
        return Integer.toString(texts.get(position).getPosition());
    }

    /**
     * Each verse becomes "Name chapter:position" followed by its text on the next line. Verses are
     * separated by a blank line, with none after the last one.
     */
    public static String prepareText(List<Text> texts) {
        StringBuilder sb = new StringBuilder();
        Text text;
        for (int i = 0; i < texts.size(); i++) {
            text = texts.get(i);
            sb.append(ChapterCache.getInstance().getChapterNameById(text.getChapter_id()));
            sb.append(" ");
            sb.append(Integer.toString(text.getChapter_num()));
            sb.append(":");
            sb.append(Integer.toString(text.getPosition()));

            sb.append("\n");
            sb.append(Html.fromHtml(text.getText()));
            if (i != texts.size() - 1) {
                sb.append("\n\n");
            }
        }
        return sb.toString();
    }

    public static String prepareText(List<Text> texts, long bookId, int chapterNum, boolean isTextInText) {
        StringBuilder stringBuilder = new StringBuilder();
        // nextPos is 1 while a run of consecutive positions is open and not yet written out.
        int nextPos = 0;
        if (!texts.isEmpty()) {
            stringBuilder.append(getPosition(texts, 0));
        }
        // Collapse consecutive verse positions into ranges, e.g. "1-3,5"
        for (int i = 1; i < texts.size(); i++) {
            if (texts.get(i - 1).getPosition() + 1 != texts.get(i).getPosition()) {
                if (nextPos == 0) {
                    stringBuilder.append(",");
                } else {
                    stringBuilder.append("-");
                    stringBuilder.append(getPosition(texts, i - 1));
                    stringBuilder.append(",");
                    stringBuilder.append(getPosition(texts, i));
                    nextPos = 0;
                    continue;
                }
            } else if (i + 1 != texts.size()) {
                nextPos = 1;
                continue;
            } else {
                stringBuilder.append("-");
            }
            stringBuilder.append(getPosition(texts, i));
        }

        // With an empty list only "Name chapter" is produced, with no colon.
        StringBuilder sb = new StringBuilder()
                .append(ChapterCache.getInstance().getChapterNameById(bookId))
                .append(" ")
                .append(Integer.toString(chapterNum))
                .append(texts.isEmpty() ? "" : ":" + stringBuilder.toString());

        if (isTextInText) {
            // Each verse goes on its own line as "[position]text".
            for (Text txt : texts) {
                sb.append("\n[");
                sb.append(txt.getPosition());
                sb.append("]");
                sb.append(Html.fromHtml(txt.getText()));
            }
        }

        return sb.toString();
    }
}
