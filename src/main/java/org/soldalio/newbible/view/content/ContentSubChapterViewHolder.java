/*
 * Shows the chapter level of the content browser: show stores the book, makes the container
 * visible in the current colours, resets the toolbar title and loads the book's chapter numbers
 * off the main thread into a grid. A tapped number goes to the navigation handler with the stored
 * bookId and book, so a click uses the book last passed to show.
 */
package org.soldalio.newbible.view.content;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bible.amplifiedbible.R;

import java.util.ArrayList;
import java.util.List;

import org.soldalio.newbible.adapter.holder.ContentSubViewHolder;
import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.TextDBService;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.RxUtil;
import org.soldalio.newbible.util.SettingsTextStyleUtil;

/**
 * Chapter list of one book: its chapter numbers in a grid; a number opens that chapter's verses.
 */
public class ContentSubChapterViewHolder {

    /**
     * Five chapter numbers per grid row.
     */
    private static final int COLUMNS = 5;

    @BindView(R.id.chapterTitleTextView)
    TextView chapterTitleTextView;

    @BindView(R.id.chapterRecyclerView)
    RecyclerView chapterRecyclerView;

    private View containerView;
    private ContentNavigationHandler navigationHandler;
    private BaseRecyclerViewAdapter adapter;

    private long bookId;
    private String book;

    public ContentSubChapterViewHolder(View subChapterView, ContentNavigationHandler navigationHandler) {
        ButterKnife.bind(this, subChapterView);
        containerView = subChapterView;
        this.navigationHandler = navigationHandler;

        // The click casts the item to Integer, so the loaded list must hold chapter numbers as
        // Integers.
        adapter = new BaseRecyclerViewAdapter(R.layout.item_content_number, (item, position) ->
                navigationHandler.openTextChapterView(bookId, book, (Integer) item)) {
            @Override
            protected BaseViewHolder createHolder(View itemView) {
                return new ContentSubViewHolder(itemView);
            }
        };
        chapterRecyclerView.setLayoutManager(new GridLayoutManager(subChapterView.getContext(), COLUMNS));
        chapterRecyclerView.setAdapter(adapter);
    }

    public void hide() {
        containerView.setVisibility(View.GONE);
    }

    /**
     * The container's visibility is this level's only open or closed state.
     */
    public boolean isShow() {
        return containerView.getVisibility() == View.VISIBLE;
    }

    /**
     * Shows the book's name and loads its chapter numbers (TextDBService.getChapterTextList).
     */
    public void show(long bookId, String book) {
        this.bookId = bookId;
        this.book = book;
        containerView.setVisibility(View.VISIBLE);
        // Colours are read on every show, so a mode switched since the last show takes effect.
        containerView.setBackgroundColor(ColorUtil.getBackgroundColor());
        chapterTitleTextView.setText(book);
        SettingsTextStyleUtil.prepareSettingsTextColor(chapterTitleTextView);
        updateToolbarTitle();

        // Empties the grid first so the previous book's chapters are not shown while the new list
        // loads.
        adapter.setItems(new ArrayList());
        TextDBService textDBService = DaoServiceFactory.getInstance().getService(TextDBService.class);
        // A failed load is ignored, leaving the grid empty.
        textDBService.getChapterTextListObservable(bookId)
                .compose(RxUtil.applyBgSchedulers())
                .subscribe(chapters -> adapter.setItems((List) chapters), throwable -> {
                });
    }

    /**
     * Puts the chapter list's title back on the toolbar.
     */
    public void updateToolbarTitle() {
        navigationHandler.setToolbarTitle(0);
    }
}
