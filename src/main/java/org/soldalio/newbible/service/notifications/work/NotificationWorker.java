/*
 * Schedules and cancels per-id broadcast alarms delivered to AlarmBroadcast, and defines the extra
 * keys those broadcasts carry. runAlarm puts id, type and a time-of-day offset into the intent,
 * picks the next moment that offset falls on, and passes it to the strategy from SetterFabric.
 * removeAlarm rebuilds a matching PendingIntent so the same alarm can be cancelled.
 */
package org.soldalio.newbible.service.notifications.work;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import org.soldalio.newbible.service.notifications.AlarmBroadcast;
import org.soldalio.newbible.util.DateUtil;

public abstract class NotificationWorker {
    public static String EXTRA_ID = "intent.extra.alarm";
    public static String EXTRA_TYPE = "intent.extra.type";
    public static String EXTRA_TYPE_PLAN = "intent.extra.type.plan";
    public static String EXTRA_TIME = "intent.extra.time";
    public static String EXTRA_TYPE_DAILY_VERSE = "intent.extra.type.dailyVerse";

    public static void removeAlarm(Context context, long id) {
        Intent intent = new Intent("com.bible.amplifiedbible.ACTION_INEXACT_FIRED");
        intent.setClass(context, AlarmBroadcast.class);
        // Cancelling works because PendingIntent matching ignores extras: the same action, target
        // class and request code as in runAlarm identify the same alarm. The id is cast to int, so
        // ids that differ only above the low 32 bits share a request code.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) id,
                intent, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE :
                        PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        alarmManager.cancel(pendingIntent);
    }

    public static void runAlarm(Context context, long id, String type, long notifyTime) {
        Intent intent = new Intent("com.bible.amplifiedbible.ACTION_INEXACT_FIRED");
        intent.setClass(context, AlarmBroadcast.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_TIME, notifyTime);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) id,
                intent, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE :
                        PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The notifyTime extra keeps the raw offset, while the alarm fires at the absolute time
        // computed from it.
        long time = getNotifyTime(notifyTime);
        SetterFabric.getAlarmStrategy().setInexactAlarm(alarmManager, time, pendingIntent);
    }

    /**
     * notifyTime is an offset in ms from DateUtil.getStartDayTime(). It returns today's occurrence
     * if still ahead, else the one a day later. Example: offset 32,400,000 (9 h) and now 10 h past
     * startDay gives startDay + 86,400,000 + 32,400,000. When now equals today's time exactly, the
     * strict < also picks the next day.
     */
    private static long getNotifyTime(long notifyTime) {
        long startDay = DateUtil.getStartDayTime();
        long currentTime = System.currentTimeMillis();
        long notifyTimeToday = startDay + notifyTime;
        if (currentTime < notifyTimeToday) {
            return notifyTimeToday;
        } else {
            return startDay + 1000 * 60 * 60 * 24 + notifyTime;
        }
    }
}
