/*
 * Drives a chapter page's bottom action panel and the floating complete button beside it. The
 * constructor binds five views, sends copy, share, settings and complete clicks to the
 * BottomPanelListener, and builds show and hide animations whose callbacks set the panel's final
 * visibility. Copy and share ask the listener for the selected list and turn it into text with the
 * chapter's id and number. updateCompleteButtonState derives the button's tint, icon alpha,
 * clickability and elevation from the share of selected items; when the read flag is set it
 * applies the full primary-colored look instead.
 */
package org.soldalio.newbible.view.holder;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bible.amplifiedbible.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

import org.soldalio.newbible.dao.model.Chapter;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.EmailUtils;
import org.soldalio.newbible.util.Settings;
import org.soldalio.newbible.util.ShareTextUtil;
import org.soldalio.newbible.view.animation.BottomPanelAnimHide;
import org.soldalio.newbible.view.animation.BottomPanelAnimShow;

public class BottomPanelHolder {

    /**
     * Set only through setRead. While true, updateCompleteButtonState ignores the selection
     * counts.
     */
    private boolean read;

    @BindView(R.id.soundPlayView)
    RelativeLayout soundPlayView;

    @BindView(R.id.soundRepeatView)
    RelativeLayout soundRepeatView;

    @BindView(R.id.shareView)
    ImageView shareView;

    @BindView(R.id.settingsView)
    ImageView settingsView;

    @BindView(R.id.copyView)
    ImageView copyView;

    /**
     * The whole layout passed in; showPanel, hidePanel and isShow all test its visibility.
     */
    private View panel;
    private FloatingActionButton completeButton;

    private Chapter chapter;

    private BottomPanelListener panelListener;

    private BottomPanelAnimHide bottomPanelAnimHide;
    private BottomPanelAnimShow bottomPanelAnimShow;

    /**
     * Created lazily by setFABIconAlpha. willBeWhite is a fresh drawable from myFabSrc's constant
     * state and is mutated before tinting, so the color filter lands on its own state and not on
     * shared state.
     */
    private Drawable myFabSrc;
    private Drawable willBeWhite;

    public BottomPanelHolder(View fragmentLayout, FloatingActionButton completeButton, BottomPanelListener bottomPanelListener, Chapter item) {
        chapter = item;
        panel = fragmentLayout;
        this.completeButton = completeButton;
        this.panelListener = bottomPanelListener;
        // Fields are assigned before binding, and binding happens before initActions, which
        // attaches listeners to the bound views.
        ButterKnife.bind(this, fragmentLayout);
        initActions();
        initAnimations();
    }

    private void copyShare(boolean isCopy) {
        // Does nothing without a listener or chapter, and also when the listener returns a null or
        // empty selection.
        if (panelListener == null || chapter == null) return;
        List selectedList = panelListener.getSelectedList();

        if (selectedList == null || selectedList.isEmpty()) {
            return;
        }
        String text = ShareTextUtil.prepareText(selectedList, chapter.getId(), chapter.getNum(), true);
        if (isCopy) {
            ClipboardManager clipboard = (ClipboardManager) panel.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", text);
            // Any exception while setting the clip is ignored, and the "copied" toast is still
            // shown.
            try {
                clipboard.setPrimaryClip(clip);
            } catch (Exception e) {
            }
            Toast.makeText(panel.getContext(), R.string.copied, Toast.LENGTH_SHORT).show();
        } else {
            // Sharing goes through the email helper with the feedback address and subject
            // resources, and the body is the app name, ". ", then the text.
            EmailUtils.sendShare(panel.getContext(),
                    new String[]{panel.getContext().getResources().getString(R.string.feedback_email)},
                    panel.getContext().getResources().getString(R.string.feedback_subject), panel.getContext().getString(R.string.app_name) + ". " + text);
        }
    }

    private int getElevation() {
        return 0;
    }

    private void initActions() {
        copyView.setOnClickListener(view -> copyShare(true));

        shareView.setOnClickListener(view -> copyShare(false));

        // completeButton comes from the constructor rather than from binding, so the holder does
        // not own where it sits in the layout.
        completeButton.setOnClickListener(view -> onCompleteReadClick());

        settingsView.setOnClickListener(view -> {
            if (panelListener != null) {
                panelListener.onOpenSettingsClick();
            }
        });
    }

    private void initAnimations() {
        // The panel's end visibility comes from these callbacks: VISIBLE after the show animation
        // and GONE after the hide animation.
        bottomPanelAnimShow = new BottomPanelAnimShow(panel.getContext(),
                () -> panel.setVisibility(View.VISIBLE));

        bottomPanelAnimHide = new BottomPanelAnimHide(panel.getContext(),
                () -> panel.setVisibility(View.GONE));
    }

    private void initFABIcon() {
        myFabSrc = completeButton.getContext().getResources().getDrawable(R.drawable.ic_done_white_24dp);
        willBeWhite = myFabSrc.getConstantState().newDrawable();
    }

    private void onCompleteReadClick() {
        if (panelListener == null) return;
        panelListener.onCompleteReadClick();
    }

    /**
     * Above API 25 the platform View.setElevation is used; older versions go through the button's
     * compat elevation, and any exception there is ignored.
     */
    private void setCompatElevation(float elevation) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            completeButton.setElevation(elevation);
        } else try {
            completeButton.setCompatElevation(elevation);
        } catch (Exception e) {
        }
    }

    /**
     * White with the given alpha (0–255) is multiplied onto the icon. Everything sits in one try
     * block, so any failure leaves the current icon in place.
     */
    private void setFABIconAlpha(int alpha) {
        try {
            if (myFabSrc == null || willBeWhite == null) {
                initFABIcon();
            }

            int color = ColorUtils.setAlphaComponent(
                    ContextCompat.getColor(completeButton.getContext(),
                            R.color.white), alpha);

            willBeWhite.mutate().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            completeButton.setImageDrawable(willBeWhite);
        } catch (Exception e) {

        }
    }

    /**
     * Read look: small indent elevation, primary tint, clickable and a fully opaque icon.
     */
    private void setReadState() {
        setCompatElevation(completeButton.getContext().getResources().getDimensionPixelSize(R.dimen.indent_small));
        completeButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(completeButton.getContext(), R.color.colorPrimary)));
        completeButton.setClickable(true);
        setFABIconAlpha(255);
    }

    /**
     * Call this only at teardown: afterwards both animations are null, and showPanel or hidePanel
     * would fail on them.
     */
    public void clearAnimations() {
        bottomPanelAnimShow.clear();
        bottomPanelAnimHide.clear();
        bottomPanelAnimShow = null;
        bottomPanelAnimHide = null;
    }

    public void clearListeners() {
        copyView.setOnClickListener(null);
        shareView.setOnClickListener(null);
        completeButton.setOnClickListener(null);
        settingsView.setOnClickListener(null);
    }

    public void hidePanel() {
        // Cancels any running animation first, so a hide that interrupts a show is not overridden;
        // when the panel is already not visible, no animation starts.
        panel.clearAnimation();
        if (panel.getVisibility() != View.VISIBLE) {
            return;
        }
        panel.startAnimation(bottomPanelAnimHide.getAnimation());
    }

    public void hidePanelWithoutAnimation() {
        panel.setVisibility(View.GONE);
    }

    public boolean isRead() {
        return read;
    }

    public boolean isShow() {
        return panel.getVisibility() == View.VISIBLE;
    }

    public void setPanelListener(BottomPanelListener panelListener) {
        this.panelListener = panelListener;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void showPanel() {
        // Icon modes and audio-button visibility are refreshed on every call, even when the panel
        // is already visible and only the animation is skipped.
        panel.clearAnimation();
        ColorUtil.getInstance().prepareIconMode(copyView);
        ColorUtil.getInstance().prepareIconMode(shareView);
        ColorUtil.getInstance().prepareIconMode(soundPlayView);
        ColorUtil.getInstance().prepareIconMode(soundRepeatView);
        ColorUtil.getInstance().prepareIconMode(settingsView);
        int audioVisibility = Settings.getInstance().isSettingsHideAudio() ? View.GONE : View.VISIBLE;
        soundPlayView.setVisibility(audioVisibility);
        soundRepeatView.setVisibility(audioVisibility);
        if (panel.getVisibility() == View.VISIBLE) {
            return;
        }
        panel.startAnimation(bottomPanelAnimShow.getAnimation());
    }

    /**
     * With 10 items, 4 selected and isDynamic set, alpha is 4/10*255 = 102. Without isDynamic,
     * alpha is always 125. With 0 items the button only turns transparent, and its clickability
     * stays as it was.
     */
    public void updateCompleteButtonState(int allInThisPage, int countOfSelected, boolean isDynamic) {
        if (read) {
            setReadState();
            return;
        }

        completeButton.setVisibility(View.VISIBLE);
        // getElevation always gives 0, so while unread the button sits flat; it is set here and
        // again after the tint.
        setCompatElevation(getElevation());

        if (allInThisPage < 1) {
            completeButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(completeButton.getContext(), android.R.color.transparent)));
            return;
        }
        completeButton.setClickable(true);
        // The cast truncates, so 1 of 3 gives 85.
        int alpha = isDynamic ? (int) (countOfSelected / (double) allInThisPage * 255) : 125;

        // An alpha above 255, e.g. 12 selected of 10, gives -1, which as an ARGB int is opaque
        // white.
        int defColor = alpha >= 0 && alpha <= 255 ? ColorUtils.setAlphaComponent(ContextCompat.getColor(completeButton.getContext(),
                R.color.page_done_button_uncheck), alpha) : -1;

        if (alpha == 0) {
            // Nothing is selected, so the button stops taking clicks until the next update makes
            // it clickable again.
            completeButton.setClickable(false);
        }

        setCompatElevation(getElevation());

        completeButton.setBackgroundTintList(ColorStateList.valueOf(defColor));

        setFABIconAlpha(alpha);

        // Very faint states, e.g. 1 of 10 giving 25, also get compat elevation 0, so no shadow
        // shows.
        if (alpha < 30) {
            try {
                completeButton.setCompatElevation(0f);
            } catch (Exception e) {
            }
        }
    }


    /**
     * getSelectedList supplies the raw list that ShareTextUtil turns into text; null or empty
     * makes copy and share do nothing.
     */
    public interface BottomPanelListener {
        List getSelectedList();

        void onCompleteReadClick();

        void onOpenSettingsClick();
    }
}
