package org.soldalio.newbible.view.content;

import android.database.Cursor;
import android.view.View;
import android.widget.SearchView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bible.amplifiedbible.R;

import org.soldalio.newbible.model.ContentTypeFilter;
import org.soldalio.newbible.service.db.cache.ChapterCache;
import org.soldalio.newbible.util.Settings;

/**
 * Toolbar of the content browser: back, title, a book name search whose suggestions open a book,
 * and the book type filter, shown at the book list only.
 */
public class ContentToolbarViewHolder {

    @BindView(R.id.backView)
    View backView;

    @BindView(R.id.toolbarTitleTextView)
    TextView toolbarTitleTextView;

    @BindView(R.id.searchView)
    SearchView searchView;

    @BindView(R.id.filterTextView)
    TextView filterTextView;

    /**
     * The book name typed in the search field, which the book list is filtered by.
     */
    private static String query = "";

    private ToolbarListener listener;
    private SimpleCursorAdapter suggestionsAdapter;

    public ContentToolbarViewHolder(View toolbarView, ToolbarListener toolbarListener) {
        ButterKnife.bind(this, toolbarView);
        listener = toolbarListener;

        backView.setOnClickListener(view -> listener.onBackClick());
        filterTextView.setOnClickListener(view -> nextFilter());
        initSearch();
    }

    private void initSearch() {
        // ChapterCache's search cursor has the "_id" and "TITLE" columns a cursor adapter needs.
        suggestionsAdapter = new SimpleCursorAdapter(searchView.getContext(), R.layout.item_content_book, null,
                new String[]{"TITLE"}, new int[]{R.id.titleTextView}, 0);
        searchView.setSuggestionsAdapter(suggestionsAdapter);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting opens the first book found, if any.
                if (suggestionsAdapter.getCount() > 0) {
                    selectSuggestion(0);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                query = newText;
                listener.onFilterChange();
                if (newText.isEmpty()) {
                    suggestionsAdapter.changeCursor(null);
                    return true;
                }
                ChapterCache.getInstance().searchObservable(newText)
                        .subscribe(suggestionsAdapter::changeCursor, throwable -> suggestionsAdapter.changeCursor(null));
                return true;
            }
        });
        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int position) {
                return false;
            }

            @Override
            public boolean onSuggestionClick(int position) {
                selectSuggestion(position);
                return true;
            }
        });
    }

    private void selectSuggestion(int position) {
        Cursor cursor = suggestionsAdapter.getCursor();
        cursor.moveToPosition(position);
        listener.onChapterSelect(cursor.getLong(0), cursor.getString(1));
    }

    /**
     * Moves to the next book type filter, saves it and tells the listener.
     */
    private void nextFilter() {
        ContentTypeFilter[] filters = ContentTypeFilter.values();
        Settings.getInstance().setContentTypeFilter(filters[(getFilter().ordinal() + 1) % filters.length]);
        Settings.getInstance().save();
        showFilter();
        listener.onFilterChange();
    }

    private void showFilter() {
        filterTextView.setText(filterTextView.getResources().getStringArray(R.array.content_type_filters)[getFilter().ordinal()]);
    }

    /**
     * Settings' filter; ALL while Settings is still being restored.
     */
    static ContentTypeFilter getFilter() {
        ContentTypeFilter filter = Settings.getInstance().getContentTypeFilter();
        return filter == null ? ContentTypeFilter.ALL : filter;
    }

    static String getQuery() {
        return query;
    }

    /**
     * Clears and folds the search field.
     */
    public void closeSearch() {
        searchView.setQuery("", false);
        searchView.setIconified(true);
        searchView.clearFocus();
    }

    /**
     * True at the book list: shows the filter and the book list's title.
     */
    public void setBookFilter(boolean show) {
        filterTextView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            showFilter();
            toolbarTitleTextView.setText(R.string.content_select_book);
        }
    }

    /**
     * The chapter's number, or the chapter list's title for 0.
     */
    public void setToolbarTitle(int chapter) {
        toolbarTitleTextView.setText(chapter > 0 ? toolbarTitleTextView.getResources().getString(R.string.content_chapter, chapter)
                : toolbarTitleTextView.getResources().getString(R.string.content_select_chapter));
    }
}
