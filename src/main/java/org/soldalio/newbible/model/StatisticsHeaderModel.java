/*
 * Mutable holder for the header of a statistics screen: overall percentage, chapters read today
 * and yesterday, a week-mode chart flag, a day count, a weekly progress count and a list of
 * progress values. Every field is set through its setter and read back unchanged, with no checks
 * or derived values. Fields never set keep Java defaults: 0, 0.0, false, and null for
 * progressArray.
 */
package org.soldalio.newbible.model;

import java.util.List;

public class StatisticsHeaderModel {
    private double percentCount;
    private int chaptersToday;
    private int chaptersYesterday;
    private boolean chartWeekMode;
    private int dayCount;
    private int progressWeekCount;
    /**
     * Raw List, so the element type is not checked at compile time.
     */
    private List progressArray;

    public int getChaptersToday() {
        return chaptersToday;
    }

    public int getChaptersYesterday() {
        return chaptersYesterday;
    }

    public int getDayCount() {
        return dayCount;
    }

    public double getPercentCount() {
        return percentCount;
    }

    public List getProgressArray() {
        return progressArray;
    }

    public int getProgressWeekCount() {
        return progressWeekCount;
    }

    public boolean isChartWeekMode() {
        return chartWeekMode;
    }

    public void setChaptersToday(int chaptersToday) {
        this.chaptersToday = chaptersToday;
    }

    public void setChaptersYesterday(int chaptersYesterday) {
        this.chaptersYesterday = chaptersYesterday;
    }

    public void setChartWeekMode(boolean chartWeekMode) {
        this.chartWeekMode = chartWeekMode;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    public void setPercentCount(double percentCount) {
        this.percentCount = percentCount;
    }

    public void setProgressArray(List progressArray) {
        this.progressArray = progressArray;
    }

    public void setProgressWeekCount(int progressWeekCount) {
        this.progressWeekCount = progressWeekCount;
    }
}
