/*
 * Merges saved text spans, keyed by long ids, between the local database and the cloud, and writes
 * the merged list to both sides. syncTextSpansObservable zips one cloud map with one local map.
 * mergeTextSpanList decides which copy of each span survives, and syncTextSpanList stores and
 * uploads the result.
 */
package org.soldalio.newbible.service.sync;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.soldalio.newbible.dao.model.TextSpan;
import org.soldalio.newbible.model.export.TextSpanSync;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.TextSpanDBService;
import org.soldalio.newbible.service.firebase.FirebaseAppDatabase;
import org.soldalio.newbible.util.UserSettings;

public class SyncTextSpanService {

    private TextSpanDBService textSpanDBService = DaoServiceFactory.getInstance().getService(TextSpanDBService.class);

    /**
     * A span on both sides keeps the copy with the later date, or the local copy on a tie; that
     * local copy takes the cloud's timeSync and clears its upload flag. A span on one side only
     * survives if it changed after the last sync. With a last sync of 5000, a local-only span
     * dated 6000 is kept and flagged, and one dated 4000 is left out.
     */
    private List<TextSpan> mergeTextSpanList(Map<Long, TextSpan> localTextSpanList,
                                             Map<Long, TextSpanSync> firebaseTextSpanList){
        long lastLocalUpdate = UserSettings.getInstance().getLastSync();
        List<TextSpan> textSpanList = new ArrayList<>();
        Long key;
        TextSpan localTextSpan;
        TextSpanSync textSpanSync;
        //database compare
        for (Map.Entry<Long,TextSpan> localEntry : localTextSpanList.entrySet()){
            key = localEntry.getKey();
            localTextSpan = localEntry.getValue();
            if(!firebaseTextSpanList.containsKey(key)){
                if (localTextSpan.getDate() > lastLocalUpdate) {
                    localTextSpan.setUpdateSync(true);
                    textSpanList.add(localTextSpan);
                }
                continue;
            }

            textSpanSync = firebaseTextSpanList.get(key);

            if (textSpanSync.getDate() > localTextSpan.getDate()) {
                textSpanList.add(textSpanSync.toDBModel());
            }
            else {
                localTextSpan.setUpdateSync(false);
                localTextSpan.setTimeSync(textSpanSync.getTimeSync());
                textSpanList.add(localTextSpan);
            }
            //scan only new
            firebaseTextSpanList.remove(key);
        }
        //firebase compare
        for (Map.Entry<Long,TextSpanSync> entry : firebaseTextSpanList.entrySet()){
            textSpanSync = entry.getValue();
            // Cloud-only spans are judged by timeSync rather than date, and toDBModel(false)
            // builds their local copy.
            if (textSpanSync.getTimeSync() > lastLocalUpdate){
                TextSpan textSpan = textSpanSync.toDBModel(false);
                textSpan.setTimeSync(textSpanSync.getTimeSync());
                textSpanList.add(textSpan);
            }
        }
        return textSpanList;
    }

    private Boolean syncTextSpanList(Map<Long, TextSpanSync> firebaseTextSpanList,
                                     Map<Long, TextSpan> localTextSpanList){

        List<TextSpan> syncTextSpanList = mergeTextSpanList(localTextSpanList, firebaseTextSpanList);
        textSpanDBService.rewrite(syncTextSpanList);
        FirebaseAppDatabase.saveTextSpanList(syncTextSpanList);
        // Returns true once both writes return. An exception raised here reaches the zip in
        // SyncService as an error instead.
        return true;
    }

    public Observable syncTextSpansObservable(){
        return Observable.zip(FirebaseAppDatabase.getAllTextSpanObservable(),
                        textSpanDBService.readAllMapObservable(),
                        (firebaseTextSpanList, dbTextSpanList) ->
                                syncTextSpanList(firebaseTextSpanList, (Map<Long, TextSpan>) dbTextSpanList)

                );
    }
}
