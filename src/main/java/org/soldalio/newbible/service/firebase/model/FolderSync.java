package org.soldalio.newbible.service.firebase.model;

import org.soldalio.newbible.dao.model.Folder;

/**
 * A folder as the cloud keeps it: the stored fields without the local row id.
 */
public class FolderSync {

    private Long dateCreate;
    private String title;
    private Boolean fix;
    private Long serverId;
    private long timeSync;

    public FolderSync() {
    }

    public FolderSync(Folder folder, long timeSync) {
        this.dateCreate = folder.getDate_create();
        this.title = folder.getTitle();
        this.fix = folder.getFix();
        this.serverId = folder.getServer_id();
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

    public Folder toDBModel() {
        return toDBModel(true);
    }

    /**
     * A new Folder with every field copied back except timeSync; updateSync comes from the
     * argument.
     */
    public Folder toDBModel(boolean updateSync) {
        Folder folder = new Folder();
        folder.setDate_create(dateCreate);
        folder.setTitle(title);
        folder.setFix(fix);
        folder.setServer_id(serverId);
        folder.setUpdateSync(updateSync);
        return folder;
    }
}
