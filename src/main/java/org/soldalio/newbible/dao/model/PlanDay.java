package org.soldalio.newbible.dao.model;

import java.util.List;

/**
 * Row of the plan_day table: day number (from 1) of a started plan and whether it was read.
 * planChapterDays has no column: PlanDBService attaches the day's chapters on read.
 */
public class PlanDay {

    private Long id;
    private Long plan_id;
    private Integer day;
    private Boolean readed;

    private List<PlanChapterDay> planChapterDays;

    public PlanDay() {
    }

    public PlanDay(Long id) {
        this.id = id;
    }

    public PlanDay(Long id, Long plan_id, Integer day, Boolean readed) {
        this.id = id;
        this.plan_id = plan_id;
        this.day = day;
        this.readed = readed;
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

    public Integer getDay() {
        return day;
    }

    public void setDay(Integer day) {
        this.day = day;
    }

    public Boolean getReaded() {
        return readed;
    }

    public void setReaded(Boolean readed) {
        this.readed = readed;
    }

    public boolean isReaded() {
        return readed != null && readed;
    }

    public List<PlanChapterDay> getPlanChapterDays() {
        return planChapterDays;
    }

    public void setPlanChapterDays(List<PlanChapterDay> planChapterDays) {
        this.planChapterDays = planChapterDays;
    }
}
