package org.soldalio.newbible.view.animation;

import android.content.Context;

/**
 * Slides the panel down out of sight. onHidden runs when the slide ends.
 */
public class BottomPanelAnimHide extends BottomPanelAnim {

    public BottomPanelAnimHide(Context context, Runnable onHidden) {
        super(context, 0f, 1f, false, onHidden);
    }
}
