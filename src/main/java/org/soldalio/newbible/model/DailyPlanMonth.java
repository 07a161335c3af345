/*
 * Holds one month of a daily reading plan as a parent row for an expandable RecyclerView, which
 * reads its children from getChildList and its starting state from isInitiallyExpanded, while name
 * and time arrive through setters.
 */
package org.soldalio.newbible.model;

import com.bignerdranch.expandablerecyclerview.model.Parent;

import java.util.List;

public class DailyPlanMonth implements Parent {

    private List planDays;
    private String name;
    private long time;
    /**
     * Stays false because nothing here changes it, so every month starts collapsed.
     */
    private boolean initiallyExpanded = false;

    @Override
    public List getChildList() {
        return planDays;
    }

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return initiallyExpanded;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlanDays(List planDays) {
        this.planDays = planDays;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
