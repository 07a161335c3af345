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
     * @param chapter the chapter open in the verse list, 0 at the chapter list
     */
    void setToolbarTitle(int chapter);
}
