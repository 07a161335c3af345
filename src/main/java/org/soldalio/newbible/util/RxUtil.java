package org.soldalio.newbible.util;

import io.reactivex.ObservableTransformer;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Transformers for compose(): the work runs off the main thread and the results arrive on it.
 */
public abstract class RxUtil {

    public static <T> ObservableTransformer<T, T> applyBgSchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> SingleTransformer<T, T> applyBgSchedulersSingle() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Network calls wait on the io pool like the database work does.
     */
    public static <T> ObservableTransformer<T, T> applyNetSchedulers() {
        return applyBgSchedulers();
    }
}
