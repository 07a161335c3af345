package org.soldalio.newbible.view.content;

/**
 * Told when the content browser closes.
 */
public interface ContentListener {

    /**
     * @param isTextSelect true when a verse was picked (Settings' last page is its page), false
     *                     when the browser was closed by going back
     */
    void onHideContent(boolean isTextSelect);
}
