package org.soldalio.newbible.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import androidx.core.content.ContextCompat;

import com.bible.amplifiedbible.R;

import org.soldalio.newbible.BaseApplication;
import org.soldalio.newbible.model.ActionType;

/**
 * Bitmaps drawn into verse rows: the marker behind highlighted text in each ActionColor and the
 * icon after a bookmark or note. Drawn once per kind and size, then kept while memory allows.
 */
public class BitmapSpanUtil {
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };

    private BitmapSpanUtil() {
    }

    public static BitmapSpanUtil getInstance() {
        return SingletonHelper.INSTANCE;
    }

    /**
     * The marker drawable in the colour, width by height pixels (at least one each).
     */
    public Bitmap getBitmapFromResource(ColorUtil.ActionColor color, int width, int height) {
        return getBitmap(R.drawable.bg_marker, color.getColor(), width, height);
    }

    /**
     * A square icon as tall as the line: a note's, or a bookmark's for the other marks drawn as
     * icons.
     */
    public Bitmap getTextSpanBitmap(int lineHeight, ActionType actionType) {
        int icon = actionType == ActionType.NOTE ? R.drawable.ic_note : R.drawable.ic_bookmark;
        return getBitmap(icon, null, lineHeight, lineHeight);
    }

    /**
     * A null tint keeps the drawable's own colours.
     */
    private Bitmap getBitmap(int drawableRes, Integer tint, int width, int height) {
        String key = drawableRes + "::" + tint + "::" + width + "::" + height;
        Bitmap bitmap = cache.get(key);
        if (bitmap != null) {
            return bitmap;
        }
        bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Drawable drawable = ContextCompat.getDrawable(BaseApplication.getContext(), drawableRes).mutate();
        if (tint != null) {
            drawable.setColorFilter(tint, PorterDuff.Mode.SRC_IN);
        }
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        cache.put(key, bitmap);
        return bitmap;
    }

    private static class SingletonHelper {
        private static final BitmapSpanUtil INSTANCE = new BitmapSpanUtil();
    }
}
