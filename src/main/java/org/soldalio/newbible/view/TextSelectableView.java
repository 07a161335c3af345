/*
 * Builds each verse row's text from its Text model: the verse number markup plus the text become a
 * Spannable, underlines are laid in at offsets shifted by the number's length, and the marks,
 * highlight and row position go to the MarkerSpanTextView. The text view reports back through the
 * MarkerSpanTextViewListener methods. The row keeps the tapped span in shownSpan while the remove
 * panel is up and clears it whenever the panel hides. setModel must run before any click, since
 * the click handlers use the listener and position it stores.
 */
package org.soldalio.newbible.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bible.amplifiedbible.R;

import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.dao.model.TextSpan;
import org.soldalio.newbible.model.ActionType;
import org.soldalio.newbible.model.Link;
import org.soldalio.newbible.util.ActionSelectedPopupUtil;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.SettingsTextStyleUtil;
import org.soldalio.newbible.util.SpannedUtil;

/**
 * One verse row: the numbered verse with its marks in a MarkerSpanTextView (bodyView), the panel
 * that shows and removes a tapped mark, and a divider. Taps, links and the actions chosen for a
 * selection go to the TextSelectableListener with the row's position.
 */
public class TextSelectableView extends LinearLayout implements MarkerSpanTextView.MarkerSpanTextViewListener {
    @BindView(R.id.bodyView)
    View bodyView;

    @BindView(R.id.divider)
    View divider;

    @BindView(R.id.removeSpanViewPanel)
    View removeSpanViewPanel;

    @BindView(R.id.removeSpanView)
    View removeSpanView;

    @BindView(R.id.removeSpanTextView)
    TextView removeSpanTextView;

    private TextSelectableListener listener;
    private TextSpan shownSpan;
    private int position;

    public TextSelectableView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_text_selectable, this);
        ButterKnife.bind(this);
        getTextView().setMarkerListener(this);
        // Copies the span before hideRemovePanel nulls shownSpan, so the listener still gets the
        // span that was shown.
        removeSpanView.setOnClickListener(view -> {
            TextSpan span = shownSpan;
            hideRemovePanel();
            listener.onRemoveSpan(position, span);
        });
        removeSpanTextView.setOnClickListener(view -> {
            // Only a note's label reacts, opening the note through the listener; labels of other
            // mark types ignore the tap.
            if (shownSpan.getActionType() == ActionType.NOTE) {
                listener.onNoteClick(position, shownSpan);
            }
        });
    }

    private MarkerSpanTextView getTextView() {
        return (MarkerSpanTextView) bodyView;
    }

    /**
     * Shows the verse after its number, with its marks; a marked row is underlaid (the verse
     * selected, or while reading aloud, the verse read).
     */
    public void setModel(Text text, int position, boolean marked, TextSelectableListener listener) {
        this.position = position;
        this.listener = listener;
        MarkerSpanTextView textView = getTextView();
        SettingsTextStyleUtil.prepareSettingsText(textView);
        // The number and its space are as long as getPositionStringLen, the offset of every mark.
        int prefix = text.getPositionStringLen();
        SpannableString spannable = SpannedUtil.fromHtml(SpannedUtil.prepareTextPositionText(text.getPosition(),
                getContext(), R.color.verse_number) + " " + text.getText());
        // Span offsets count within the verse text, so each underline is moved past the number:
        // with a prefix of 3, a span from 0 to 5 covers characters 3 to 8.
        for (TextSpan span : text.getTextSpanList()) {
            if (span.getActionType() == ActionType.UNDERLINE) {
                setUnderline(spannable, span.getStart_position() + prefix, span.getEnd_position() + prefix);
            }
        }
        // A whole-verse underline starts after the number, so the number itself stays plain.
        if (text.isUnderline()) {
            setUnderline(spannable, prefix, spannable.length());
        }
        textView.updatePosition(position);
        textView.setSpanModels(text.getTextSpanList());
        textView.setFirstLineOffsetLength(prefix);
        // The highlight starts after the number; its x offset is the number's width measured with
        // the view's own paint, and the min keeps measureText inside the text if the prefix is
        // longer than it.
        textView.setHighlight(text.isHighlight() ? text.getHighlight() : null,
                textView.getPaint().measureText(spannable, 0, Math.min(prefix, spannable.length())));
        textView.setText(spannable);
        // 0 is a transparent background, which clears the colour an earlier setModel call may have
        // set.
        textView.setBackgroundColor(marked ? ContextCompat.getColor(getContext(), R.color.verse_selected) : 0);
        // A rebound row starts with no mark panel open.
        hideRemovePanel();
    }

    /**
     * Skips empty, reversed or too long ranges instead of letting setSpan throw, e.g. an end past
     * the text's length after the prefix shift.
     */
    private static void setUnderline(SpannableString spannable, int start, int end) {
        if (start < end && end <= spannable.length()) {
            spannable.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private void hideRemovePanel() {
        shownSpan = null;
        removeSpanViewPanel.setVisibility(GONE);
    }

    /**
     * Ends the text selection once an action was taken on it.
     */
    private void onActionSelected(int start, int end, ActionType actionType, ColorUtil.ActionColor color) {
        // The selection's action mode ends before the listener hears of the action.
        getTextView().destroyActionMode();
        listener.onActionSelected(position, start, end, actionType, color);
    }

    @Override
    public void onTextSpanClick(int position, TextSpan textSpan) {
        // Kept for the panel's remove and note buttons; the label shows a note's own text, a fixed
        // string for bookmarks and underlines, and span_color for any other type.
        shownSpan = textSpan;
        switch (textSpan.getActionType()) {
            case NOTE:
                removeSpanTextView.setText(textSpan.getText());
                break;
            case BOOKMARK:
                removeSpanTextView.setText(R.string.span_bookmark);
                break;
            case UNDERLINE:
                removeSpanTextView.setText(R.string.span_underline);
                break;
            default:
                removeSpanTextView.setText(R.string.span_color);
        }
        removeSpanViewPanel.setVisibility(VISIBLE);
    }

    @Override
    public void onLinkClick(int position, Link link) {
        // The row position is dropped; the listener gets only the link's target.
        listener.onLinkClick(link);
    }

    @Override
    public void onItemTextClick(int position) {
        // A plain tap on the text closes any open mark panel before the row reports the tap.
        hideRemovePanel();
        listener.onTextClick(position);
    }

    /**
     * An empty selection, the verse number only, offers nothing.
     */
    @Override
    public void showMarkerActionPanel(int position, String text, int min, int max) {
        if (max > min) {
            ActionSelectedPopupUtil.showActionSelectedPopup(getTextView(),
                    (actionType, color) -> onActionSelected(min, max, actionType, color));
        }
    }

    @Override
    public void hideMarkerActionPanel(int position) {
        hideRemovePanel();
        ActionSelectedPopupUtil.dismissActionSelectedPopup();
    }

    @Override
    public boolean isShowSelectedAction(int position) {
        // The answer comes from ActionSelectedPopupUtil, not from any state this row keeps.
        return ActionSelectedPopupUtil.isShowing();
    }

    /**
     * Positions are the rows' own; span offsets count from the end of the verse number.
     */
    public interface TextSelectableListener {
        void onTextClick(int position);

        void onLinkClick(Link link);

        /**
         * start and end are the selection's min and max as showMarkerActionPanel received them.
         */
        void onActionSelected(int position, int start, int end, ActionType actionType, ColorUtil.ActionColor actionColor);

        void onRemoveSpan(int position, TextSpan textSpan);

        void onNoteClick(int position, TextSpan textSpan);
    }
}
