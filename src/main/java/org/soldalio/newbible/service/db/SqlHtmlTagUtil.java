package org.soldalio.newbible.service.db;

import java.util.Locale;

/**
 * The markup the stored texts carry, and the SQL that keeps a search word from matching it.
 */
public abstract class SqlHtmlTagUtil {

    public static abstract class HtmlTags {
        public enum Tag {EM, FONT, A}

        public enum Attribute {COLOR, HREF}
    }

    /**
     * For each word found inside a tag or attribute name (e.g. "em" or "col") the row must still
     * contain the word once those names are removed from column. Returns "" or " AND ..."
     * conditions; such words hold only letters of the names, so they are safe in the literal.
     */
    public static String getIgnoreTagsAndAttributeQuery(String column, String[] words) {
        StringBuilder query = new StringBuilder();
        for (String word : words) {
            String lower = word.toLowerCase(Locale.ENGLISH);
            if (lower.isEmpty() || !isMarkupName(lower)) {
                continue;
            }
            query.append(" AND ").append(stripMarkup(column)).append(" LIKE '%").append(lower).append("%'");
        }
        return query.toString();
    }

    private static boolean isMarkupName(String word) {
        for (HtmlTags.Tag tag : HtmlTags.Tag.values()) {
            if (tag.name().toLowerCase(Locale.ENGLISH).contains(word)) return true;
        }
        for (HtmlTags.Attribute attribute : HtmlTags.Attribute.values()) {
            if (attribute.name().toLowerCase(Locale.ENGLISH).contains(word)) return true;
        }
        return false;
    }

    /**
     * Nested REPLACE calls that drop "<tag", "</tag>" and "attribute=" in both cases.
     */
    private static String stripMarkup(String column) {
        String expression = column;
        for (HtmlTags.Tag tag : HtmlTags.Tag.values()) {
            for (String name : new String[]{tag.name().toLowerCase(Locale.ENGLISH), tag.name()}) {
                expression = replace(replace(expression, "<" + name), "</" + name + ">");
            }
        }
        for (HtmlTags.Attribute attribute : HtmlTags.Attribute.values()) {
            for (String name : new String[]{attribute.name().toLowerCase(Locale.ENGLISH), attribute.name()}) {
                expression = replace(expression, name + "=");
            }
        }
        return expression;
    }

    private static String replace(String expression, String markup) {
        return "REPLACE(" + expression + ", '" + markup + "', '')";
    }
}
