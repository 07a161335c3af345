/*
 * Orders chart entries by ascending y value, ignoring x; comparing through Float.compareTo puts
 * NaN after all other values.
 */
package org.soldalio.newbible.model.comparator;

import com.github.mikephil.charting.data.Entry;

import java.util.Comparator;

public class ChartEntryComparator implements Comparator<Entry> {

    @Override
    public int compare(Entry entry1, Entry entry2) {
        return Float.valueOf(entry1.getY()).compareTo(entry2.getY());
    }
}
