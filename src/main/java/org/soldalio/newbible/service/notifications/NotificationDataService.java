package org.soldalio.newbible.service.notifications;

import android.content.Context;

import java.util.List;

import org.soldalio.newbible.BaseApplication;
import org.soldalio.newbible.dao.model.DailyVerse;
import org.soldalio.newbible.dao.model.Plan;
import org.soldalio.newbible.service.notifications.work.NotificationWorker;

/**
 * Keeps one alarm for each started plan and each daily verse with notifications on, and none for
 * the others.
 */
public class NotificationDataService {

    private NotificationDataService() {
    }

    public static NotificationDataService getInstance() {
        return SingletonHelper.INSTANCE;
    }

    /**
     * Plans and daily verses both number their rows from 1, so a daily verse's alarm goes by its
     * negated id to keep the two apart; negating again gives the row id back.
     */
    static long getDailyVerseAlarmId(long id) {
        return -id;
    }

    public void setNewPlans(List<Plan> plans) {
        Context context = BaseApplication.getContext();
        for (Plan plan : plans) {
            if (plan.isStarted() && plan.isNotify()) {
                NotificationWorker.runAlarm(context, plan.getId(), NotificationWorker.EXTRA_TYPE_PLAN, plan.getNotifyTime());
            } else {
                NotificationWorker.removeAlarm(context, plan.getId());
            }
        }
    }

    public void setNewDailyVerses(List<DailyVerse> dailyVerses) {
        Context context = BaseApplication.getContext();
        for (DailyVerse dailyVerse : dailyVerses) {
            long alarmId = getDailyVerseAlarmId(dailyVerse.getId());
            if (dailyVerse.isNotify()) {
                NotificationWorker.runAlarm(context, alarmId, NotificationWorker.EXTRA_TYPE_DAILY_VERSE, dailyVerse.getNotifyTime());
            } else {
                NotificationWorker.removeAlarm(context, alarmId);
            }
        }
    }

    private static class SingletonHelper {
        private static final NotificationDataService INSTANCE = new NotificationDataService();
    }
}
