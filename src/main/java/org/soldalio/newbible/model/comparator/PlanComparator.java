/*
 * Orders plans for display with started plans ahead of the others.
 */
package org.soldalio.newbible.model.comparator;

import java.util.Comparator;

import org.soldalio.newbible.dao.model.Plan;

/**
 * Started plans first, then by id.
 */
public class PlanComparator implements Comparator<Plan> {

    @Override
    public int compare(Plan plan1, Plan plan2) {
        // A null started value counts as not started, so such plans sort with the unstarted ones.
        // Ties fall to ascending id.
        if (plan1.isStarted() != plan2.isStarted()) {
            return plan1.isStarted() ? -1 : 1;
        }
        return plan1.getId().compareTo(plan2.getId());
    }
}
