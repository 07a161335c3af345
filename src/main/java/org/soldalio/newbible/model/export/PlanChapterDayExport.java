/*
 * Serializable pair of chapter integers, an order and a number, used as the element type of the
 * chapter list in PlanDayExport.
 */
package org.soldalio.newbible.model.export;

import java.io.Serializable;

public class PlanChapterDayExport  implements Serializable {
    private int chapterOrder;
    private int chapterNum;

    /**
     * The empty constructor leaves both values at 0, and together with the setters it lets the
     * object be filled one field at a time.
     */
    public PlanChapterDayExport() {
    }

    public PlanChapterDayExport(int chapterOrder, int chapterNum) {
        this.chapterOrder = chapterOrder;
        this.chapterNum = chapterNum;
    }

    public int getChapterNum() {
        return chapterNum;
    }

    public int getChapterOrder() {
        return chapterOrder;
    }

    public void setChapterNum(int chapterNum) {
        this.chapterNum = chapterNum;
    }

    public void setChapterOrder(int chapterOrder) {
        this.chapterOrder = chapterOrder;
    }
}
