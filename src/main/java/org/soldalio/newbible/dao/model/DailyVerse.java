/*
 * Holds one daily-verse record: ten boxed fields, which the full constructor sets and any of which
 * may be null, plus five more fields. Besides plain getters and setters, a few accessors turn the
 * nullable Boolean and numeric fields into primitives with false or 0 as the default, so callers
 * need no null checks. Nothing in the class reads or writes storage itself.
 */
package org.soldalio.newbible.dao.model;

import java.util.Set;

/**
 * Row of the daily_verse table. chapter_ids holds the comma-separated chapter ids the verse is
 * drawn from, verse_id the id of the Text picked. chapters, text, chapter, timeSync and updateSync
 * have no column: DailyVerseDBService fills them on read.
 */
public class DailyVerse {

    private Long id;
    private String chapter_ids;
    private Long verse_id;
    private String title;
    private Boolean notify;
    private Long notify_time;
    private Integer order_val;
    private Long date_of_update;
    private Boolean user_create;
    private Long server_id;

    /**
     * Null until setChapters is called; no method here derives it from chapter_ids.
     */
    private Set<Long> chapters;
    private String text;
    private String chapter;
    /**
     * These fields are primitives, so they start at 0 and false rather than null.
     */
    private long timeSync;
    private boolean updateSync;

    /**
     * Leaves every field null, 0 or false.
     */
    public DailyVerse() {
    }

    /**
     * Sets only id; all other boxed fields stay null.
     */
    public DailyVerse(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow the field declaration order and are stored as given; the remaining fields
     * keep their defaults.
     */
    public DailyVerse(Long id, String chapter_ids, Long verse_id, String title, Boolean notify, Long notify_time, Integer order_val, Long date_of_update, Boolean user_create, Long server_id) {
        this.id = id;
        this.chapter_ids = chapter_ids;
        this.verse_id = verse_id;
        this.title = title;
        this.notify = notify;
        this.notify_time = notify_time;
        this.order_val = order_val;
        this.date_of_update = date_of_update;
        this.user_create = user_create;
        this.server_id = server_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getChapter_ids() {
        return chapter_ids;
    }

    public void setChapter_ids(String chapter_ids) {
        this.chapter_ids = chapter_ids;
    }

    public Long getVerse_id() {
        return verse_id;
    }

    public void setVerse_id(Long verse_id) {
        this.verse_id = verse_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Boolean getNotify() {
        return notify;
    }

    public void setNotify(Boolean notify) {
        this.notify = notify;
    }

    /**
     * The stored flag, false when null.
     */
    public boolean isNotify() {
        // Unboxing happens only after the null check, so a null notify returns false instead of
        // throwing.
        return notify != null && notify;
    }

    public Long getNotify_time() {
        return notify_time;
    }

    public void setNotify_time(Long notify_time) {
        this.notify_time = notify_time;
    }

    /**
     * Milliseconds after the start of the day, 0 when null.
     */
    public long getNotifyTime() {
        // A null notify_time returns 0, which is indistinguishable from a stored 0.
        return notify_time == null ? 0 : notify_time;
    }

    public Integer getOrder_val() {
        return order_val;
    }

    public void setOrder_val(Integer order_val) {
        this.order_val = order_val;
    }

    /**
     * Sort position of a default verse, 0 when null (user verses).
     */
    public int getOrderVal() {
        // A null order_val returns 0, so it sorts together with any verse stored with order 0.
        return order_val == null ? 0 : order_val;
    }

    public Long getDate_of_update() {
        return date_of_update;
    }

    public void setDate_of_update(Long date_of_update) {
        this.date_of_update = date_of_update;
    }

    public Boolean getUser_create() {
        return user_create;
    }

    public void setUser_create(Boolean user_create) {
        this.user_create = user_create;
    }

    /**
     * Returns false for both null and false; the null check comes before unboxing.
     */
    public boolean isUserCreate() {
        return user_create != null && user_create;
    }

    /**
     * Autoboxes into user_create, so after this call getUser_create no longer returns null.
     */
    public void setUserCreate(boolean userCreate) {
        this.user_create = userCreate;
    }

    public Long getServer_id() {
        return server_id;
    }

    public void setServer_id(Long server_id) {
        this.server_id = server_id;
    }

    public Set<Long> getChapters() {
        return chapters;
    }

    public void setChapters(Set<Long> chapters) {
        this.chapters = chapters;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Label of the verse, as in "Title 3:16".
     */
    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    /**
     * Unlike getNotifyTime, there is no null case here because the field is a primitive.
     */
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
