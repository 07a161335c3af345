package org.soldalio.newbible.view.animation;

import android.content.Context;

/**
 * Slides the panel in from below. onShow runs as the slide starts, so the panel is seen coming in.
 */
public class BottomPanelAnimShow extends BottomPanelAnim {

    public BottomPanelAnimShow(Context context, Runnable onShow) {
        super(context, 1f, 0f, true, onShow);
    }
}
