package org.soldalio.newbible.util;

import android.app.AlarmManager;
import android.os.Build;

public abstract class AlarmUtils {

    /**
     * From API 31 exact alarms need the user's permission; before that they are always allowed.
     */
    public static boolean canScheduleExactAlarms(AlarmManager alarmManager) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms();
    }
}
