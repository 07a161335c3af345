package org.soldalio.newbible.service.backup;

import java.util.ArrayList;
import java.util.List;

/**
 * Snapshot of user data serialized with Gson for preferences and backup files. Field names are the
 * JSON keys, so renaming a field drops that list from older backups on import.
 */
public class BackupData {
    private List dbNoteList = new ArrayList();
    private List dbTextList = new ArrayList();
    private List dbDailyVerseList = new ArrayList();
    private List dbFolderList = new ArrayList();
    private List dbPlanList = new ArrayList();
    private List dbStatPageList = new ArrayList();
    private List dbTextSpanList = new ArrayList();

    /**
     * Empties the stored list objects in place. Because setters keep the caller's reference, a
     * list passed to a setter is emptied too.
     */
    public void clear() {
        dbTextList.clear();
        dbDailyVerseList.clear();
        dbFolderList.clear();
        dbPlanList.clear();
        dbStatPageList.clear();
        dbTextSpanList.clear();
    }

    public List getDbDailyVerseList() {
        return dbDailyVerseList;
    }

    public List getDbFolderList() {
        return dbFolderList;
    }

    public List getDbNoteList() {
        return dbNoteList;
    }

    public List getDbPlanList() {
        return dbPlanList;
    }

    public List getDbStatPageList() {
        return dbStatPageList;
    }

    public List getDbTextList() {
        return dbTextList;
    }

    public List getDbTextSpanList() {
        return dbTextSpanList;
    }

    /**
     * Setters keep the given reference without copying. A null list makes the isEmpty checks in
     * restoreBackup throw.
     */
    public void setDbDailyVerseList(List dbDailyVerseList) {
        this.dbDailyVerseList = dbDailyVerseList;
    }

    public void setDbFolderList(List dbFolderList) {
        this.dbFolderList = dbFolderList;
    }

    public void setDbNoteList(List dbNoteList) {
        this.dbNoteList = dbNoteList;
    }

    public void setDbPlanList(List dbPlanList) {
        this.dbPlanList = dbPlanList;
    }

    public void setDbStatPageList(List dbStatPageList) {
        this.dbStatPageList = dbStatPageList;
    }

    public void setDbTextList(List dbTextList) {
        this.dbTextList = dbTextList;
    }

    public void setDbTextSpanList(List dbTextSpanList) {
        this.dbTextSpanList = dbTextSpanList;
    }
}
