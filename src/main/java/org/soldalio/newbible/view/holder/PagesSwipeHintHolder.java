/*
 * Shows a swipe hint overlay and hides it either by a tap on its background or close view, or
 * automatically after a delay. hide() cancels the pending automatic hide, sets the view GONE and
 * notifies the HideHintListener. Because the listener is told on every hide call, hiding an
 * already hidden hint notifies it again.
 */
package org.soldalio.newbible.view.holder;

import android.view.View;

import com.bible.amplifiedbible.R;

public class PagesSwipeHintHolder {
    private HideHintListener hideHintListener;
    private View viewParent;
    /**
     * Kept as one instance so that removeCallbacks matches what postDelayed queued; a method
     * reference built anew at each call could fail that identity match.
     */
    private final Runnable autoHide = this::hide;

    public PagesSwipeHintHolder(View hintPagesSwipeLayout, HideHintListener hideHintListener) {
        viewParent = hintPagesSwipeLayout;
        this.hideHintListener = hideHintListener;
        View.OnClickListener onCloseClickListener = view -> hide();
        // Background and close view share one listener, so both exits behave the same.
        viewParent.findViewById(R.id.bgContainer).setOnClickListener(onCloseClickListener);
        viewParent.findViewById(R.id.closeView).setOnClickListener(onCloseClickListener);
    }

    public void hide() {
        if (viewParent == null) return;
        viewParent.removeCallbacks(autoHide);
        viewParent.setVisibility(View.GONE);
        if (hideHintListener != null) {
            hideHintListener.onHide();
        }
    }

    public void show() {
        if (viewParent == null) return;
        viewParent.setVisibility(View.VISIBLE);
        // Auto-hides 9000 ms after the last show. hide() cancels a pending auto-hide, so a hint
        // closed by hand reports onHide once.
        viewParent.removeCallbacks(autoHide);
        viewParent.postDelayed(autoHide, 9000);
    }

    public interface HideHintListener {
        void onHide();
    }
}
