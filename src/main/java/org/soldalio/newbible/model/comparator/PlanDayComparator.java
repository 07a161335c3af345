/*
 * Puts a plan's days in day order, for example day 1 before day 2.
 */
package org.soldalio.newbible.model.comparator;

import java.util.Comparator;

import org.soldalio.newbible.dao.model.PlanDay;

/**
 * Ascending by day number.
 */
public class PlanDayComparator implements Comparator<PlanDay> {

    @Override
    public int compare(PlanDay planDay1, PlanDay planDay2) {
        // Needs a non-null day on both sides.
        return planDay1.getDay().compareTo(planDay2.getDay());
    }
}
