/*
 * Serializable day entry that holds a read flag and a list of PlanChapterDayExport items.
 */
package org.soldalio.newbible.model.export;

import java.io.Serializable;
import java.util.List;

public class PlanDayExport implements Serializable {
    private boolean readed;
    /**
     * Null until setPlanChapterDays is called, because no constructor sets it; the setter stores
     * the caller's list reference as passed.
     */
    private List<PlanChapterDayExport> planChapterDays;

    public List<PlanChapterDayExport> getPlanChapterDays() {
        return planChapterDays;
    }

    public boolean isReaded() {
        return readed;
    }

    public void setPlanChapterDays(List<PlanChapterDayExport> planChapterDays) {
        this.planChapterDays = planChapterDays;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }
}
