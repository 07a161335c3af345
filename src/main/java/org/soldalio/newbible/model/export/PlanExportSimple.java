/*
 * Flat plan record with an id, a start flag, a lastUpdate long and the plan content held as a
 * single String.
 */
package org.soldalio.newbible.model.export;

/**
 * No constructor is declared, so new objects start with 0, false and a null plan until the setters
 * run.
 */
public class PlanExportSimple {

    private long id;
    private boolean start;
    private String plan;
    private long lastUpdate;

    public long getId() {
        return id;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public String getPlan() {
        return plan;
    }

    public boolean isStart() {
        return start;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public void setStart(boolean start) {
        this.start = start;
    }
}
