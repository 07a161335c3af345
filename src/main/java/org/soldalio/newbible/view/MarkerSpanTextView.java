/*
 * Extends the marker text view for one list item whose text begins with a prefix of
 * firstLineOffsetLength characters, so every TextSpan offset is shifted by that length before it
 * touches the text. setSpanModels and setText decorate the text with style and icon spans, and
 * onDrawBackground paints color spans, a sound or selected band and the inherited highlight
 * beneath it. Selection and caret changes become line indexes and pass through an internal
 * OnSelectionListener to show or hide the marker action panel. Taps resolve to a link, a TextSpan
 * or the whole item, and each outward event carries the position set by updatePosition.
 */
package org.soldalio.newbible.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import com.annimon.stream.Stream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.soldalio.newbible.dao.model.TextSpan;
import org.soldalio.newbible.model.ActionType;
import org.soldalio.newbible.model.Link;
import org.soldalio.newbible.sound.SoundHelper;
import org.soldalio.newbible.util.ActionSelectedPopupUtil;
import org.soldalio.newbible.util.BitmapSpanUtil;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.Settings;
import org.soldalio.newbible.util.UrlUtil;

public class MarkerSpanTextView extends MarkerTextView {

    /**
     * Every use checks this for null, so with no listener set, taps and selections only reset
     * local state.
     */
    private MarkerSpanTextViewListener markerListener;
    /**
     * Offsets here are relative to the text after the prefix; clickSpan iterates this list
     * directly, so setSpanModels must run before taps arrive.
     */
    private List<TextSpan> spanModels;
    /**
     * False only between the action mode being destroyed and the next tap or selection; while the
     * selected action is shown, that next tap is swallowed and the flag reset.
     */
    private boolean isOpenActionMode = true;
    private int position;
    /**
     * Value from the last handled tap or selection, -1 when none; the same value arriving twice in
     * a row hides the panel instead of resolving a click.
     */
    private int positionLineRoot = -1;
    private int positionLineEndRoot = -1;

    /**
     * Text last passed to setText, searched by clickSpan for URLSpans.
     */
    private SpannableString builder;
    /**
     * min and max hold the selection bounds relative to the prefix, refreshed by updateMinMax just
     * before the panel is shown.
     */
    private int min = 0;
    private int max = 0;
    private ActionMode modeRoot;
    private OnSelectionListener listener;
    private int firstLineOffsetLength;
    private ActionMode.Callback callback;
    /**
     * Measured widths keyed by "start::end"; setText clears it.
     */
    private Map<String, Float> widthTextMap = new HashMap<>();

    /**
     * Band color for onDrawBackgroundColor, where 0 draws nothing; it is set by the overridden
     * setBackgroundColor, which does not pass the color to the framework background.
     */
    private int backgroundColor;

    public MarkerSpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void hideAdd() {
        if (markerListener == null) {
            return;
        }
        markerListener.hideMarkerActionPanel(position);
    }

    /**
     * Resolves a tap at a text offset in order: a link under the offset when it lies within the
     * current selection, then the first TextSpan covering it, else the whole item. Span ranges are
     * shifted by the prefix and take one extra character for the icon setText places at the span's
     * end, so with prefix 4, start 2 and end 6 a tap at 6 through 11 matches.
     */
    private void clickSpan(int offset) {
        if (markerListener == null) {
            // Clearing the root keeps the next tap from being taken as a repeat.
            positionLineRoot = -1;
            return;
        }
        if (offset <= getSelectionEnd() && offset >= getSelectionStart()) {
            URLSpan[] items = builder.getSpans(offset, offset, URLSpan.class);
            if (items.length > 0) {
                // Only URLs that UrlUtil turns into a Link count; any other URL falls through to
                // the span check.
                Link link = UrlUtil.getLinkUrlModel(items[0].getURL());
                if (link != null) {
                    markerListener.onLinkClick(position, link);
                    return;
                }
            }
        }
        for (TextSpan textSpan : spanModels) {
            if (textSpan.getStart_position() + firstLineOffsetLength <= offset && textSpan.getEnd_position() + firstLineOffsetLength + 1 >= offset) {
                onTextSpanClick(textSpan);
                return;
            }
        }
        onItemTextClick();
    }

    private void showAdd() {
        if (markerListener == null) {
            return;
        }
        // Bounds are refreshed first so the panel gets the current selection; the text argument is
        // always empty here.
        updateMinMax();
        markerListener.showMarkerActionPanel(position, "", min, max);
    }

    private void init() {
        initActionModeCallback();
        initOnSelectionListener();
    }

    private void initOnSelectionListener() {
        listener = new OnSelectionListener() {
            @Override
            public void onSelectionChanged(int startLineIndex, int endLineIndex, int offset) {
                onLocalSelectionChanged(startLineIndex, endLineIndex);
            }

            @Override
            public void onClickChanged(int offset, int startLineIndex) {
                onSelectionListenerClickChanged(offset, startLineIndex);
            }
        };
    }

    /**
     * The callback blanks and disables the selection menu; it is installed on the view only below
     * Android 8.1, while destroyActionMode calls it on every version.
     */
    private void initActionModeCallback() {
        isOpenActionMode = true;
        callback = new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                onCreateActionModeCallback(mode, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return onPrepareActionModeCustom(menu);
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

                return onActionItemClickedCustom(mode, item);
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                onDestroyActionModeCallback();
            }
        };

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            setCustomSelectionActionModeCallback(callback);
        }
    }

    /**
     * Handles a caret tap: the flag becomes true unless the selected action is shown, and when it
     * stays false the tap after an action mode closes is only consumed and the flag reset.
     */
    private void onSelectionListenerClickChanged(int offset, int startLineIndex) {
        isOpenActionMode = !isShowSelectedAction() || isOpenActionMode;

        if (!isOpenActionMode) {
            isOpenActionMode = true;
            return;
        }

        // A new value is recorded, the panel is hidden if the tap falls inside the last min..max
        // range shifted by the prefix, and the tap is resolved; the same value twice in a row
        // resets both roots and hides the panel.
        if (startLineIndex != positionLineRoot) {
            positionLineRoot = startLineIndex;
            if (max + firstLineOffsetLength >= offset && offset >= min + firstLineOffsetLength) {
                hideAdd();
            }
            clickSpan(offset);
        } else {
            positionLineRoot = -1;
            positionLineEndRoot = -1;
            hideAdd();
        }
    }

    private void onTextSpanClick(TextSpan textSpan) {
        if (textSpan != null && markerListener != null) {
            markerListener.onTextSpanClick(position, textSpan);
        }
    }

    private boolean isShowSelectedAction() {
        return markerListener != null && markerListener.isShowSelectedAction(position);
    }

    private void onItemTextClick() {
        if (markerListener == null) {
            return;
        }
        markerListener.onItemTextClick(position);
    }

    public void setMarkerListener(MarkerSpanTextViewListener listener) {
        this.markerListener = listener;
    }

    /**
     * Running the destroy callback first resets the roots and flag even when no mode exists;
     * closing and finishing then ignore failures from a mode that has already ended.
     */
    public void destroyActionMode() {
        callback.onDestroyActionMode(modeRoot);
        if (modeRoot == null) {
            return;
        }
        try {
            modeRoot.getMenu().close();
            modeRoot.finish();
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns true so the framework treats the item click as handled, and attaches a listener that
     * finishes the mode when the item reports a click.
     */
    private boolean onActionItemClickedCustom(ActionMode mode, MenuItem item) {
        item.setOnMenuItemClickListener(menuItem -> {
            try {
                mode.finish();
            } catch (Exception ignored) {
            }
            return false;
        });
        return true;
    }

    /**
     * Blanks the menu each time the mode is prepared; the false result reports the mode as not
     * updated.
     */
    public boolean onPrepareActionModeCustom(Menu menu) {
        isOpenActionMode = true;
        hideMenu(menu);
        return false;
    }

    /**
     * Keeps the mode so destroyActionMode and hideActionMode can finish it, empties its titles,
     * and repeats hideMenu 300 ms later so items present by then are blanked too.
     */
    private void onCreateActionModeCallback(ActionMode mode, Menu menu) {
        isOpenActionMode = true;
        hideMenu(menu);
        modeRoot = mode;
        mode.setTitle("");
        mode.setSubtitle("");

        new Handler().postDelayed(() -> hideMenu(menu), 300);
    }

    /**
     * Setting the flag false makes the next caret tap be swallowed when the selected action is
     * shown.
     */
    private void onDestroyActionModeCallback() {
        positionLineRoot = -1;
        positionLineEndRoot = -1;
        isOpenActionMode = false;
        if (modeRoot == null) {
            return;
        }
        modeRoot.setTitle("");
        modeRoot.setSubtitle("");
    }

    /**
     * Disables every item and its group and blanks the titles; with more than two items every
     * group found is removed, which removes every item, while two or fewer stay in place disabled
     * and untitled.
     */
    private void hideMenu(Menu menu) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            menu.setGroupEnabled(menu.getItem(i).getGroupId(), false);
            if (!ids.contains(menu.getItem(i).getGroupId())) {
                ids.add(menu.getItem(i).getGroupId());
            }
            menu.getItem(i).setEnabled(false);
            menu.getItem(i).setTitle("");
        }

        if (menu.size() > 2) {
            for (Integer id : ids) {
                menu.removeGroup(id);
            }
        }
    }

    public void onSelectedChange() {

    }

    @Override
    public void setTextIsSelectable(boolean selectable) {
        super.setTextIsSelectable(selectable);
        updateSelectable();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            updateSelectable();
        }
    }

    /**
     * An exception from the framework handler is swallowed and the event reported as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            hideActionSelectedPopup();
        }
        try {
            return super.onTouchEvent(event);
        } catch (Exception ignored) {
        }
        return true;
    }

    /**
     * Toggles enabled off and back on, leaving the final state unchanged, only for selectable
     * enabled text; it runs after setTextIsSelectable and, below Android 9, on attach.
     */
    private void updateSelectable() {
        if (isTextSelectable() && isEnabled()) {
            setEnabled(false);
            setEnabled(true);
        }
    }

    public void updatePosition(int position) {
        this.position = position;
    }

    /**
     * A null list becomes an empty one so drawing and tap code can iterate it.
     */
    public void setSpanModels(List<TextSpan> models) {
        this.spanModels = models;
        if (spanModels == null) {
            spanModels = new ArrayList<>();
        }
    }

    /**
     * A range goes to onLocalSelectionChanged with start and end lines found by the one-less rule
     * of getPositionLineStart, while an empty selection is handled as a tap; nothing is forwarded
     * when end is 0.
     */
    @Override
    public void onSelectionChanged(int start, int end) {
        hideActionSelectedPopup();
        if (listener != null && end > 0) {
            if (end > start) {
                Layout layout = getLayout();
                int offset = -1;
                int startLineIndex = getPositionLineStart(start);
                int endLineIndex = -1;

                // endLineIndex stays -1 if no line contains end.
                for (int i = 0; i < getLineCount(); i++) {
                    if (layout.getLineEnd(i) >= end && end >= layout.getLineStart(i)) {
                        endLineIndex = i - 1;
                        break;
                    }
                }
                // This converts the line index to a pixel offset. For example, startLineIndex = 2
                // with a line height of 40 gives 120. Indexes below 1 use one line height.
                offset = (startLineIndex + 1) * getLineHeight();
                if (startLineIndex < 1) {
                    offset = getLineHeight();
                    startLineIndex = 0;
                }

                listener.onSelectionChanged(startLineIndex, endLineIndex, offset);
            } else {
                onClickChangedHandle(start, end);
            }
        }
    }

    /**
     * For a caret, finds the one-less line index and its pixel offset, e.g. index 3 with a line
     * height of 40 gives 160; that pixel offset is what goes out as the second argument and is
     * compared with positionLineRoot.
     */
    private void onClickChangedHandle(int start, int end) {
        if (listener != null && end > 0) {
            if (end == start) {
                Layout layout = getLayout();
                int startLineIndex = -1;
                for (int i = 0; i < getLineCount(); i++) {
                    if (layout.getLineEnd(i) >= start && start >= layout.getLineStart(i)) {
                        startLineIndex = i - 1;
                        break;
                    }
                }

                int offset = startLineIndex < 1 ? getLineHeight() : (startLineIndex + 1) * getLineHeight();

                listener.onClickChanged(start, offset);
            }
        }
    }

    private void onLocalSelectionChanged(int startLineIndex, int endLineIndex) {
        int pos = getPositionLineStart(getSelectionStart()) > -1 ? getPositionLineStart(getSelectionStart()) : 0;
        isOpenActionMode = true;
        if (pos != startLineIndex) {
            return;
        }

        if (startLineIndex == 0 && positionLineRoot == -1 && endLineIndex == -1) {
            showAdd();
        } else {
            positionLineRoot = startLineIndex;
            if (endLineIndex != -1) {
                showAdd();
            }
            positionLineEndRoot = endLineIndex;

            hideActionMode();
        }
    }

    public int getPositionLineStart(int start) {
        Layout layout = getLayout();
        int startLineIndex = -1;
        for (int i = 0; i < getLineCount(); i++) {
            if (layout.getLineEnd(i) >= start && start >= layout.getLineStart(i)) {
                startLineIndex = i - 1;
                break;
            }
        }
        return startLineIndex;
    }

    /**
     * Finishes the mode only when the last selection had no end line; failures from an already
     * finished mode are ignored.
     */
    private void hideActionMode() {
        if (positionLineEndRoot == -1 && modeRoot != null) {
            try {
                modeRoot.finish();
            } catch (Exception ignored) {
            }

        }
    }

    public void setFirstLineOffsetLength(int length) {
        firstLineOffsetLength = length;
    }

    /**
     * Converts the selection to prefix-relative bounds, ordered and clamped at 0, or leaves both 0
     * without focus; with prefix 4 and selection 10..3, min is max(0, -1) = 0 and max is 6.
     */
    private void updateMinMax() {
        min = 0;
        max = 0;

        if (isFocused()) {
            min = Math.max(0, Math.min(getSelectionStart() - firstLineOffsetLength, getSelectionEnd() - firstLineOffsetLength));
            max = Math.max(0, Math.max(getSelectionStart() - firstLineOffsetLength, getSelectionEnd() - firstLineOffsetLength));
        }
    }

    /**
     * Hides the popup now and again 210 ms later, catching one that appears just after the event.
     */
    public void hideActionSelectedPopup() {
        ActionSelectedPopupUtil.hideActionSelectedPopup(this);
        postDelayed(() -> ActionSelectedPopupUtil.hideActionSelectedPopup(MarkerSpanTextView.this), 210);
    }

    /**
     * Draws the inherited line highlight first, then the sound or selected band, then each color
     * span, all before the text itself.
     */
    @Override
    protected void onDrawBackground(Canvas canvas) {
        super.onDrawBackground(canvas);
        onDrawBackgroundColor(canvas);
        List<TextSpan> colorSpans = Stream.of(spanModels).filter(TextSpan::isColor).toList();
        for (TextSpan textSpan : colorSpans)
            onDrawBackgroundSpan(canvas, textSpan);
    }

    protected void onDrawBackgroundSpan(Canvas canvas, TextSpan textSpan) {
        int startPos = textSpan.getStart_position() + firstLineOffsetLength;
        int endPos = textSpan.getEnd_position() + firstLineOffsetLength;

        for (int i = 0; i < getLineCount(); i++) {
            int lineStart = getLayout().getLineStart(i);
            int lineEnd = getLayout().getLineEnd(i);

            if ((lineStart < startPos && startPos > lineEnd) || endPos < lineStart || lineEnd == startPos) {
                continue;
            }

            onDrawBackgroundSpanItem(i, canvas, textSpan.getActionColor(), lineStart, lineEnd, startPos, endPos);
        }
    }

    private void onDrawBackgroundSpanItem(int i, Canvas canvas, ColorUtil.ActionColor color, int lineStart, int lineEnd, int startPos, int endPos) {
        float width = getPaint().measureText(getText(), lineStart, lineEnd);
        if ((int) width == 0) {
            return;
        }

        float left = getLayout().getLineLeft(i);
        float top = getLayout().getLineTop(i);
        float right = getLayout().getLineRight(i);

        float marginFirstLeft = i == 0 ? leftMarginFirst : 0;
        left += marginFirstLeft;
        width -= marginFirstLeft;

        int height = getLineHeight() > 0 ? getLineHeight() : 1;

        if (startPos > lineStart && startPos < lineEnd) {
            width = getWidthText(startPos, lineEnd);
            left = right - width;
        }

        if (endPos < lineEnd && endPos > lineStart) {
            width -= getWidthText(endPos, lineEnd);
        }

        // The bitmap is placed 5 pixels right of the computed left.
        drawBitmap(canvas, color, (int) width, height, left + 5, top);
    }

    /**
     * While SoundHelper reports playback or repeat only the prefix is banded; otherwise the band
     * covers the rest of the text.
     */
    private void onDrawBackgroundColor(Canvas canvas) {
        if (backgroundColor == 0) {
            return;
        }

        if (SoundHelper.getInstance().isPlay() || SoundHelper.getInstance().isPlayRepeat()) {
            onDrawSoundBackgroundColor(canvas);
        } else {
            onDrawSelectedBackgroundColor(canvas);
        }

    }

    /**
     * The stroke is centered half a line down with thickness height + 5, covering the first line
     * from its left to the measured prefix width.
     */
    private void onDrawSoundBackgroundColor(Canvas canvas) {
        float left = getLayout().getLineLeft(0);
        float top = getLayout().getLineTop(0);
        float right = left + getWidthText(0, firstLineOffsetLength);

        int height = getLineHeight() > 0 ? getLineHeight() : 1;
        top += height / 2;
        drawColorLine(canvas, backgroundColor, left, top, right, height + 5);
    }

    /**
     * Applies the skip rules of onDrawBackgroundSpan to the range from the prefix end to the text
     * end.
     */
    private void onDrawSelectedBackgroundColor(Canvas canvas) {
        int start = firstLineOffsetLength;
        int end = getText().length();

        for (int i = 0; i < getLineCount(); i++) {
            int lineStart = getLayout().getLineStart(i);
            int lineEnd = getLayout().getLineEnd(i);

            if ((lineStart < start && start > lineEnd) || end < lineStart || lineEnd == start) {
                continue;
            }

            onDrawBackgroundColor(i, canvas, backgroundColor, lineStart, lineEnd);
        }
    }

    /**
     * Measures each start..end pair once and reuses the value until setText clears the cache,
     * since the band and span code call this on every draw.
     */
    private float getWidthText(int lineStart, int lineEnd) {
        String key = lineStart + "::" + lineEnd;
        if (!widthTextMap.containsKey(key)) {
            float width = getPaint().measureText(getText(), lineStart, lineEnd);
            widthTextMap.put(key, width);
        }

        return widthTextMap.get(key);
    }

    /**
     * On the first line the band starts after the prefix width; each line runs to its right edge
     * and empty lines are skipped.
     */
    private void onDrawBackgroundColor(int i, Canvas canvas, int backgroundColor, int start, int end) {
        float width = getPaint().measureText(getText(), start, end);
        if ((int) width == 0) {
            return;
        }

        float left = getLayout().getLineLeft(i);
        float top = getLayout().getLineTop(i);
        float right = getLayout().getLineRight(i);

        left = i == 0 ? left + getWidthText(0, firstLineOffsetLength) : left;

        int height = getLineHeight() > 0 ? getLineHeight() : 1;
        top += height / 2;
        drawColorLine(canvas, backgroundColor, left, top, right, height + 5);
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    /**
     * Decorates the given text in place before showing it. Color spans are drawn as backgrounds
     * and underline spans get nothing here; every other span gets a style over its range, italic
     * for bookmarks and bold italic otherwise, plus an icon sized to the line height on the
     * character at its shifted end. A span whose offsets fall outside the text throws and is
     * skipped without affecting the others.
     */
    public void setText(SpannableString text) {
        this.builder = text;
        // Widths measured for the text before, or at another size, no longer hold.
        widthTextMap.clear();
        float lineSpacingMultiplier = Settings.getInstance().getSettingsLineSpacing();

        List<TextSpan> textSpans = Stream.of(spanModels).filter(t -> !t.isColor() && t.getActionType() != ActionType.UNDERLINE).toList();
        for (TextSpan tSpan : textSpans) {
            Bitmap bitmap = BitmapSpanUtil.getInstance().getTextSpanBitmap(getLineHeight(), tSpan.getActionType());
            CenterImageSpan imageSpan = new CenterImageSpan(getContext(), bitmap, lineSpacingMultiplier);
            StyleSpan styleSpan = new StyleSpan(tSpan.getActionType() == ActionType.BOOKMARK ? Typeface.ITALIC : Typeface.BOLD_ITALIC);
            try {
                int startPos = tSpan.getStart_position() + firstLineOffsetLength;
                int endPos = tSpan.getEnd_position() + firstLineOffsetLength;
                builder.setSpan(imageSpan, endPos, endPos + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.setSpan(styleSpan, startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception ignored) {
            }
        }
        super.setText(text);
    }

    /**
     * Each callback carries the position set by updatePosition; isShowSelectedAction decides
     * whether the caret tap after an action mode closes is swallowed.
     */
    public interface MarkerSpanTextViewListener {
        void onTextSpanClick(int position, TextSpan textSpan);

        void onLinkClick(int position, Link link);

        void onItemTextClick(int position);

        void showMarkerActionPanel(int position, String text, int min, int max);

        void hideMarkerActionPanel(int position);

        boolean isShowSelectedAction(int position);
    }

    /**
     * Bridges the overridden selection hooks to the panel logic.
     */
    private interface OnSelectionListener {
        void onSelectionChanged(int startLineIndex, int endLineIndex, int offset);

        void onClickChanged(int offset, int startLineIndex);
    }
}
