/*
 * Data object for a user note with title, body, creation time and server id, plus two sync fields.
 * NoteListViewHolder reads the title, text and creation time to fill a row. The stored fields are
 * boxed and may be null; the sync fields are primitives that start at 0 and false.
 */
package org.soldalio.newbible.dao.model;

public class Note {

    private Long id;
    private String title;
    private String text;
    /**
     * Creation time in milliseconds; NoteListViewHolder unboxes it, so it must be set before that
     * holder binds the note.
     */
    private Long date_create;
    private Long server_id;
    private long timeSync;
    private boolean updateSync;

    public Note() {
    }

    public Note(Long id) {
        this.id = id;
    }

    /**
     * The sync fields are not set here and keep their defaults of 0 and false.
     */
    public Note(Long id, String title, String text, Long date_create, Long server_id) {
        this.id = id;
        this.title = title;
        this.text = text;
        this.date_create = date_create;
        this.server_id = server_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Returns null for notes made with the no-argument or id-only constructor.
     */
    public Long getDate_create() {
        return date_create;
    }

    public void setDate_create(Long date_create) {
        this.date_create = date_create;
    }

    public Long getServer_id() {
        return server_id;
    }

    public void setServer_id(Long server_id) {
        this.server_id = server_id;
    }


    public long getTimeSync() {
        return timeSync;
    }

    public void setTimeSync(long timeSync) {
        this.timeSync = timeSync;
    }

    public boolean isUpdateSync() {
        return updateSync;
    }

    public void setUpdateSync(boolean updateSync) {
        this.updateSync = updateSync;
    }
}
