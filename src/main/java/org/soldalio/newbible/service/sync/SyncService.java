/*
 * Runs one full cloud sync and reports its end to registered listeners. startSync first writes a
 * backup file, then zips the seven per-area sync observables on network schedulers, so the area
 * results are combined only once each area has emitted. The combined boolean is not passed on:
 * listeners get onSyncComplete when the zipped stream completes and onSyncError when it fails.
 */
package org.soldalio.newbible.service.sync;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashSet;
import java.util.Set;

import org.soldalio.newbible.service.backup.BackupService;
import org.soldalio.newbible.service.firebase.FirebaseAppDatabase;
import org.soldalio.newbible.util.RxUtil;

public class SyncService {

    /**
     * A HashSet, so adding an equal listener twice registers it once.
     */
    private Set<OnSyncListener> onSyncListeners = new HashSet<>();

    /**
     * Clears the user's cloud data on background schedulers. The call returns before that work
     * finishes and reports neither completion nor failure.
     */
    public static void clearUserData(){
        Observable.create(subscriber ->{
            FirebaseAppDatabase.clearUserData();
            subscriber.onComplete();
        })
                .compose(RxUtil.applyBgSchedulers())
                .subscribe();
    }

    /**
     * Holder class: by Java's class-loading rules, INSTANCE is created on the first getInstance
     * call.
     */
    private abstract static class SingletonHelper {
        private static final SyncService INSTANCE = new SyncService();
    }

    public static SyncService getInstance() {
        return SyncService.SingletonHelper.INSTANCE;
    }

    private SyncService(){
    }

    private void onSyncComplete(){
        for(OnSyncListener syncListener : onSyncListeners){
            syncListener.onSyncComplete();
        }
    }

    private void onSyncError(){
        for(OnSyncListener syncListener : onSyncListeners){
            syncListener.onSyncError();
        }
    }

    /**
     * True only when all seven area results are true. For example, notes true and plans false
     * gives false.
     */
    private boolean syncResult(boolean syncNotes,
                                      boolean syncFavorites,
                                      boolean syncDailyVerses,
                                      boolean syncFolders,
                                      boolean syncPlans,
                                      boolean syncStatistics,
                                      boolean syncTextSpans){
        if (!syncNotes) return false;
        if (!syncFavorites) return false;
        if (!syncDailyVerses) return false;
        if (!syncFolders) return false;
        if (!syncPlans) return false;
        if (!syncStatistics) return false;
        return syncTextSpans;
    }

    public void addListener(OnSyncListener syncListener){
        onSyncListeners.add(syncListener);
    }

    public void removeListener(OnSyncListener syncListener){
        onSyncListeners.remove(syncListener);
    }

    /**
     * Each call builds new per-area services, so no sync state carries over from one call to the
     * next.
     */
    public void startSync(){
        //make backup
        BackupService.getInstance().executeBackupToFile();

        SyncNotesService notesService = new SyncNotesService();
        SyncFavoritesService favoritesService = new SyncFavoritesService();
        SyncDailyVerseService dailyVerseService = new SyncDailyVerseService();
        SyncFoldersService foldersService = new SyncFoldersService();
        SyncPlansService plansService = new SyncPlansService();
        SyncStatisticsService statisticsService = new SyncStatisticsService();
        SyncTextSpanService textSpanService = new SyncTextSpanService();
        
        // zip emits after every source has emitted once and completes when any source completes.
        // An error in any area goes to onError, so listeners get onSyncError.
        Observable.zip(notesService.syncNotesObservable(),
                favoritesService.syncFavoritesObservable(),
                dailyVerseService.syncDailyVersesObservable(),
                foldersService.syncFoldersObservable(),
                plansService.syncPlansObservable(),
                statisticsService.syncStatisticsObservable(),
                textSpanService.syncTextSpansObservable(),
                (syncNotes, syncFavorites, syncDailyVerses, syncFolders, syncPlans, syncStatistics, syncTextSpans) ->
                        syncResult((Boolean)syncNotes,
                                (Boolean)syncFavorites,
                                (Boolean)syncDailyVerses,
                                (Boolean)syncFolders,
                                (Boolean)syncPlans,
                                (Boolean)syncStatistics,
                                (Boolean)syncTextSpans)
        )
                .compose(RxUtil.applyNetSchedulers())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                    }


                    @Override
                    public void onError(Throwable e) {
                        onSyncError();
                    }

                    @Override
                    public void onComplete() {
                        onSyncComplete();
                    }
                });
    }
}
