package org.soldalio.newbible.service.firebase.model;

import org.soldalio.newbible.dao.model.StatPage;

/**
 * A read page as the cloud keeps it: the stored fields without the local row id.
 */
public class StatPageSync {

    private Integer page;
    private Long chapterId;
    private Long time;
    private long timeSync;

    public StatPageSync() {
    }

    public StatPageSync(StatPage statPage, long timeSync) {
        this.page = statPage.getPage();
        this.chapterId = statPage.getChapter_id();
        this.time = statPage.getTime();
        this.timeSync = timeSync;
    }

    public Integer getPage() {
        return page;
    }

    public Long getTime() {
        return time;
    }

    public long getTimeSync() {
        return timeSync;
    }

    public StatPage toDBModel() {
        return toDBModel(true);
    }

    /**
     * A new StatPage with every field copied back except timeSync; updateSync comes from the
     * argument.
     */
    public StatPage toDBModel(boolean updateSync) {
        StatPage statPage = new StatPage();
        statPage.setPage(page);
        statPage.setChapter_id(chapterId);
        statPage.setTime(time);
        statPage.setUpdateSync(updateSync);
        return statPage;
    }
}
