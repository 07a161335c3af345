/*
 * Merges stored reading statistics pages, keyed by integer page key, between the local database
 * and the cloud. It then writes the same merged list to the local store and to the cloud.
 * syncStatisticsObservable zips one cloud map with one local map and runs the merge on that pair.
 */
package org.soldalio.newbible.service.sync;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.soldalio.newbible.dao.model.StatPage;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.StatisticsDBService;
import org.soldalio.newbible.service.firebase.FirebaseAppDatabase;
import org.soldalio.newbible.service.firebase.model.StatPageSync;
import org.soldalio.newbible.util.UserSettings;

public class SyncStatisticsService {

    private StatisticsDBService statisticsDBService = DaoServiceFactory.getInstance().getService(StatisticsDBService.class);

    /**
     * A page on both sides keeps the version with the later time, or the local one on a tie. A
     * page on one side only is kept if it changed after the last sync. With a last sync of 1000, a
     * local-only page at 1200 is kept and flagged for upload, and a local-only page at 900 is left
     * out. A cloud page at 1500 replaces a local page at 1200.
     */
    private List<StatPage> mergeStatPages(Map<Integer, StatPage> statMap, Map<Integer, StatPageSync> firebaseMap){
        long lastLocalUpdate = UserSettings.getInstance().getLastSync();
        List<StatPage> statList = new ArrayList<>();
        Integer key;
        StatPage localStatPage;
        StatPageSync statPageSync;
        //database compare
        for (Map.Entry<Integer,StatPage> localEntry : statMap.entrySet()){
            key = localEntry.getKey();
            localStatPage = localEntry.getValue();
            if(!firebaseMap.containsKey(key)){
                if (localStatPage.getTime() > lastLocalUpdate) {
                    localStatPage.setUpdateSync(true);
                    statList.add(localStatPage);
                }
                continue;
            }

            statPageSync = firebaseMap.get(key);

            if (statPageSync.getTime() > localStatPage.getTime()) {
                statList.add(statPageSync.toDBModel());
            }
            else {
                // The local copy wins, clears its upload flag and takes the cloud's sync time.
                localStatPage.setUpdateSync(false);
                localStatPage.setTimeSync(statPageSync.getTimeSync());
                statList.add(localStatPage);
            }
            //scan only new
            firebaseMap.remove(key);
        }
        //firebase compare
        for (Map.Entry<Integer,StatPageSync> entry : firebaseMap.entrySet()){
            statPageSync = entry.getValue();
            // Cloud-only pages are judged by their sync time, not their page time.
            if (statPageSync.getTimeSync() > lastLocalUpdate){
                StatPage statPage = statPageSync.toDBModel(false);
                statPage.setTimeSync(statPageSync.getTimeSync());
                statList.add(statPage);
            }
        }
        return statList;
    }

    private Boolean syncStatistics(Map<Integer, StatPageSync> firebaseStatPageList,
                                   Map<Integer,StatPage> dbStatPageList){
        List<StatPage> syncStatPageList = mergeStatPages(dbStatPageList, firebaseStatPageList);
        statisticsDBService.rewrite(syncStatPageList);
        FirebaseAppDatabase.saveStatistics(syncStatPageList);
        return true;
    }



    public Observable syncStatisticsObservable(){
        return Observable.zip(FirebaseAppDatabase.getAllStatisticsObservable(),
                        statisticsDBService.readAllMapObservable(),
                        (firebaseStatPageList, dbStatPageList) ->
                                syncStatistics(firebaseStatPageList, (Map<Integer, StatPage>) dbStatPageList)

                );
    }
}
