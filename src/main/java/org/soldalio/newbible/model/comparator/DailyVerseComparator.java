/*
 * Orders daily verses by orderVal when either has a positive one, otherwise by update date, newest
 * first.
 */
package org.soldalio.newbible.model.comparator;

import java.util.Comparator;

import org.soldalio.newbible.dao.model.DailyVerse;

public class DailyVerseComparator implements Comparator<DailyVerse> {

    private int compareDefVerses(DailyVerse dailyVerse1, DailyVerse dailyVerse2) {
        return Integer.valueOf(dailyVerse1.getOrderVal()).compareTo(dailyVerse2.getOrderVal());
    }

    @Override
    public int compare(DailyVerse dailyVerse1, DailyVerse dailyVerse2) {
        // If only one has a positive orderVal, plain ascending comparison still applies, so
        // orderVal 0 sorts before orderVal 3.
        if (dailyVerse1.getOrderVal() > 0 || dailyVerse2.getOrderVal() > 0) {
            return compareDefVerses(dailyVerse1, dailyVerse2);
        }
        return dailyVerse2.getDate_of_update().compareTo(dailyVerse1.getDate_of_update());
    }
}
