package org.soldalio.newbible.view.content;

/**
 * Moves the content browser between its levels; the level holders call it.
 */
public interface ContentNavigationHandler {

    /**
     * A verse was picked and its page set as the last page: the browser closes.
     */
    void onTextSelect();

    void openSubChapterView(long bookId, String book);

    void openTextChapterView(long bookId, String book, int chapter);

    /**
     * @param titleResId the string resource of the toolbar title, telling what the level offers
     */
    void setToolbarTitle(int titleResId);
}
