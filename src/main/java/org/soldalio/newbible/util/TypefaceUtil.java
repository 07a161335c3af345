/*
 * Holds the app's fonts as a singleton. Loading installs Calligraphy into ViewPump with a default
 * font path and fills an EnumMap with three bundled typefaces keyed by FontTypeface. initFonts
 * does this on an RxJava IO thread, so getTypeface returns null until loading has finished. The
 * no-argument getTypeface uses the font type chosen in Settings.
 */
package org.soldalio.newbible.util;

import android.content.Context;
import android.graphics.Typeface;

import com.bible.amplifiedbible.R;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.EnumMap;

import org.soldalio.newbible.model.FontTypeface;

public class TypefaceUtil {
    private EnumMap<FontTypeface, Typeface> typefaceMap;

    private TypefaceUtil() {
    }

    /**
     * Any failure loading the asset yields null, so the map can hold null values.
     */
    private Typeface createFromAsset(Context context, String path) {
        try {
            return Typeface.createFromAsset(context.getAssets(), path);
        } catch (Exception e) {
        }
        return null;
    }

    public static TypefaceUtil getInstance() {
        // Holder idiom: INSTANCE is created the first time SingletonHelper is touched, and JVM
        // class initialization makes that creation happen once.
        return SingletonHelper.INSTANCE;
    }

    /**
     * The boolean result only gives the Observable something to emit.
     */
    private boolean init(Context context) {
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/Roboto-Regular.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());

        typefaceMap = new EnumMap<>(FontTypeface.class);
        typefaceMap.put(FontTypeface.SANS, createFromAsset(context, "fonts/RobotoSlab-Regular.ttf"));
        typefaceMap.put(FontTypeface.SERIF, createFromAsset(context, "fonts/Ubuntu-Light.ttf"));
        typefaceMap.put(FontTypeface.MONOSPACE, createFromAsset(context, "fonts/SpaceMono-Regular.ttf"));
        return true;
    }

    public Typeface getTypeface() {
        return getTypeface(Settings.getInstance().getSettingsFontType());
    }

    public Typeface getTypeface(FontTypeface fontType) {
        // Returns null when the fonts are not loaded yet, the type has no entry, or its asset
        // failed to load.
        return typefaceMap != null && typefaceMap.containsKey(fontType) ? typefaceMap.get(fontType) : null;
    }

    public void initFonts(Context context) {
        // defer delays init until subscription, so it runs on the IO scheduler rather than the
        // caller's thread; the emitted value is ignored.
        Observable.defer(() -> Observable.just(init(context)))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe();
    }

    private static abstract class SingletonHelper {
        private static final TypefaceUtil INSTANCE = new TypefaceUtil();
    }
}
