/*
 * Puts statistics entries in chronological order, earliest time first.
 */
package org.soldalio.newbible.model.comparator;

import java.util.Comparator;

import org.soldalio.newbible.dao.model.StatPage;

/**
 * Oldest read first, by time.
 */
public class StatPageComparator implements Comparator<StatPage> {

    @Override
    public int compare(StatPage statPage1, StatPage statPage2) {
        // Uses ascending Long order; both times must be non-null.
        return statPage1.getTime().compareTo(statPage2.getTime());
    }
}
