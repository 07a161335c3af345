/*
 * Describes a plan: an id, a start date, a mode id, a notification flag and time, and a map of
 * PlanDayExport entries keyed by integer. Unlike the day and chapter classes, it does not
 * implement Serializable.
 */
package org.soldalio.newbible.model.export;

import java.util.Map;

public class PlanExport {
    private long id;
    private long startDate;
    private int modeId;

    private boolean notify;
    private long notifyTime;

    /**
     * Null after either constructor, and only setPlanDays fills it; the map is kept by reference,
     * so later changes the caller makes to it show through getPlanDays.
     */
    private Map<Integer, PlanDayExport> planDays;

    public PlanExport() {
    }

    /**
     * Sets every field except planDays, which stays null.
     */
    public PlanExport(long id, long startDate, int modeId, boolean notify, long notifyTime) {
        this.id = id;
        this.startDate = startDate;
        this.modeId = modeId;
        this.notify = notify;
        this.notifyTime = notifyTime;
    }

    public long getId() {
        return id;
    }

    public int getModeId() {
        return modeId;
    }

    public long getNotifyTime() {
        return notifyTime;
    }

    public Map<Integer, PlanDayExport> getPlanDays() {
        return planDays;
    }

    public long getStartDate() {
        return startDate;
    }

    public boolean isNotify() {
        return notify;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setModeId(int modeId) {
        this.modeId = modeId;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public void setNotifyTime(long notifyTime) {
        this.notifyTime = notifyTime;
    }

    public void setPlanDays(Map<Integer, PlanDayExport> planDays) {
        this.planDays = planDays;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

}
