package org.soldalio.newbible.model;

/**
 * Target of an in-text link: a book (chapter id), its chapter number and the verse position.
 */
public class Link {

    private long chapterId;
    private int chapterNum;
    private int position;

    public Link(long chapterId, int chapterNum, int position) {
        this.chapterId = chapterId;
        this.chapterNum = chapterNum;
        this.position = position;
    }

    public long getChapterId() {
        return chapterId;
    }

    public int getChapterNum() {
        return chapterNum;
    }

    public int getPosition() {
        return position;
    }
}
