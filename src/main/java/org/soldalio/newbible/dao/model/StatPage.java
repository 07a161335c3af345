/*
 * Data object for a reading statistic that records a page, its chapter id and a time, plus two
 * sync fields. The stored fields are boxed and can be null; timeSync and updateSync are primitives
 * that default to 0 and false until their setters are called.
 */
package org.soldalio.newbible.dao.model;

public class StatPage {

    private Long id;
    private Integer page;
    /**
     * Holds the id of the related chapter as a plain number; no Chapter object is linked.
     */
    private Long chapter_id;
    private Long time;
    private long timeSync;
    private boolean updateSync;

    public StatPage() {
    }

    public StatPage(Long id) {
        this.id = id;
    }

    /**
     * timeSync and updateSync are left at 0 and false by this constructor.
     */
    public StatPage(Long id, Integer page, Long chapter_id, Long time) {
        this.id = id;
        this.page = page;
        this.chapter_id = chapter_id;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public Long getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(Long chapter_id) {
        this.chapter_id = chapter_id;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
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
