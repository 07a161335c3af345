/*
 * Stores notes through the base DB service without any cache. save stamps the creation time and
 * gives new notes a clock-based server id. The read helpers return either a list sorted by
 * NoteComparator or a map keyed by server id, wrapped in Observables that read at subscription.
 * rewrite replaces all rows in one transaction.
 */
package org.soldalio.newbible.service.db;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.soldalio.newbible.dao.db.DaoSession;
import org.soldalio.newbible.dao.model.Note;
import org.soldalio.newbible.model.comparator.NoteComparator;

public class NoteDBService extends BaseDBService<Note, Long> {

    //===============================
    // Constructors
    //===============================

    protected NoteDBService(DaoSession daoSession) {
        super(daoSession);
    }

    //===============================
    // Override method
    //===============================

    @Override
    protected AbstractDao<Note, Long> getDaoObject(DaoSession session) {
        return session.getNoteDao();
    }

    //===============================
    // Private method
    //===============================

    private List<Note> readSortAll() {
        // The list from the base read is sorted in place.
        List<Note> result = super.readAll();
        Collections.sort(result, new NoteComparator());
        return result;
    }

    /**
     * Notes sharing a server_id collapse to the one read last.
     */
    private Map<Long, Note> readAllMap() {
        List<Note> notes = readAllList();
        Map<Long, Note> result = new HashMap<>();

        for (Note note : notes) {
            result.put(note.getServer_id(), note);
        }

        return result;
    }

    //===============================
    // Public method
    //===============================

    public void save(Note model) {
        // A null note is ignored without any error.
        if (model == null)
            return;

        model.setDate_create(System.currentTimeMillis());
        // A note counts as new when its id is null or below 1. Existing notes keep their
        // server_id, but their date_create is still reset.
        if (model.getId() == null || model.getId() < 1) {
            model.setServer_id(System.currentTimeMillis());
        }
        super.save(model);
    }

    /**
     * A read failure looks the same to callers as having no notes.
     */
    public List<Note> readAllList() {
        try {
            return super.readAll();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Replaces all notes in one transaction, so a failed save keeps the old ones. Exceptions are
     * swallowed, so a failure is invisible to the caller.
     */
    public void rewrite(List<Note> notes) {
        try {
            getSession().runInTx(() -> {
                super.deleteAll();
                super.saveAll(notes);
            });
        } catch (Exception e) {
        }
    }

    //===============================
    // Observable method
    //===============================

    public Observable readAllObservable() {
        // The read and the sort run again at each subscription.
        return Observable.defer(() -> Observable.just(readSortAll()));
    }

    public Observable readAllMapObservable() {
        return Observable.defer(() -> Observable.just(readAllMap()));
    }

}
