/*
 * Logs analytics events through a single shared instance. Each event is written as one info line
 * of its name followed by key=value pairs from the optional Bundle.
 */
package org.soldalio.newbible.analytics;

import android.os.Bundle;
import android.util.Log;

/**
 * Writes analytics events to the log; the app sends them nowhere else.
 */
public class AnalyticsModule {

    private static final String TAG = "Analytics";

    /**
     * Private, so logger() gives the only instance.
     */
    private AnalyticsModule() {
    }

    /**
     * The holder class is initialized on the first call, and class initialization makes that
     * creation happen once even across threads.
     */
    public static AnalyticsModule logger() {
        return SingletonHelper.INSTANCE;
    }

    public void logEvent(AnalyticsEvent event, Bundle params) {
        StringBuilder sb = new StringBuilder(event.name());
        // With null params only the event name is logged, for example "UPDATE_DB_START".
        if (params != null) {
            for (String key : params.keySet()) {
                // Each pair is appended as " key=value"; a Bundle holding code=3 gives
                // "UPDATE_DB_ERROR code=3", with pairs in the Bundle's key order.
                sb.append(' ').append(key).append('=').append(params.get(key));
            }
        }
        Log.i(TAG, sb.toString());
    }

    private static class SingletonHelper {
        private static final AnalyticsModule INSTANCE = new AnalyticsModule();
    }
}
