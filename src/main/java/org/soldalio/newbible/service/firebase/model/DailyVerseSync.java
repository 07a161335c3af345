package org.soldalio.newbible.service.firebase.model;

import org.soldalio.newbible.dao.model.DailyVerse;

/**
 * A daily verse as the cloud keeps it: the stored fields without the local row id. The verse
 * text and its label are filled in from verseId when read.
 */
public class DailyVerseSync {

    private String chapterIds;
    private Long verseId;
    private String title;
    private Boolean notify;
    private Long notifyTime;
    private Integer orderVal;
    private Long dateOfUpdate;
    private Boolean userCreate;
    private Long serverId;
    private long timeSync;

    public DailyVerseSync() {
    }

    public DailyVerseSync(DailyVerse dailyVerse, long timeSync) {
        this.chapterIds = dailyVerse.getChapter_ids();
        this.verseId = dailyVerse.getVerse_id();
        this.title = dailyVerse.getTitle();
        this.notify = dailyVerse.getNotify();
        this.notifyTime = dailyVerse.getNotify_time();
        this.orderVal = dailyVerse.getOrder_val();
        this.dateOfUpdate = dailyVerse.getDate_of_update();
        this.userCreate = dailyVerse.getUser_create();
        this.serverId = dailyVerse.getServer_id();
        this.timeSync = timeSync;
    }

    public Long getDateOfUpdate() {
        return dateOfUpdate;
    }

    public Long getServerId() {
        return serverId;
    }

    public long getTimeSync() {
        return timeSync;
    }

    public DailyVerse toDBModel() {
        return toDBModel(true);
    }

    /**
     * A new DailyVerse with every stored field copied back except timeSync; updateSync comes from
     * the argument.
     */
    public DailyVerse toDBModel(boolean updateSync) {
        DailyVerse dailyVerse = new DailyVerse();
        dailyVerse.setChapter_ids(chapterIds);
        dailyVerse.setVerse_id(verseId);
        dailyVerse.setTitle(title);
        dailyVerse.setNotify(notify);
        dailyVerse.setNotify_time(notifyTime);
        dailyVerse.setOrder_val(orderVal);
        dailyVerse.setDate_of_update(dateOfUpdate);
        dailyVerse.setUser_create(userCreate);
        dailyVerse.setServer_id(serverId);
        dailyVerse.setUpdateSync(updateSync);
        return dailyVerse;
    }
}
