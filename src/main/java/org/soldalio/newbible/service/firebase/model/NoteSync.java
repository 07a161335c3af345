package org.soldalio.newbible.service.firebase.model;

import org.soldalio.newbible.dao.model.Note;

/**
 * A note as the cloud keeps it: the stored fields without the local row id.
 */
public class NoteSync {

    private String title;
    private String text;
    private Long dateCreate;
    private Long serverId;
    private long timeSync;

    public NoteSync() {
    }

    public NoteSync(Note note, long timeSync) {
        this.title = note.getTitle();
        this.text = note.getText();
        this.dateCreate = note.getDate_create();
        this.serverId = note.getServer_id();
        this.timeSync = timeSync;
    }

    public Long getDateCreate() {
        return dateCreate;
    }

    public Long getServerId() {
        return serverId;
    }

    public long getTimeSync() {
        return timeSync;
    }

    public Note toDBModel() {
        return toDBModel(true);
    }

    /**
     * A new Note with every field copied back except timeSync; updateSync comes from the argument.
     */
    public Note toDBModel(boolean updateSync) {
        Note note = new Note();
        note.setTitle(title);
        note.setText(text);
        note.setDate_create(dateCreate);
        note.setServer_id(serverId);
        note.setUpdateSync(updateSync);
        return note;
    }
}
