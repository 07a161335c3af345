/*
 * Wraps one TranslateAnimation that moves a view by fractions of its own height over the
 * platform's short animation time and runs a Runnable once the slide starts or once it ends; the
 * two subclasses pick the direction and the moment. clear() drops the callback before cancelling
 * the slide.
 */
package org.soldalio.newbible.view.animation;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * A vertical slide of the bottom panel by its own height, with a callback at its start or end.
 */
abstract class BottomPanelAnim {
    private final Animation animation;
    private Runnable callback;

    BottomPanelAnim(Context context, float fromY, float toY, boolean callOnStart, Runnable callback) {
        this.callback = callback;
        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(context.getResources().getInteger(android.R.integer.config_shortAnimTime));
        // Without this the view snaps back to its start position once the slide ends.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
                if (callOnStart) onCallback();
            }

            @Override
            public void onAnimationEnd(Animation a) {
                if (!callOnStart) onCallback();
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
    }

    private void onCallback() {
        if (callback != null) {
            callback.run();
        }
    }

    public Animation getAnimation() {
        return animation;
    }

    /**
     * Stops the slide; the callback is not run any more.
     */
    public void clear() {
        // Nulled before cancel, since cancelling a running slide fires onAnimationEnd, which must
        // not run the hide callback.
        callback = null;
        animation.cancel();
    }
}
