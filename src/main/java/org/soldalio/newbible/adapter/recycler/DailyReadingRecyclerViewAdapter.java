package org.soldalio.newbible.adapter.recycler;

/**
 * Daily reading list; its rows report taps through StartedPositionListener.
 */
public class DailyReadingRecyclerViewAdapter {

    /**
     * Told which day of the started plan a row stands for when it is tapped.
     */
    public interface StartedPositionListener {
        void onDayClick(int dayPosition);
    }
}
