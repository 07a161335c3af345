/*
 * Implements both alarm operations of ISetAlarmStrategy the same way: each schedules an exact,
 * device-waking alarm at the given wall-clock time through AlarmManager.setExact.
 */
package org.soldalio.newbible.service.notifications.work;

import android.app.AlarmManager;
import android.app.PendingIntent;

class KitKatSetter extends ISetAlarmStrategy {
    @Override
    void setInexactAlarm(AlarmManager alarmManager, long time, PendingIntent pendingIntent) {

        alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent);
    }

    @Override
    void setRTCAlarm(AlarmManager alarmManager, long time, PendingIntent pendingIntent) {
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent);
    }
}
