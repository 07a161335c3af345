package org.soldalio.newbible.util;

import android.content.Context;
import android.text.Layout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bible.amplifiedbible.R;

import org.soldalio.newbible.model.ActionType;

/**
 * The actions offered for a text selection: the ten highlight colours, bookmark, underline and
 * note. One popup at a time, shown under the selection it was offered for; it does not take focus,
 * so the selection stays.
 */
public abstract class ActionSelectedPopupUtil {
    private static PopupWindow popup;
    private static TextView anchor;
    private static int selectionStart;
    private static int selectionEnd;

    public static void showActionSelectedPopup(TextView view, ActionSelectedListener listener) {
        dismissActionSelectedPopup();
        Context context = view.getContext();
        View content = LayoutInflater.from(context).inflate(R.layout.popup_action_selected, null);
        LinearLayout colorsView = content.findViewById(R.id.colorsView);
        int size = context.getResources().getDimensionPixelSize(R.dimen.action_color_size);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.indent_small);
        for (ColorUtil.ActionColor color : ColorUtil.ActionColor.values()) {
            ImageView colorView = new ImageView(context);
            colorView.setPadding(padding, padding, padding, padding);
            colorView.setImageBitmap(BitmapSpanUtil.getInstance().getBitmapFromResource(color, size, size));
            colorView.setOnClickListener(v -> onAction(listener, ActionType.COLOR, color));
            colorsView.addView(colorView);
        }
        content.findViewById(R.id.bookmarkView).setOnClickListener(v -> onAction(listener, ActionType.BOOKMARK, null));
        content.findViewById(R.id.underlineView).setOnClickListener(v -> onAction(listener, ActionType.UNDERLINE, null));
        content.findViewById(R.id.noteView).setOnClickListener(v -> onAction(listener, ActionType.NOTE, null));

        anchor = view;
        selectionStart = view.getSelectionStart();
        selectionEnd = view.getSelectionEnd();
        popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Below the last selected line, clear of the selection handles.
        Layout layout = view.getLayout();
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int y = location[1] + view.getTotalPaddingTop() + size + layout.getLineBottom(layout.getLineForOffset(selectionEnd));
        popup.showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, y);
    }

    public static boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    /**
     * Hides the popup unless it belongs to this view's current selection, so a touch or a
     * selection change anywhere else closes it.
     */
    public static void hideActionSelectedPopup(View view) {
        if (popup == null || (view == anchor && anchor.getSelectionStart() == selectionStart
                && anchor.getSelectionEnd() == selectionEnd)) {
            return;
        }
        dismissActionSelectedPopup();
    }

    public static void dismissActionSelectedPopup() {
        if (popup != null) {
            popup.dismiss();
        }
        popup = null;
        anchor = null;
    }

    private static void onAction(ActionSelectedListener listener, ActionType actionType, ColorUtil.ActionColor color) {
        dismissActionSelectedPopup();
        listener.onActionSelected(actionType, color);
    }

    /**
     * The colour is set for ActionType.COLOR only.
     */
    public interface ActionSelectedListener {
        void onActionSelected(ActionType actionType, ColorUtil.ActionColor actionColor);
    }
}
