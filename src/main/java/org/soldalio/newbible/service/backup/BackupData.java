/*
 * Holds one snapshot of user data: notes, synced texts, user daily verses, folders, plan exports,
 * statistics pages and text spans. Gson turns it into JSON and reads it back for restore. Every
 * list starts empty, so a fresh instance has nothing to restore. Because Gson builds the object
 * with the no-argument constructor, fields missing from the JSON also keep their empty lists.
 * Getters return the live lists, and setters store the given list reference itself.
 */
package org.soldalio.newbible.service.backup;

import java.util.ArrayList;
import java.util.List;

import org.soldalio.newbible.dao.model.DailyVerse;
import org.soldalio.newbible.dao.model.Folder;
import org.soldalio.newbible.dao.model.Note;
import org.soldalio.newbible.dao.model.StatPage;
import org.soldalio.newbible.dao.model.TextSpan;
import org.soldalio.newbible.model.export.PlanExport;
import org.soldalio.newbible.model.export.TextSync;

public class BackupData {
    private List<Note> dbNoteList = new ArrayList<>();
    private List<TextSync> dbTextList = new ArrayList<>();
    private List<DailyVerse> dbDailyVerseList = new ArrayList<>();
    private List<Folder> dbFolderList = new ArrayList<>();
    private List<PlanExport> dbPlanList = new ArrayList<>();
    private List<StatPage> dbStatPageList = new ArrayList<>();
    private List<TextSpan> dbTextSpanList = new ArrayList<>();

    /**
     * Empties the current lists in place rather than replacing them. A list that came from a
     * getter, or that a caller passed to a setter, is emptied too. restoreBackup relies on this to
     * consume the snapshot after writing it.
     */
    public void clear() {
        dbNoteList.clear();
        dbTextList.clear();
        dbDailyVerseList.clear();
        dbFolderList.clear();
        dbPlanList.clear();
        dbStatPageList.clear();
        dbTextSpanList.clear();
    }

    public List<DailyVerse> getDbDailyVerseList() {
        return dbDailyVerseList;
    }

    public List<Folder> getDbFolderList() {
        return dbFolderList;
    }

    public List<Note> getDbNoteList() {
        return dbNoteList;
    }

    public List<PlanExport> getDbPlanList() {
        return dbPlanList;
    }

    public List<StatPage> getDbStatPageList() {
        return dbStatPageList;
    }

    public List<TextSync> getDbTextList() {
        return dbTextList;
    }

    public List<TextSpan> getDbTextSpanList() {
        return dbTextSpanList;
    }

    /**
     * Each setter replaces the field with the caller's list. Later clear() calls therefore empty
     * that caller's list.
     */
    public void setDbDailyVerseList(List<DailyVerse> dbDailyVerseList) {
        this.dbDailyVerseList = dbDailyVerseList;
    }

    public void setDbFolderList(List<Folder> dbFolderList) {
        this.dbFolderList = dbFolderList;
    }

    public void setDbNoteList(List<Note> dbNoteList) {
        this.dbNoteList = dbNoteList;
    }

    public void setDbPlanList(List<PlanExport> dbPlanList) {
        this.dbPlanList = dbPlanList;
    }

    public void setDbStatPageList(List<StatPage> dbStatPageList) {
        this.dbStatPageList = dbStatPageList;
    }

    public void setDbTextList(List<TextSync> dbTextList) {
        this.dbTextList = dbTextList;
    }

    public void setDbTextSpanList(List<TextSpan> dbTextSpanList) {
        this.dbTextSpanList = dbTextSpanList;
    }
}
