/*
 * Controls a search screen's bottom area in three states: closed, with the panel gone; open, with
 * the result count shown; and selecting, with a copy/share bar, a selection count and a select-all
 * box. Every state change goes through updateState, which sets the visibility of the sub-panels.
 * Copy and share act on the selection while selecting, enter selection mode while open, and do
 * nothing while closed. allCount keeps the last total given to updateSelectedCount, so a click can
 * reopen selection with it. The listener hears about mode changes, select-all and copy/share
 * requests.
 */
package org.soldalio.newbible.view.holder;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bible.amplifiedbible.R;

public class SearchCopyShareHolder {
    @BindView(R.id.resultCountPanel)
    View resultCountPanel;

    @BindView(R.id.copySharePanel)
    View copySharePanel;

    @BindView(R.id.bottomPanel)
    View bottomPanel;

    @BindView(R.id.copyView)
    View copyView;

    @BindView(R.id.shareView)
    View shareView;

    @BindView(R.id.copyShareCancelView)
    View copyShareCancelView;

    @BindView(R.id.selectCountTextView)
    TextView selectCountTextView;

    @BindView(R.id.selectAllCheckBox)
    AppCompatCheckBox selectAllCheckBox;

    private SearchCopyShareListener listener;
    private State state;
    private int allCount;
    /**
     * Kept in a field so updateSelectedCount can detach and reattach the same instance around
     * programmatic changes.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = (compoundButton, checked) -> {
        if (listener != null) {
            listener.selectAll(checked);
        }
    };

    public SearchCopyShareHolder(View rootView, SearchCopyShareListener searchCopyShareListener) {
        ButterKnife.bind(this, rootView);
        listener = searchCopyShareListener;
        // Starts closed; initActions applies this state to the views through updateState.
        state = State.BOTTOM_PANEL_CLOSE;
        allCount = 0;
        initActions();
    }

    private void copySelectedResults() {
        if (listener != null) {
            listener.copyItems();
        }
    }

    private void initActions() {
        copyShareCancelView.setOnClickListener(view -> cancelCopyShareMode());
        copyView.setOnClickListener(view -> {
            // In the closed state neither branch matches, so the click is ignored.
            if (state == State.SELECTED_ITEMS) {
                copySelectedResults();
            } else if (state == State.BOTTOM_PANEL_OPEN) {
                openCopyShareMode(allCount);
            }
        });

        shareView.setOnClickListener(view -> {
            if (state == State.SELECTED_ITEMS) {
                shareSelectedResults();
            } else if (state == State.BOTTOM_PANEL_OPEN) {
                openCopyShareMode(allCount);
            }
        });

        selectAllCheckBox.setOnCheckedChangeListener(onCheckedChangeListener);
        updateState();
    }

    private void shareSelectedResults() {
        if (listener != null) {
            listener.shareItems();
        }
    }

    private void updateState() {
        // Selecting and open fall through to the final line, which shows bottomPanel; closed
        // returns early so the panel stays gone.
        switch (state) {
            case SELECTED_ITEMS:
                // Runs with the checkbox listener attached, so if the box was checked this also
                // calls listener.selectAll(false).
                selectAllCheckBox.setChecked(false);
                resultCountPanel.setVisibility(View.GONE);
                copySharePanel.setVisibility(View.VISIBLE);
                break;
            case BOTTOM_PANEL_OPEN:
                resultCountPanel.setVisibility(View.VISIBLE);
                copySharePanel.setVisibility(View.GONE);
                break;
            case BOTTOM_PANEL_CLOSE:
                resultCountPanel.setVisibility(View.VISIBLE);
                copySharePanel.setVisibility(View.GONE);
                bottomPanel.setVisibility(View.GONE);
                return;
        }
        bottomPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Views are updated before the listener hears about it, so the listener sees the open layout.
     */
    public void cancelCopyShareMode() {
        state = State.BOTTOM_PANEL_OPEN;
        updateState();
        if (listener != null) {
            listener.closeSelectedMode();
        }
    }

    public void closeBottomPanel() {
        state = State.BOTTOM_PANEL_CLOSE;
        updateState();
    }

    public void openBottomPanel() {
        state = State.BOTTOM_PANEL_OPEN;
        updateState();
    }

    public void openCopyShareMode(int countOfAll) {
        // Count first, then state. With countOfAll 0, the first call checks the box silently (0
        // equals 0), then updateState unchecks it with the listener attached, so selectAll(false)
        // fires before openSelectedMode.
        updateSelectedCount(0, countOfAll);

        state = State.SELECTED_ITEMS;
        updateState();
        if (listener != null) {
            listener.openSelectedMode();
        }
    }

    /**
     * Shows e.g. "(3/10)". The box follows whether all are selected with its listener detached, so
     * this sync never calls selectAll back.
     */
    public void updateSelectedCount(int selectCount, int countOfAll) {
        allCount = countOfAll;
        String verseSelected = Integer.toString(selectCount);
        String versesAll = Integer.toString(countOfAll);
        selectCountTextView.setText("(" + verseSelected + "/" + versesAll + ")");

        if (selectCount == countOfAll && !selectAllCheckBox.isChecked()) {
            selectAllCheckBox.setOnCheckedChangeListener(null);
            selectAllCheckBox.setChecked(true);
            selectAllCheckBox.setOnCheckedChangeListener(onCheckedChangeListener);
        } else if (selectCount != countOfAll && selectAllCheckBox.isChecked()) {
            selectAllCheckBox.setOnCheckedChangeListener(null);
            selectAllCheckBox.setChecked(false);
            selectAllCheckBox.setOnCheckedChangeListener(onCheckedChangeListener);
        }
    }

    public interface SearchCopyShareListener {
        void closeSelectedMode();

        void copyItems();

        void openSelectedMode();

        void selectAll(boolean value);

        void shareItems();
    }

    /**
     * Each value fixes which sub-panels updateState shows and how copy/share clicks are handled.
     */
    private enum State {
        BOTTOM_PANEL_OPEN,
        BOTTOM_PANEL_CLOSE,
        SELECTED_ITEMS
    }
}
