/*
 * Wraps a Folder with an item count and a default-folder flag for display; the copying constructor
 * keeps the folder and flag but takes a new count, and setCount changes the count in place.
 */
package org.soldalio.newbible.model;

import org.soldalio.newbible.dao.model.Folder;

public class FolderViewModel {

    private int count;
    private Folder folder;
    private boolean defaultFolder;

    public FolderViewModel(Folder folder) {
        this.folder = folder;
        count = 0;
        defaultFolder = false;
    }

    public FolderViewModel(Folder folder, int count, boolean defaultFolder) {
        this.folder = folder;
        this.count = count;
        this.defaultFolder = defaultFolder;
    }

    /**
     * Shares the source's Folder object rather than copying it; only the count differs from the
     * source.
     */
    public FolderViewModel(FolderViewModel folderViewModel, int size) {
        this.folder = folderViewModel.getFolder();
        this.count = size;
        this.defaultFolder = folderViewModel.isDefaultFolder();
    }

    public int getCount() {
        return count;
    }

    public Folder getFolder() {
        return folder;
    }

    public boolean isDefaultFolder() {
        return defaultFolder;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
