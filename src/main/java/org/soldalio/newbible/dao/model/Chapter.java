/*
 * Plain data object for one chapter row, holding its id, titles, number and mode with getters and
 * setters and no logic. Its fields are boxed types, so each can be null, for example after the
 * no-argument or id-only constructor.
 */
package org.soldalio.newbible.dao.model;

public class Chapter {

    private Long id;
    private String title;
    private Integer num;
    private Integer mode;
    private String short_title;
    private String ntitle;

    /**
     * Leaves every field null; the values are meant to be set afterwards.
     */
    public Chapter() {
    }

    /**
     * Only the id is set; the title, number, mode and both other titles stay null.
     */
    public Chapter(Long id) {
        this.id = id;
    }

    /**
     * Fills every field in the order given; no value is checked or changed.
     */
    public Chapter(Long id, String title, Integer num, Integer mode, String short_title, String ntitle) {
        this.id = id;
        this.title = title;
        this.num = num;
        this.mode = mode;
        this.short_title = short_title;
        this.ntitle = ntitle;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public Integer getMode() {
        return mode;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public String getShort_title() {
        return short_title;
    }

    public void setShort_title(String short_title) {
        this.short_title = short_title;
    }

    public String getNtitle() {
        return ntitle;
    }

    public void setNtitle(String ntitle) {
        this.ntitle = ntitle;
    }

}
