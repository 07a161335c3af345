package org.soldalio.newbible.service;

import android.content.Context;
import android.content.SharedPreferences;

import org.soldalio.newbible.BaseApplication;
import org.soldalio.newbible.util.DateUtil;

/**
 * Tells the daily verses when a new calendar day has begun. The last day seen is kept in
 * preferences, so only the first call of each day returns true, across restarts too.
 */
public class DailyVerseService {
    private static final String PREFERENCES = "DailyVerseService_preference";
    private static final String LAST_DAY = "lastDay";

    private DailyVerseService() {
    }

    public static DailyVerseService getInstance() {
        return SingletonHelper.INSTANCE;
    }

    public synchronized boolean isNewDay() {
        long today = DateUtil.getStartDayTime();
        SharedPreferences prefs = BaseApplication.getContext()
                .getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        if (prefs.getLong(LAST_DAY, 0) == today) {
            return false;
        }
        prefs.edit().putLong(LAST_DAY, today).apply();
        return true;
    }

    private static class SingletonHelper {
        private static final DailyVerseService INSTANCE = new DailyVerseService();
    }
}
