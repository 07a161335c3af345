/*
 * Shows one search hit in a list driven by BaseRecyclerViewAdapter. The constructor finds the
 * three views and applies the settings text colour. updateView fills the reference and verse from
 * a Text item. updateSelection sets the check box on its own, apart from the item.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bible.amplifiedbible.R;

import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.service.db.cache.ChapterCache;
import org.soldalio.newbible.util.SpannedUtil;

/**
 * Search result row: "book chapter:verse", the verse with the found words in bold, and a box
 * shown in selection mode.
 */
public class SearchResultViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {

    private final CheckBox selectCheckBox;
    private final TextView referenceTextView;
    private final TextView textTextView;

    public SearchResultViewHolder(View itemView) {
        super(itemView);
        selectCheckBox = itemView.findViewById(R.id.selectCheckBox);
        referenceTextView = itemView.findViewById(R.id.referenceTextView);
        textTextView = itemView.findViewById(R.id.textTextView);
        // The colour is applied once, when the holder is built, not on each bind.
        prepareSettingsTextColor(referenceTextView);
        prepareSettingsTextColor(textTextView);
    }

    @Override
    public View getBackgroundView() {
        return itemView;
    }

    @Override
    public void updateView(Object item) {
        // Throws ClassCastException if the adapter holds anything other than Text.
        Text text = (Text) item;
        // Built as name, space, chapter, colon, position. Chapter 3 with position 16 under chapter
        // id 5 gives the name cached for id 5 followed by " 3:16".
        referenceTextView.setText(ChapterCache.getInstance().getChapterNameById(text.getChapter_id())
                + " " + text.getChapter_num() + ":" + text.getPosition());
        // The verse is parsed as HTML so its markup is drawn rather than shown as tags.
        textTextView.setText(SpannedUtil.fromHtml(text.getText()));
    }

    /**
     * @param selectMode shows the box, checked when the row is selected
     */
    public void updateSelection(boolean selectMode, boolean selected) {
        // GONE rather than INVISIBLE, so outside selection mode the box takes no room.
        selectCheckBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        // The checked state is set even while hidden, so it is already right when the box appears.
        selectCheckBox.setChecked(selected);
    }
}
