package org.soldalio.newbible.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.soldalio.newbible.model.Link;

public abstract class UrlUtil {

    /**
     * In-text links point at a verse as "chapter_id/chapter_num/position", e.g.
     * {@code <a href="43/3/16">}. The href holds no letters, so a word search over the stored
     * markup never matches inside it.
     */
    private static final Pattern LINK_PATTERN = Pattern.compile("(\\d+)/(\\d+)/(\\d+)");

    /**
     * The verse an in-text link points at, null for any other url.
     */
    public static Link getLinkUrlModel(String url) {
        if (url == null) {
            return null;
        }
        Matcher matcher = LINK_PATTERN.matcher(url.trim());
        if (!matcher.matches()) {
            return null;
        }
        try {
            return new Link(Long.parseLong(matcher.group(1)), Integer.parseInt(matcher.group(2)),
                    Integer.parseInt(matcher.group(3)));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
