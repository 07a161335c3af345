/*
 * Syncs per-verse annotations both ways between local storage and Firebase: bookmark, highlight,
 * note and underline, each with its own value, folder id, date and sync date.
 * syncFavoritesObservable zips the remote and local maps, keyed by id. mergeTextSync combines
 * shared ids kind by kind with merge, trims local-only items with prepare and remote-only items
 * with prepareSync. syncText writes the result locally and to Firebase. Every decision compares
 * dates with the last-sync time from UserSettings.
 */
package org.soldalio.newbible.service.sync;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.soldalio.newbible.model.export.TextSync;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.TextDBService;
import org.soldalio.newbible.service.firebase.FirebaseAppDatabase;
import org.soldalio.newbible.util.UserSettings;

public class SyncFavoritesService {

    private TextDBService textDBService;

    public SyncFavoritesService() {
        textDBService = DaoServiceFactory.getInstance()
                .getService(TextDBService.class);
    }

    /**
     * For a local-only item, each kind dated before lastSync is reset to empty: -1 or an empty
     * note, folder -1, both dates 0. A later date gets timeSync as its sync date, and a date
     * exactly equal to lastSync is left as is. Example with lastSync 1000: bookmark date 900 is
     * cleared, 1200 is stamped, 1000 is untouched.
     */
    private TextSync prepare(long lastSync, TextSync item, long timeSync) {
        if (item.getBookmarkDate() < lastSync) {
            item.setBookmark(-1);
            item.setBookmarkFolderId(-1L);
            item.setBookmarkDate(0);
            item.setBookmarkDateSync(0);
        } else if (item.getBookmarkDate() != lastSync) {
            item.setBookmarkDateSync(timeSync);
        }
        if (item.getHighlightDate() < lastSync) {
            item.setHighlight(-1);
            item.setHighlightFolderId(-1L);
            item.setHighlightDate(0);
            item.setHighlightDateSync(0);
        } else if (item.getHighlightDate() != lastSync) {
            item.setHighlightDateSync(timeSync);
        }

        if (item.getNoteDate() < lastSync) {
            item.setNote("");
            item.setNoteFolderId(-1L);
            item.setNoteDate(0);
            item.setNoteDateSync(0);
        } else if (item.getNoteDate() != lastSync) {
            item.setNoteDateSync(timeSync);
        }

        if (item.getUnderlineDate() < lastSync) {
            item.setUnderline(-1);
            item.setUnderlineFolderId(-1L);
            item.setUnderlineDate(0);
            item.setUnderlineDateSync(0);
        } else if (item.getUnderlineDate() != lastSync) {
            item.setUnderlineDateSync(timeSync);
        }
        return item;
    }

    /**
     * Clears kinds as prepare does, but for a remote-only item, judging by each kind's sync date
     * and never restamping. Kinds synced at or after lastSync stay as they are.
     */
    private TextSync prepareSync(long lastSync, TextSync item) {
        if (item.getBookmarkDateSync() < lastSync) {
            item.setBookmark(-1);
            item.setBookmarkFolderId(-1L);
            item.setBookmarkDate(0);
            item.setBookmarkDateSync(0);
        }
        if (item.getHighlightDateSync() < lastSync) {
            item.setHighlight(-1);
            item.setHighlightFolderId(-1L);
            item.setHighlightDate(0);
            item.setHighlightDateSync(0);
        }

        if (item.getNoteDateSync() < lastSync) {
            item.setNote("");
            item.setNoteFolderId(-1L);
            item.setNoteDate(0);
            item.setNoteDateSync(0);
        }

        if (item.getUnderlineDateSync() < lastSync) {
            item.setUnderline(-1);
            item.setUnderlineFolderId(-1L);
            item.setUnderlineDate(0);
            item.setUnderlineDateSync(0);
        }
        return item;
    }

    /**
     * item is the local copy and remoteItem the remote one (see mergeTextSync). For each kind, a
     * strictly newer remote date replaces all four fields. Otherwise the local value stays, and it
     * gets timeSync only if the kind is set. item's note must not be null.
     */
    private TextSync merge(TextSync item, TextSync remoteItem, long timeSync) {

        if (remoteItem.getBookmarkDate() > item.getBookmarkDate()) {
            item.setBookmark(remoteItem.getBookmark());
            item.setBookmarkDate(remoteItem.getBookmarkDate());
            item.setBookmarkFolderId(remoteItem.getBookmarkFolderId());
            item.setBookmarkDateSync(remoteItem.getBookmarkDateSync());
        } else if (item.getBookmark() == 1) {
            item.setBookmarkDateSync(timeSync);
        }

        if (remoteItem.getHighlightDate() > item.getHighlightDate()) {
            item.setHighlight(remoteItem.getHighlight());
            item.setHighlightDate(remoteItem.getHighlightDate());
            item.setHighlightFolderId(remoteItem.getHighlightFolderId());
            item.setHighlightDateSync(remoteItem.getHighlightDateSync());
        } else if (item.getHighlight() != -1) {
            item.setHighlightDateSync(timeSync);
        }

        if (remoteItem.getNoteDate() > item.getNoteDate()) {
            item.setNote(remoteItem.getNote());
            item.setNoteDate(remoteItem.getNoteDate());
            item.setNoteFolderId(remoteItem.getNoteFolderId());
            item.setNoteDateSync(remoteItem.getNoteDateSync());
        } else if (!item.getNote().isEmpty()) {
            item.setNoteDateSync(timeSync);
        }

        if (remoteItem.getUnderlineDate() > item.getUnderlineDate()) {
            item.setUnderline(remoteItem.getUnderline());
            item.setUnderlineDate(remoteItem.getUnderlineDate());
            item.setUnderlineFolderId(remoteItem.getUnderlineFolderId());
            item.setUnderlineDateSync(remoteItem.getUnderlineDateSync());
        } else if (item.getUnderline() == 1) {
            item.setUnderlineDateSync(timeSync);
        }
        return item;
    }

    /**
     * True when any kind's edit date is strictly after lastSync. Decides whether a local-only item
     * is sent at all.
     */
    private boolean checkDate(long lastSync, TextSync item) {
        return (item.getBookmarkDate() > lastSync || item.getHighlightDate() > lastSync ||
                item.getNoteDate() > lastSync || item.getUnderlineDate() > lastSync);
    }

    /**
     * Same test as checkDate but on the sync dates. Decides whether a remote-only item is kept.
     */
    private boolean checkDateSync(long lastSync, TextSync item) {
        return (item.getBookmarkDateSync() > lastSync || item.getHighlightDateSync() > lastSync ||
                item.getNoteDateSync() > lastSync || item.getUnderlineDateSync() > lastSync);
    }

    private List<TextSync> mergeTextSync(Map<Long, TextSync> textSyncMapDB,
                                         Map<Long, TextSync> textSyncMap) {
        long lastSync = UserSettings.getInstance().getLastSync();

        List<TextSync> list = new ArrayList<>();
        // Taken once, so every kind stamped in this pass shares one sync time.
        long timeSync = System.currentTimeMillis();
        for (Map.Entry<Long, TextSync> entry : textSyncMapDB.entrySet()) {
            Long key = entry.getKey();
            TextSync value = entry.getValue();
            if (!textSyncMap.containsKey(key)) {
                if (checkDate(lastSync, value)) {
                    list.add(prepare(lastSync, value, timeSync));
                }
            } else {
                TextSync textSync = merge(value, textSyncMap.get(key), timeSync);
                list.add(textSync);
                // Removing matched ids leaves only remote-only entries for the second loop; this
                // changes the caller's map.
                textSyncMap.remove(key);
            }
        }
        for (Map.Entry<Long, TextSync> entry : textSyncMap.entrySet()) {
            TextSync value = entry.getValue();
            if (checkDateSync(lastSync, value)) {
                list.add(prepareSync(lastSync, value));
            }
        }
        return list;
    }

    /**
     * Takes remote first and local second, the reverse of mergeTextSync's order. The same merged
     * list goes to the local table and then to Firebase, and the result is always true.
     */
    private boolean syncText(Map<Long, TextSync> textSyncMap,
                             Map<Long, TextSync> textSyncMapDB) {


        List<TextSync> listSync = mergeTextSync(textSyncMapDB, textSyncMap);
        textDBService.rewrite(listSync);
        FirebaseAppDatabase.saveTextSync(listSync);


        return true;
    }

    /**
     * zip calls syncText once per pair of emissions from the two sources. The casts rely on both
     * sources emitting maps of TextSync keyed by id.
     */
    public Observable syncFavoritesObservable() {
        return Observable.zip(FirebaseAppDatabase.getAllTextSyncObservable(), textDBService.readAllSyncMapObservable(),
                (textSyncMap, textSyncMapDB) ->
                        syncText((Map<Long, TextSync>) textSyncMap, (Map<Long, TextSync>) textSyncMapDB));
    }
}
