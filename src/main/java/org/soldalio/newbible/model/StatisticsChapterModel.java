/*
 * Reading statistics for one chapter, seeded from a Chapter's id, title, number and mode;
 * readCount starts at zero and is filled in later through setReadCount.
 */
package org.soldalio.newbible.model;

import org.soldalio.newbible.dao.model.Chapter;

public class StatisticsChapterModel {

    private long id;
    private int allCount;
    private int readCount;
    private String title;
    private int mode;

    public StatisticsChapterModel(Chapter chapter) {
        this.id = chapter.getId();
        this.title = chapter.getTitle();
        // The total comes from getNum, so a chapter with num 30 gives allCount 30 and readCount 0
        // until setReadCount runs.
        this.allCount = chapter.getNum();
        this.readCount = 0;
        this.mode = chapter.getMode();
    }

    public int getAllCount() {
        return allCount;
    }

    public long getId() {
        return id;
    }

    public int getMode() {
        return mode;
    }

    public int getReadCount() {
        return readCount;
    }

    public String getTitle() {
        return title;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }
}
