/*
 * Holds one scheduled chapter of a plan day. plan_id, mode_id and day say which plan, mode and day
 * it belongs to, and chapter_order with chapter_num say which chapter to open. Every field is a
 * nullable wrapper, and isViewed reads a null viewed flag as false.
 */
package org.soldalio.newbible.dao.model;

/**
 * Row of the plan_chapter_day table: one chapter to read on a day of a plan in one mode.
 * chapter_order is the 1-based position of the book in the chapter list
 * (ChapterCache.getChapterByOrder), chapter_num the chapter number within that book.
 */
public class PlanChapterDay {

    private Long id;
    private Long plan_id;
    private Integer mode_id;
    private Integer day;
    /**
     * Example: chapter_order 2 with chapter_num 5 means the fifth chapter of the second book in
     * that list.
     */
    private Integer chapter_order;
    private Integer chapter_num;
    private Boolean viewed;

    public PlanChapterDay() {
    }

    public PlanChapterDay(Long id) {
        this.id = id;
    }

    public PlanChapterDay(Long id, Long plan_id, Integer mode_id, Integer day, Integer chapter_order, Integer chapter_num, Boolean viewed) {
        this.id = id;
        this.plan_id = plan_id;
        this.mode_id = mode_id;
        this.day = day;
        this.chapter_order = chapter_order;
        this.chapter_num = chapter_num;
        this.viewed = viewed;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPlan_id() {
        return plan_id;
    }

    public void setPlan_id(Long plan_id) {
        this.plan_id = plan_id;
    }

    public Integer getMode_id() {
        return mode_id;
    }

    public void setMode_id(Integer mode_id) {
        this.mode_id = mode_id;
    }

    public Integer getDay() {
        return day;
    }

    public void setDay(Integer day) {
        this.day = day;
    }

    public Integer getChapter_order() {
        return chapter_order;
    }

    public void setChapter_order(Integer chapter_order) {
        this.chapter_order = chapter_order;
    }

    public Integer getChapter_num() {
        return chapter_num;
    }

    public void setChapter_num(Integer chapter_num) {
        this.chapter_num = chapter_num;
    }

    public Boolean getViewed() {
        return viewed;
    }

    public void setViewed(Boolean viewed) {
        this.viewed = viewed;
    }

    /**
     * Null and FALSE both read as not viewed, so a freshly built row counts as unread.
     */
    public boolean isViewed() {
        return viewed != null && viewed;
    }
}
