/*
 * Downloads an image from a URL and decodes it into a Bitmap, offered as an RxJava Observable.
 */
package org.soldalio.newbible.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import io.reactivex.Observable;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public abstract class SimpleImageLoader {

    private static Bitmap load(String strUrl) throws IOException {
        URL url = new URL(strUrl);
        // try-with-resources closes the connection stream once decoding finishes.
        try (InputStream in = url.openConnection().getInputStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * Nothing is fetched until subscription, and the work runs on the subscribing thread because
     * no scheduler is set. A bad URL or an IO error reaches subscribers through onError.
     */
    public static Observable loadObservable(final String strUrl) {
        return Observable.create(emitter -> {
            try {
                emitter.onNext(load(strUrl));
            } catch (Exception e) {
                emitter.onError(e);
            }
            emitter.onComplete();
        });
    }
}
