package org.soldalio.newbible.model.comparator;

import java.util.Comparator;

import org.soldalio.newbible.dao.model.Folder;

/**
 * Sorts folders by title, in the same String order FolderViewComparator uses.
 */
public class FolderNameComparator implements Comparator<Folder> {

    @Override
    public int compare(Folder folder1, Folder folder2) {
        return folder1.getTitle().compareTo(folder2.getTitle());
    }
}
