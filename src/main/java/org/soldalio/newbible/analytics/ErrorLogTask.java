/*
 * Formats an ErrorModel into one multi-line string and writes it to the Android error log. The
 * work is wrapped in an RxJava Observable, so nothing is built or logged until something
 * subscribes.
 */
package org.soldalio.newbible.analytics;

import android.util.Log;

import io.reactivex.Observable;

public abstract class ErrorLogTask {

    private static final String TAG = "ErrorLog";

    /**
     * Writes the report to the log on subscription and emits true.
     */
    public static Observable<Boolean> onLogError(ErrorModel model) {
        // A null model makes the callable throw at subscription, and RxJava delivers that as
        // onError rather than throwing here.
        return Observable.fromCallable(() -> {
            StringBuilder sb = new StringBuilder()
                    .append("SDK ").append(model.getSdkInt())
                    .append(", ").append(model.getDevice())
                    .append(": ").append(model.getMessage());
            // A null trace is skipped, so the log holds just the header, for example "SDK 28, dev:
            // boom".
            if (model.getStackTrace() != null) {
                for (StackTraceElement element : model.getStackTrace()) {
                    sb.append("\n\tat ").append(element);
                }
            }
            Log.e(TAG, sb.toString());
            return true;
        });
    }
}
