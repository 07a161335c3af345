/*
 * Syncs notes both ways between the local database and Firebase, deciding by creation date.
 * syncNotesObservable zips the remote and local maps keyed by id. mergeNotes chooses which notes
 * survive, and syncNotes writes that list to the local table and to Firebase.
 */
package org.soldalio.newbible.service.sync;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.soldalio.newbible.dao.model.Note;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.NoteDBService;
import org.soldalio.newbible.service.firebase.FirebaseAppDatabase;
import org.soldalio.newbible.service.firebase.model.NoteSync;
import org.soldalio.newbible.util.UserSettings;

public class SyncNotesService {
    private NoteDBService noteDBService;

    public SyncNotesService() {
        noteDBService = DaoServiceFactory.getInstance()
                .getService(NoteDBService.class);
    }

    /**
     * Local-only notes created after lastSync are kept and flagged for upload. For a shared id,
     * the remote copy replaces the local one only when its creation date is strictly greater. On a
     * tie, for example both 1500, the local note stays, gets the remote sync time and its upload
     * flag is cleared.
     */
    private List<Note> mergeNotes(Map<Long, Note> notesDB, Map<Long, NoteSync> remoteNotes) {
        long lastSync = UserSettings.getInstance().getLastSync();
        List<Note> list = new ArrayList<>();
        for (Map.Entry<Long, Note> entry : notesDB.entrySet()) {
            Long key = entry.getKey();
            Note value = entry.getValue();
            if (!remoteNotes.containsKey(key)) {
                if (value.getDate_create() > lastSync) {
                    value.setUpdateSync(true);
                    list.add(value);
                }
            } else {
                if (remoteNotes.get(key).getDateCreate() > value.getDate_create()) {
                    value = remoteNotes.get(key).toDBModel();
                } else {
                    value.setUpdateSync(false);
                    value.setTimeSync(remoteNotes.get(key).getTimeSync());
                }

                list.add(value);
                // Removing the key leaves only remote-only notes for the next loop; it also
                // changes the caller's map.
                remoteNotes.remove(key);
            }
        }
        for (Map.Entry<Long, NoteSync> entry : remoteNotes.entrySet()) {
            NoteSync value = entry.getValue();
            // Remote-only notes are added only when their sync time is after lastSync, built with
            // toDBModel(false).
            if (value.getTimeSync() > lastSync) {
                Note note = value.toDBModel(false);
                note.setTimeSync(value.getTimeSync());
                list.add(note);
            }
        }
        return list;
    }

    private Boolean syncNotes(Map<Long, NoteSync> remoteNotes, Map<Long, Note> notesDB) {
        List<Note> listSync = mergeNotes(notesDB, remoteNotes);
        noteDBService.rewrite(listSync);
        FirebaseAppDatabase.saveNotes(listSync);
        return true;
    }

    public Observable syncNotesObservable() {
        return Observable.zip(FirebaseAppDatabase.getAllNotesObservable(), noteDBService.readAllMapObservable(),
                (remoteNotes, localNotes) -> syncNotes((Map<Long, NoteSync>) remoteNotes, (Map<Long, Note>) localNotes));
    }
}
