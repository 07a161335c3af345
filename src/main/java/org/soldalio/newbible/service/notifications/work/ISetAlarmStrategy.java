package org.soldalio.newbible.service.notifications.work;

import android.app.AlarmManager;
import android.app.PendingIntent;

import androidx.core.app.AlarmManagerCompat;

/**
 * How alarms are set on this API level (SetterFabric picks one).
 */
abstract class ISetAlarmStrategy {

    /**
     * Needs no exact-alarm permission; the system may move the alarm a little, also in idle mode.
     */
    void setInexactAlarm(AlarmManager alarmManager, long time, PendingIntent pendingIntent) {
        AlarmManagerCompat.setAndAllowWhileIdle(alarmManager, AlarmManager.RTC_WAKEUP, time, pendingIntent);
    }

    abstract void setRTCAlarm(AlarmManager alarmManager, long time, PendingIntent pendingIntent);
}
