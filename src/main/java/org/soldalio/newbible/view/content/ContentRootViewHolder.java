package org.soldalio.newbible.view.content;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Stream;
import com.bible.amplifiedbible.R;

import org.soldalio.newbible.adapter.holder.ContentBookViewHolder;
import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;
import org.soldalio.newbible.dao.model.Chapter;
import org.soldalio.newbible.model.ContentTypeFilter;
import org.soldalio.newbible.service.db.cache.ChapterCache;

/**
 * Book list of the content browser: the books of ChapterCache that pass Settings' book type
 * filter; a book opens its chapter list.
 */
public class ContentRootViewHolder {

    @BindView(R.id.bookRecyclerView)
    RecyclerView bookRecyclerView;

    private BaseRecyclerViewAdapter adapter;

    public ContentRootViewHolder(View rootView, ContentNavigationHandler navigationHandler) {
        ButterKnife.bind(this, rootView);

        adapter = new BaseRecyclerViewAdapter(R.layout.item_content_book, (item, position) ->
                navigationHandler.openSubChapterView(((Chapter) item).getId(), ((Chapter) item).getTitle())) {
            @Override
            protected BaseViewHolder createHolder(View itemView) {
                return new ContentBookViewHolder(itemView);
            }
        };
        bookRecyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        bookRecyclerView.setAdapter(adapter);
    }

    /**
     * Shows the books again with the current filter, the colours of the current mode included.
     */
    public void show() {
        bookRecyclerView.setAdapter(adapter);
        doFilter();
    }

    /**
     * Lists the books that pass the filter and whose name holds the typed name; nothing while
     * ChapterCache has not loaded them yet.
     */
    public void doFilter() {
        ChapterCache chapterCache = ChapterCache.getInstance();
        if (chapterCache.getChapterList() == null) {
            return;
        }
        ContentTypeFilter filter = ContentToolbarViewHolder.getFilter();
        String query = ContentToolbarViewHolder.getQuery().toLowerCase();
        adapter.setItems(Stream.of(filter == ContentTypeFilter.ALL ? chapterCache.getChapterList() : chapterCache.getByMode(filter.getMode()))
                .filter(book -> book.getTitle().toLowerCase().contains(query)).toList());
    }
}
