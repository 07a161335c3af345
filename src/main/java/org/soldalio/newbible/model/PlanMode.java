/*
 * Immutable description of a reading plan mode: id, day count, display name and color, all fixed
 * at construction. It implements Serializable, and its PlanModeColor field is an enum, which Java
 * serialization handles by default.
 */
package org.soldalio.newbible.model;

import java.io.Serializable;

public class PlanMode implements Serializable {

    private int id;
    private int dayCount;
    private String nameString;
    private PlanModeColor planModeColor;

    public PlanMode(int id, int dayCount, String nameString, PlanModeColor planModeColor) {
        this.id = id;
        this.dayCount = dayCount;
        this.nameString = nameString;
        this.planModeColor = planModeColor;
    }

    public int getDayCount() {
        return dayCount;
    }

    public int getId() {
        return id;
    }

    public String getNameString() {
        return nameString;
    }

    public PlanModeColor getPlanModeColor() {
        return planModeColor;
    }
}
