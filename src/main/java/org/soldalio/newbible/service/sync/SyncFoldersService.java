/*
 * Syncs folders both ways between the local database and Firebase, deciding by creation date.
 * syncFoldersObservable zips the remote and local maps keyed by id. mergeFolders chooses which
 * folders survive, and syncFolders writes that list to the local table and to Firebase.
 */
package org.soldalio.newbible.service.sync;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.soldalio.newbible.dao.model.Folder;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.FolderDBService;
import org.soldalio.newbible.service.firebase.FirebaseAppDatabase;
import org.soldalio.newbible.service.firebase.model.FolderSync;
import org.soldalio.newbible.util.UserSettings;

public class SyncFoldersService {
    private FolderDBService folderDBService;

    public SyncFoldersService() {
        folderDBService = DaoServiceFactory.getInstance()
                .getService(FolderDBService.class);
    }

    /**
     * Local-only folders created after lastSync are kept and flagged for upload. For a shared id,
     * the remote copy wins only if its creation date is strictly newer; otherwise the local copy
     * stays with no upload flag and the remote sync time. Example with lastSync 1000: a local-only
     * folder created at 900 is left out, one created at 1100 is kept.
     */
    private List<Folder> mergeFolders(Map<Long, Folder> foldersDB, Map<Long, FolderSync> remoteFolders) {
        long lastSync = UserSettings.getInstance().getLastSync();
        List<Folder> list = new ArrayList<>();
        for (Map.Entry<Long, Folder> entry : foldersDB.entrySet()) {
            Long key = entry.getKey();
            Folder value = entry.getValue();
            if (!remoteFolders.containsKey(key)) {
                if (value.getDate_create() > lastSync) {
                    value.setUpdateSync(true);
                    list.add(value);
                }
            } else {
                if (remoteFolders.get(key).getDateCreate() > value.getDate_create()) {
                    value = remoteFolders.get(key).toDBModel();
                } else {
                    value.setUpdateSync(false);
                    value.setTimeSync(remoteFolders.get(key).getTimeSync());
                }

                list.add(value);
                // Dropping the matched key leaves only remote-only folders for the loop below; it
                // also changes the caller's map.
                remoteFolders.remove(key);
            }
        }
        for (Map.Entry<Long, FolderSync> entry : remoteFolders.entrySet()) {
            FolderSync value = entry.getValue();
            // Remote-only folders synced at or before lastSync are not in the result.
            if (value.getTimeSync() > lastSync) {
                Folder folder = value.toDBModel(false);
                folder.setTimeSync(value.getTimeSync());
                list.add(folder);
            }
        }
        return list;
    }

    private Boolean syncFolders(Map<Long, FolderSync> remoteFolders, Map<Long, Folder> foldersDB) {
        List<Folder> listSync = mergeFolders(foldersDB, remoteFolders);
        folderDBService.rewrite(listSync);
        FirebaseAppDatabase.saveFolders(listSync);
        return true;
    }

    public Observable syncFoldersObservable() {
        return Observable.zip(FirebaseAppDatabase.getAllFoldersObservable(), folderDBService.readAllMapObservable(),
                (remoteFolders, localFolders) ->
                        syncFolders((Map<Long, FolderSync>) remoteFolders, (Map<Long, Folder>) localFolders));
    }
}
