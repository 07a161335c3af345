/*
 * Tests the alarms set up when MainActivity starts: one for a started plan, one for a daily verse
 * with notify on, and a comeback alarm. ShadowAlarmManager exposes what was scheduled. Firing an
 * alarm and idling the main looper lets the receiver post its notification to NotificationManager
 * and set the next alarm. A restart after stopping the plan and silencing the verse shows that
 * those two alarms are dropped.
 */
package org.soldalio.newbible.service.notifications;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.bible.amplifiedbible.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.soldalio.newbible.PlanModeUtil;
import org.soldalio.newbible.activity.MainActivity;
import org.soldalio.newbible.dao.model.Chapter;
import org.soldalio.newbible.dao.model.DailyVerse;
import org.soldalio.newbible.dao.model.Plan;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.service.db.ChapterDBService;
import org.soldalio.newbible.service.db.DailyVerseDBService;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.PlanDBService;
import org.soldalio.newbible.service.db.TextDBService;
import org.soldalio.newbible.util.DateUtil;
import org.soldalio.newbible.util.SpannedUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmBroadcastTest {
    private static final long DAY = TimeUnit.DAYS.toMillis(1);
    /**
     * Request code of the comeback alarm.
     */
    private static final int COMEBACK = 9449;

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The shadow records every alarm set through the application's AlarmManager.
     */
    private final ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
    private final NotificationManager notifications = context.getSystemService(NotificationManager.class);

    @Test
    public void remindersAreScheduledShownAndSetAgain() {
        DaoServiceFactory factory = DaoServiceFactory.getInstance();
        PlanDBService plans = factory.getService(PlanDBService.class);
        Plan plan = plans.getPlanById(2, false);
        plans.updateNotifyTime(plan, true, 0); // midnight: always the next day
        // Mode index 2 has seven days, which the notification title shows.
        plans.startPlan(plan, PlanModeUtil.getPlansMode().get(2));
        DailyVerseDBService verses = factory.getService(DailyVerseDBService.class);
        DailyVerse verse = verses.readAll().get(1);
        // Notify on at DAY - 1, one millisecond before the coming midnight, which is still ahead
        // today.
        verse = verses.updateDailyVerse(verse.getId(), verse.getChapters(), verse.getTitle(), true, DAY - 1, false);
        // The verse alarm's request code is the negated row id; the plan alarm uses the plan id 2.
        int verseAlarm = (int) -verse.getId();

        long start = DateUtil.getStartDayTime();
        long before = System.currentTimeMillis();
        // Setup runs the activity's start, which schedules the alarms.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Map<Integer, ScheduledAlarm> scheduled = scheduled();
        // Plan, verse and comeback.
        assertEquals(3, scheduled.size());
        // Notify time 0 is today's midnight, already past, so the plan alarm is set for the next
        // midnight.
        assertEquals(start + DAY, scheduled.get(2).getTriggerAtMs());
        assertEquals(start + DAY - 1, scheduled.get(verseAlarm).getTriggerAtMs());
        // The comeback alarm fires seven days after the moment it was set, and that moment lies
        // within the setup call.
        long comeback = scheduled.get(COMEBACK).getTriggerAtMs() - TimeUnit.DAYS.toMillis(7);
        assertTrue(comeback >= before && comeback <= System.currentTimeMillis());

        Notification planNotification = fire(scheduled.get(2), 2);
        // The plan's notification names the mode and reads day 1 of 7.
        assertEquals("7 days", planNotification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(context.getString(R.string.notification_plan_day, 1, 7),
                planNotification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the notification opens MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(planNotification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertNotNull(notifications.getNotificationChannel(planNotification.getChannelId()));
        // A fired alarm leaves the manager, so the entry found here is a new one, set for the same
        // next midnight.
        assertEquals(start + DAY, scheduled().get(2).getTriggerAtMs());

        Text text = factory.getService(TextDBService.class).readById(verse.getVerse_id());
        Chapter chapter = factory.getService(ChapterDBService.class).readById(text.getChapter_id());
        Notification verseNotification = fire(scheduled.get(verseAlarm), verseAlarm);
        // The title is chapter title, chapter number and position, and the body is the verse
        // rendered from HTML to plain text.
        assertEquals(chapter.getTitle() + " " + text.getChapter_num() + ":" + text.getPosition(),
                verseNotification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(SpannedUtil.fromHtml(text.getText()).toString(),
                verseNotification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Today's DAY - 1 has not passed yet, so the verse alarm is set again for the same moment.
        assertEquals(start + DAY - 1, scheduled().get(verseAlarm).getTriggerAtMs());

        Notification comebackNotification = fire(scheduled.get(COMEBACK), COMEBACK);
        assertEquals(context.getString(R.string.notification_comeback_title),
                comebackNotification.extras.getString(Notification.EXTRA_TITLE));
        // The new comeback alarm is at least seven days after the test began.
        assertTrue(scheduled().get(COMEBACK).getTriggerAtMs() >= before + TimeUnit.DAYS.toMillis(7));

        // A stopped plan and a silenced verse lose their alarms with the next start.
        plans.stopPlan(2);
        verses.updateDailyVerse(verse.getId(), verse.getChapters(), verse.getTitle(), false, DAY - 1, false);
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        scheduled = scheduled();
        assertFalse(scheduled.containsKey(2));
        assertFalse(scheduled.containsKey(verseAlarm));
        // The comeback alarm is set again on the new start.
        assertTrue(scheduled.containsKey(COMEBACK));
        controller.pause().stop().destroy();
    }

    /**
     * Scheduled alarms by request code.
     */
    private Map<Integer, ScheduledAlarm> scheduled() {
        // Keyed by the request code of each alarm's PendingIntent; two alarms with the same code
        // would keep only the last one listed.
        Map<Integer, ScheduledAlarm> byId = new HashMap<>();
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            byId.put(shadowOf(alarm.operation).getRequestCode(), alarm);
        }
        return byId;
    }

    /**
     * The alarm goes off (and so leaves the alarm manager); its notification is returned.
     */
    private Notification fire(ScheduledAlarm alarm, int id) {
        alarms.fireAlarm(alarm);
        // Idling runs the broadcast, so the notification exists before it is looked up by the id
        // passed in, which the test sets equal to the request code.
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf(notifications).getNotification(id);
        assertNotNull(notification);
        return notification;
    }
}
