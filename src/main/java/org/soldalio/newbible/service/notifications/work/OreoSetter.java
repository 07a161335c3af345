/*
 * Overrides only setRTCAlarm and inherits setInexactAlarm. It schedules an exact wake-up alarm
 * that may fire in idle mode, but only when AlarmUtils.canScheduleExactAlarms permits; otherwise
 * it schedules nothing.
 */
package org.soldalio.newbible.service.notifications.work;

import android.app.AlarmManager;
import android.app.PendingIntent;

import androidx.core.app.AlarmManagerCompat;

import org.soldalio.newbible.util.AlarmUtils;

class OreoSetter extends ISetAlarmStrategy {

    @Override
    void setRTCAlarm(AlarmManager alarmManager, long notifyTime, PendingIntent intent) {
        if (AlarmUtils.canScheduleExactAlarms(alarmManager)) {
        AlarmManagerCompat.setExactAndAllowWhileIdle(alarmManager, AlarmManager.RTC_WAKEUP, notifyTime, intent);}
    }
}
