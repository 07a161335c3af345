package org.soldalio.newbible.util;

import java.util.Calendar;

public abstract class DateUtil {

    /**
     * Midnight at the start of today in the device's time zone, in ms.
     */
    public static long getStartDayTime() {
        return getStartDayTime(System.currentTimeMillis());
    }

    /**
     * Midnight at the start of the given time's day in the device's time zone, in ms.
     */
    public static long getStartDayTime(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
