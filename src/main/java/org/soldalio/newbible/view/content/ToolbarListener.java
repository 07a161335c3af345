package org.soldalio.newbible.view.content;

/**
 * Actions of the content browser's toolbar.
 */
public interface ToolbarListener {

    void onBackClick();

    /**
     * The book type filter in Settings or the typed book name has changed.
     */
    void onFilterChange();

    /**
     * A book was picked from the search suggestions.
     */
    void onChapterSelect(long bookId, String description);
}
