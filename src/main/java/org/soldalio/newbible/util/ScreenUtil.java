/*
 * Serves pixel sizes and the screen width through one shared instance; each call fetches the
 * Resources of BaseApplication's context again rather than holding them.
 */
package org.soldalio.newbible.util;

import android.content.res.Resources;

import org.soldalio.newbible.BaseApplication;

/**
 * Screen measures from the application's resources.
 */
public class ScreenUtil {

    private ScreenUtil() {
    }

    public static ScreenUtil getInstance() {
        return SingletonHelper.INSTANCE;
    }

    private Resources getResources() {
        return BaseApplication.getContext().getResources();
    }

    public int getPixelSize(int dimenRes) {
        return getResources().getDimensionPixelSize(dimenRes);
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Loaded only when getInstance first touches it, so the instance is built lazily and once,
     * under class loading's own locking.
     */
    private static class SingletonHelper {
        private static final ScreenUtil INSTANCE = new ScreenUtil();
    }
}
