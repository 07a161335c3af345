/*
 * Data object for a note folder, holding its stored columns and two sync fields. The stored
 * columns are boxed and can be null. The sync fields are primitives, so they default to 0 and
 * false and no constructor sets them.
 */
package org.soldalio.newbible.dao.model;

public class Folder {

    private Long id;
    private Long date_create;
    private String title;
    private Boolean fix;
    private Long server_id;
    /**
     * Primitive, so it is 0 until setTimeSync is called; it cannot be null.
     */
    private long timeSync;
    /**
     * Starts false in every constructor and only changes through setUpdateSync.
     */
    private boolean updateSync;

    public Folder() {
    }

    public Folder(Long id) {
        this.id = id;
    }

    /**
     * Sets the stored columns only; timeSync stays 0 and updateSync stays false.
     */
    public Folder(Long id, Long date_create, String title, Boolean fix, Long server_id) {
        this.id = id;
        this.date_create = date_create;
        this.title = title;
        this.fix = fix;
        this.server_id = server_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDate_create() {
        return date_create;
    }

    public void setDate_create(Long date_create) {
        this.date_create = date_create;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the boxed value, so a folder built without it gives null, not false.
     */
    public Boolean getFix() {
        return fix;
    }

    public void setFix(Boolean fix) {
        this.fix = fix;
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
