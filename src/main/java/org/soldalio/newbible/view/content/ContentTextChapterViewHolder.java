package org.soldalio.newbible.view.content;

import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bible.amplifiedbible.R;

import java.util.ArrayList;
import java.util.List;

import org.soldalio.newbible.adapter.holder.ContentTextViewHolder;
import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;
import org.soldalio.newbible.dao.db.TextDao;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.TextDBService;
import org.soldalio.newbible.service.db.cache.ChapterCache;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.RxUtil;
import org.soldalio.newbible.util.Settings;
import org.soldalio.newbible.util.SettingsTextStyleUtil;

/**
 * Verse list of one chapter: its verse numbers in a grid; a number makes the chapter's page the
 * last page, notes the verse and closes the browser.
 */
public class ContentTextChapterViewHolder {

    private static final int COLUMNS = 5;

    /**
     * The verse last picked, which the page opened for it is scrolled to.
     */
    private static int selectedVerse;

    @BindView(R.id.verseTitleTextView)
    TextView verseTitleTextView;

    @BindView(R.id.verseRecyclerView)
    RecyclerView verseRecyclerView;

    private View containerView;
    private ContentNavigationHandler navigationHandler;
    private BaseRecyclerViewAdapter adapter;

    private long bookId;
    private int chapter;

    public ContentTextChapterViewHolder(View textChapterView, ContentNavigationHandler navigationHandler) {
        ButterKnife.bind(this, textChapterView);
        containerView = textChapterView;
        this.navigationHandler = navigationHandler;

        adapter = new BaseRecyclerViewAdapter(R.layout.item_content_number, (item, position) -> onVerseSelect((Integer) item)) {
            @Override
            protected BaseViewHolder createHolder(View itemView) {
                return new ContentTextViewHolder(itemView);
            }
        };
        verseRecyclerView.setLayoutManager(new GridLayoutManager(textChapterView.getContext(), COLUMNS));
        verseRecyclerView.setAdapter(adapter);
    }

    /**
     * The verse numbers of the cursor, which is closed here. The column is found by the field
     * name, the case the table declares its columns in.
     */
    private static List<Integer> readPositions(Cursor cursor) {
        List<Integer> positions = new ArrayList<>();
        int column = cursor.getColumnIndexOrThrow(TextDao.Properties.Position.name);
        while (cursor.moveToNext()) {
            positions.add(cursor.getInt(column));
        }
        cursor.close();
        return positions;
    }

    public static int getSelectedVerse() {
        return selectedVerse;
    }

    private void onVerseSelect(int verse) {
        Settings.getInstance().setLastPage(ChapterCache.getInstance().getPosition(bookId, chapter));
        selectedVerse = verse;
        navigationHandler.onTextSelect();
    }

    public void hide() {
        containerView.setVisibility(View.GONE);
    }

    public boolean isShow() {
        return containerView.getVisibility() == View.VISIBLE;
    }

    /**
     * Shows the title ("book chapter") and loads the chapter's verse numbers, headings left out.
     */
    public void show(long bookId, int chapter, String toolbarTitle) {
        this.bookId = bookId;
        this.chapter = chapter;
        containerView.setVisibility(View.VISIBLE);
        containerView.setBackgroundColor(ColorUtil.getBackgroundColor());
        verseTitleTextView.setText(toolbarTitle);
        SettingsTextStyleUtil.prepareSettingsTextColor(verseTitleTextView);
        navigationHandler.setToolbarTitle(chapter);

        adapter.setItems(new ArrayList());
        TextDBService textDBService = DaoServiceFactory.getInstance().getService(TextDBService.class);
        textDBService.getContentTextCursorObservable(bookId, chapter)
                .map(cursor -> readPositions((Cursor) cursor))
                .compose(RxUtil.applyBgSchedulers())
                .subscribe(positions -> adapter.setItems((List) positions), throwable -> {
                });
    }
}
