/*
 * Schedules one broadcast to AlarmBroadcast seven days from now, carrying id 9449 under the extra
 * key defined in NotificationWorker.
 */
package org.soldalio.newbible.service.notifications.work;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.concurrent.TimeUnit;

import org.soldalio.newbible.service.notifications.AlarmBroadcast;

public abstract class NonUsageNotificationWorker {

    public static void runAlarm(Context context) {
        Intent intent = new Intent("com.bible.amplifiedbible.ACTION_INEXACT_FIRED");
        intent.setClass(context, AlarmBroadcast.class);
        intent.putExtra(NotificationWorker.EXTRA_ID, 9449L);


        // Request code 9449 with FLAG_UPDATE_CURRENT makes each call reuse the same PendingIntent,
        // so a new call replaces the pending alarm instead of adding another. Because action,
        // target class and request code match, NotificationWorker.removeAlarm(context, 9449)
        // cancels it. FLAG_IMMUTABLE is added only from API 23 (M) on.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 9449,
                intent, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE :
                        PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Seven days is 604,800,000 ms added to the current wall-clock time.
        long time = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(7);
        SetterFabric.getAlarmStrategy().setInexactAlarm(alarmManager, time, pendingIntent);
    }

}
