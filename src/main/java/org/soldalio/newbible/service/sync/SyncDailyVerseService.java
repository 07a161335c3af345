/*
 * Syncs daily verses both ways between the local database and Firebase. syncDailyVersesObservable
 * zips the remote map with the local one, both keyed by id. mergeDailyVerses builds the list of
 * verses to keep. That list is passed to rewrite, saved to Firebase, and used to refresh the
 * daily-verse notification data. Changes are judged against the last-sync time from UserSettings.
 */
package org.soldalio.newbible.service.sync;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.soldalio.newbible.dao.model.DailyVerse;
import org.soldalio.newbible.service.db.DailyVerseDBService;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.firebase.FirebaseAppDatabase;
import org.soldalio.newbible.service.firebase.model.DailyVerseSync;
import org.soldalio.newbible.service.notifications.NotificationDataService;
import org.soldalio.newbible.util.UserSettings;

public class SyncDailyVerseService {

    private DailyVerseDBService dailyVerseDBService;

    public SyncDailyVerseService() {
        dailyVerseDBService = DaoServiceFactory.getInstance()
                .getService(DailyVerseDBService.class);

    }

    /**
     * A local-only verse with update date 0 is stamped with now, then kept and flagged for upload
     * only if updated after lastSync. For a shared id, the remote copy wins only when its update
     * date is strictly newer. Otherwise the local copy stays, its upload flag is cleared and it
     * takes the remote sync time.
     */
    private List<DailyVerse> mergeDailyVerses(Map<Long, DailyVerse> dailyVersesDB,
                                              Map<Long, DailyVerseSync> remoteDailyVerses) {
        long lastSync = UserSettings.getInstance().getLastSync();
        List<DailyVerse> list = new ArrayList<>();
        for (Map.Entry<Long, DailyVerse> entry : dailyVersesDB.entrySet()) {
            Long key = entry.getKey();
            DailyVerse value = entry.getValue();
            if (!remoteDailyVerses.containsKey(key)) {
                if (value.getDate_of_update() == 0) {
                    value.setTimeSync(System.currentTimeMillis());
                    value.setDate_of_update(System.currentTimeMillis());
                }
                if (value.getDate_of_update() > lastSync) {
                    value.setUpdateSync(true);
                    list.add(value);
                }
            } else {
                if (remoteDailyVerses.get(key).getDateOfUpdate() > value.getDate_of_update()) {
                    value = remoteDailyVerses.get(key).toDBModel();
                } else {
                    value.setUpdateSync(false);
                    value.setTimeSync(remoteDailyVerses.get(key).getTimeSync());
                }
                list.add(value);
                // Removing the matched key leaves only remote-only entries for the loop below; it
                // also changes the map the caller passed in.
                remoteDailyVerses.remove(key);
            }
        }
        for (Map.Entry<Long, DailyVerseSync> entry : remoteDailyVerses.entrySet()) {
            DailyVerseSync value = entry.getValue();
            // Remote-only verses synced at or before lastSync are left out of the result. Kept
            // ones are built with toDBModel(false) and keep the remote sync time.
            if (value.getTimeSync() > lastSync) {
                DailyVerse dailyVerse = value.toDBModel(false);
                dailyVerse.setTimeSync(value.getTimeSync());
                list.add(dailyVerse);
            }
        }
        return list;
    }

    private Boolean syncDailyVerses(Map<Long, DailyVerseSync> remoteDailyVerses, Map<Long, DailyVerse> dailyVersesDB) {

        List<DailyVerse> listSync = mergeDailyVerses(dailyVersesDB, remoteDailyVerses);
        dailyVerseDBService.rewrite(listSync);
        FirebaseAppDatabase.saveDailyVerses(listSync);
        // Runs after rewrite, so the notification data is read from the freshly written table.
        NotificationDataService.getInstance().setNewDailyVerses(dailyVerseDBService.readAllForUpdateNotifications());
        return true;


    }

    public Observable syncDailyVersesObservable() {
        return Observable.zip(FirebaseAppDatabase.getAllDailyVersesObservable(), dailyVerseDBService.readAllUserMapObservable(),
                (remoteDailyVerses, localDailyVerses) -> syncDailyVerses((Map<Long, DailyVerseSync>) remoteDailyVerses,
                        (Map<Long, DailyVerse>) localDailyVerses));

    }
}
