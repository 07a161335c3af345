/*
 * Holds one plan row plus two lists that no column backs. Every column field is a nullable
 * wrapper. The is... accessors read a null flag as false, and getNotifyTime reads a null time as
 * 0, so a plan built with only an id can be tested without null checks.
 */
package org.soldalio.newbible.dao.model;

import java.util.List;

import org.soldalio.newbible.model.PlanMode;

/**
 * Row of the plans table. mode_ids lists the PlanModeUtil modes the plan offers ("1,2,3"),
 * mode_id the one it was started in. planModes and planDays have no column: PlanDBService
 * attaches them on read.
 */
public class Plan {

    private Long id;
    private Long start_date;
    private Long end_date;
    private Boolean started;
    private Integer mode_id;
    private String mode_ids;
    private Boolean notify;
    private Long notify_time;

    /**
     * Both lists stay null after every constructor, so a caller cannot count on an empty list. The
     * setters keep the reference passed in, so later changes to that list show through here.
     */
    private List<PlanMode> planModes;
    private List<PlanDay> planDays;

    public Plan() {
    }

    public Plan(Long id) {
        this.id = id;
    }

    public Plan(Long id, Long start_date, Long end_date, Boolean started, Integer mode_id, String mode_ids, Boolean notify, Long notify_time) {
        this.id = id;
        this.start_date = start_date;
        this.end_date = end_date;
        this.started = started;
        this.mode_id = mode_id;
        this.mode_ids = mode_ids;
        this.notify = notify;
        this.notify_time = notify_time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getStart_date() {
        return start_date;
    }

    public void setStart_date(Long start_date) {
        this.start_date = start_date;
    }

    public Long getEnd_date() {
        return end_date;
    }

    public void setEnd_date(Long end_date) {
        this.end_date = end_date;
    }

    public Boolean getStarted() {
        return started;
    }

    public void setStarted(Boolean started) {
        this.started = started;
    }

    /**
     * Null and FALSE both give false, which lets PlanComparator order plans whose started column
     * was never set.
     */
    public boolean isStarted() {
        return started != null && started;
    }

    public Integer getMode_id() {
        return mode_id;
    }

    public void setMode_id(Integer mode_id) {
        this.mode_id = mode_id;
    }

    public String getMode_ids() {
        return mode_ids;
    }

    public void setMode_ids(String mode_ids) {
        this.mode_ids = mode_ids;
    }

    public Boolean getNotify() {
        return notify;
    }

    public void setNotify(Boolean notify) {
        this.notify = notify;
    }

    /**
     * Same null-to-false rule as isStarted, applied to the notify column.
     */
    public boolean isNotify() {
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
        // Unboxes only when the value is non-null; unboxing getNotify_time directly would throw
        // for a plan with no time set.
        return notify_time == null ? 0 : notify_time;
    }

    public List<PlanMode> getPlanModes() {
        return planModes;
    }

    public void setPlanModes(List<PlanMode> planModes) {
        this.planModes = planModes;
    }

    public List<PlanDay> getPlanDays() {
        return planDays;
    }

    public void setPlanDays(List<PlanDay> planDays) {
        this.planDays = planDays;
    }
}
