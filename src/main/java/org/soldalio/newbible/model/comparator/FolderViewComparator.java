/*
 * Sorts folders with default folders first, then fixed folders, then the rest by title. compare
 * picks the deciding rule from the pair: a default folder on either side decides by the default
 * flag alone, otherwise a fixed folder on either side decides by the fix flag, with titles
 * breaking the remaining ties.
 */
package org.soldalio.newbible.model.comparator;

import java.util.Comparator;

import org.soldalio.newbible.model.FolderViewModel;

public class FolderViewComparator implements Comparator<FolderViewModel> {

    private int compareDefFolder(FolderViewModel folderViewModel1, FolderViewModel folderViewModel2) {
        if (folderViewModel1.isDefaultFolder() && !folderViewModel2.isDefaultFolder()) {
            return -1;
        } else if (!folderViewModel1.isDefaultFolder() && folderViewModel2.isDefaultFolder()) {
            return 1;
        }
        // Two default folders compare equal here, without falling through to their titles.
        return 0;
    }

    private int compareFixFolder(FolderViewModel folderViewModel1, FolderViewModel folderViewModel2) {
        if (folderViewModel1.getFolder().getFix() && !folderViewModel2.getFolder().getFix()) {
            return -1;
        } else if (!folderViewModel1.getFolder().getFix() && folderViewModel2.getFolder().getFix()) {
            return 1;
        }
        // When both are fixed, the title decides through String.compareTo, which is
        // case-sensitive, so "Zeta" sorts before "alpha".
        return folderViewModel1.getFolder().getTitle().compareTo(folderViewModel2.getFolder().getTitle());
    }

    @Override
    public int compare(FolderViewModel folderViewModel1, FolderViewModel folderViewModel2) {
        if (folderViewModel1.isDefaultFolder() || folderViewModel2.isDefaultFolder()) {
            return compareDefFolder(folderViewModel1, folderViewModel2);
        } else if (folderViewModel1.getFolder().getFix() || folderViewModel2.getFolder().getFix()) {
            return compareFixFolder(folderViewModel1, folderViewModel2);
        }
        return folderViewModel1.getFolder().getTitle().compareTo(folderViewModel2.getFolder().getTitle());
    }
}
