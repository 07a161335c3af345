/*
 * Every alarm intent carries an id extra and a type extra, and the type picks the handler. Plan
 * and daily verse handlers read their row fresh from the database on each alarm, then ask
 * NotificationWorker.runAlarm for the next alarm, so each alarm leads to the next only while its
 * row still wants notifying. The notification id comes from the alarm id: plan ids are positive,
 * daily verse alarm ids are negated row ids, and the comeback notification has its own fixed id.
 * showNotification is the one place all three kinds are posted.
 */
package org.soldalio.newbible.service.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.annimon.stream.Stream;
import com.bible.amplifiedbible.R;

import org.soldalio.newbible.PlanModeUtil;
import org.soldalio.newbible.activity.MainActivity;
import org.soldalio.newbible.dao.model.Chapter;
import org.soldalio.newbible.dao.model.DailyVerse;
import org.soldalio.newbible.dao.model.Plan;
import org.soldalio.newbible.dao.model.PlanDay;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.model.PlanMode;
import org.soldalio.newbible.service.db.ChapterDBService;
import org.soldalio.newbible.service.db.DailyVerseDBService;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.PlanDBService;
import org.soldalio.newbible.service.db.TextDBService;
import org.soldalio.newbible.service.notifications.work.NonUsageNotificationWorker;
import org.soldalio.newbible.service.notifications.work.NotificationWorker;
import org.soldalio.newbible.util.SpannedUtil;

/**
 * Receives the alarms of NotificationWorker (a plan or a daily verse) and of
 * NonUsageNotificationWorker (no type), shows their notification and sets the next one.
 */
public class AlarmBroadcast extends BroadcastReceiver {

    /**
     * All three kinds post to this one channel; from API 26 a channel must exist before a
     * notification can use it.
     */
    private static final String CHANNEL_ID = "reminders";
    /**
     * Being fixed, each comeback notification replaces the one before instead of stacking.
     */
    private static final int COMEBACK_NOTIFICATION_ID = 9449;

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent without the extra gives 0.
        long id = intent.getLongExtra(NotificationWorker.EXTRA_ID, 0);
        // Comparing with the constant first lets a null type fall through to the comeback branch
        // without an exception.
        String type = intent.getStringExtra(NotificationWorker.EXTRA_TYPE);
        if (NotificationWorker.EXTRA_TYPE_PLAN.equals(type)) {
            onPlanAlarm(context, id);
        } else if (NotificationWorker.EXTRA_TYPE_DAILY_VERSE.equals(type)) {
            onDailyVerseAlarm(context, id);
        } else {
            showNotification(context, COMEBACK_NOTIFICATION_ID, context.getString(R.string.notification_comeback_title),
                    context.getString(R.string.notification_comeback_text));
            NonUsageNotificationWorker.runAlarm(context);
        }
    }

    /**
     * Names the plan's first unread day. A plan stopped, silenced or read to the end gets no
     * notification and no next alarm.
     */
    private void onPlanAlarm(Context context, long id) {
        PlanDBService planDBService = DaoServiceFactory.getInstance().getService(PlanDBService.class);
        Plan plan = planDBService.getPlanById(id, false);
        // Returning here arms no next alarm, so the chain stops;
        // NotificationDataService.setNewPlans arms it again for a plan that is started with notify
        // on.
        if (plan == null || !plan.isStarted() || !plan.isNotify()) {
            return;
        }
        // Days are taken in getPlanDays order and the first unread one is due: with days 1 and 2
        // read, day 3 is named.
        PlanDay day = Stream.of(plan.getPlanDays()).filter(planDay -> !planDay.isReaded()).findFirst().orElse(null);
        if (day == null) {
            return;
        }
        PlanMode mode = PlanModeUtil.getPlansMode().get(plan.getMode_id());
        // The mode's name is the title; the text gets the day number and the mode's day count,
        // e.g. 3 and 30.
        showNotification(context, (int) id, mode.getNameString(),
                context.getString(R.string.notification_plan_day, day.getDay(), mode.getDayCount()));
        NotificationWorker.runAlarm(context, id, NotificationWorker.EXTRA_TYPE_PLAN, plan.getNotifyTime());
    }

    /**
     * Shows the verse the daily verse holds now, with its reference as the title.
     */
    private void onDailyVerseAlarm(Context context, long alarmId) {
        DaoServiceFactory factory = DaoServiceFactory.getInstance();
        DailyVerseDBService dailyVerseDBService = factory.getService(DailyVerseDBService.class);
        // alarmId is the negated row id, and getDailyVerseAlarmId negates it back: alarm -5 reads
        // daily verse 5.
        DailyVerse dailyVerse = dailyVerseDBService.readById(NotificationDataService.getDailyVerseAlarmId(alarmId));
        if (dailyVerse == null || !dailyVerse.isNotify()) {
            return;
        }
        TextDBService textDBService = factory.getService(TextDBService.class);
        // With no verse id, or no row for it, nothing is shown, but the next alarm is still armed
        // below.
        Text verse = dailyVerse.getVerse_id() == null ? null : textDBService.readById(dailyVerse.getVerse_id());
        if (verse != null) {
            ChapterDBService chapterDBService = factory.getService(ChapterDBService.class);
            Chapter chapter = chapterDBService.readById(verse.getChapter_id());
            // The negative id keeps daily verse notifications apart from plan ones; the title
            // reads e.g. "Title 3:16", and the verse's HTML is reduced to plain text.
            showNotification(context, (int) alarmId,
                    chapter.getTitle() + " " + verse.getChapter_num() + ":" + verse.getPosition(),
                    SpannedUtil.fromHtml(verse.getText()).toString());
        }
        NotificationWorker.runAlarm(context, alarmId, NotificationWorker.EXTRA_TYPE_DAILY_VERSE, dailyVerse.getNotifyTime());
    }

    /**
     * A tap opens the app and removes the notification.
     */
    private void showNotification(Context context, int id, String title, String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel again with the same id does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 and the same intent give every notification one shared PendingIntent,
        // which FLAG_UPDATE_CURRENT refreshes; FLAG_IMMUTABLE exists only from API 23.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE :
                        PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        // Notifying again with an id already shown replaces that notification.
        manager.notify(id, notification);
    }
}
