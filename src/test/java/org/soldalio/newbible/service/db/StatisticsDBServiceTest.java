/*
 * Tests StatisticsDBService, which stores one StatPage row per read page with its chapter and
 * time. From these rows it builds per-mode header figures: pages read today and yesterday, a week
 * figure, days since the first read and a per-day progress array. The headers are also held in
 * StatisticsCache. Days start at DateUtil.getStartDayTime, midnight in the default time zone.
 */
package org.soldalio.newbible.service.db;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.soldalio.newbible.dao.model.StatPage;
import org.soldalio.newbible.model.StatisticsChapterModel;
import org.soldalio.newbible.model.StatisticsHeaderModel;
import org.soldalio.newbible.service.db.cache.ChapterCache;
import org.soldalio.newbible.service.db.cache.StatisticsCache;
import org.soldalio.newbible.util.DateUtil;

import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.soldalio.newbible.TestSupport.waitFor;
import static org.soldalio.newbible.service.UserData.service;

@RunWith(RobolectricTestRunner.class)
public class StatisticsDBServiceTest {
    /**
     * One day in milliseconds.
     */
    private static final long DAY = 86400000L;

    @Test
    public void aPageIsMarkedReadAgainAndUnread() {
        StatisticsDBService stats = service(StatisticsDBService.class);
        assertFalse((Boolean) stats.isReadObservable(4).blockingFirst());
        // Setting a page read emits true, and setting it again keeps a single row.
        assertTrue((Boolean) stats.setReadObservable(4, 2L, true).blockingFirst());
        assertTrue((Boolean) stats.setReadObservable(4, 2L, true).blockingFirst());
        assertEquals(1, stats.readAllList().size());
        assertTrue((Boolean) stats.isReadObservable(4).blockingFirst());
        // Unsetting emits false and deletes the row.
        assertFalse((Boolean) stats.setReadObservable(4, 2L, false).blockingFirst());
        assertFalse((Boolean) stats.isReadObservable(4).blockingFirst());
        assertTrue(stats.readAllList().isEmpty());
    }

    @Test
    public void daysStartAtMidnightInTheDeviceTimeZone() {
        waitFor(() -> ChapterCache.getInstance().getChapterList() != null);
        TimeZone zone = TimeZone.getDefault();
        // A zone where it is now between 01:00 and 23:00 and midnight is eleven hours from UTC's.
        long utcHour = System.currentTimeMillis() / 3600000L % 24;
        // E.g. at 05:00 UTC the zone is GMT+11 and local time is 16:00; at 20:00 UTC it is GMT-11
        // and local time is 09:00.
        TimeZone.setDefault(TimeZone.getTimeZone(utcHour < 12 ? "GMT+11:00" : "GMT-11:00"));
        try {
            StatisticsDBService stats = service(StatisticsDBService.class);
            long midnight = DateUtil.getStartDayTime();
            // One minute after local midnight is today and already past; one minute before
            // midnight is yesterday.
            stats.save(page(0, 1, midnight + 60000));
            stats.save(page(9, 4, midnight - 60000));
            StatisticsHeaderModel all = header(stats, 0);
            // Today 1, yesterday 1, and two days from the first read to today.
            assertEquals(Arrays.asList(1, 1, 2), Arrays.asList(all.getChaptersToday(), all.getChaptersYesterday(), all.getDayCount()));
            // Progress runs from the first read day to today, one count per day.
            assertEquals(Arrays.asList(1, 1), all.getProgressArray());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void theHeaderCountsTheReadPagesOfEachModeByDay() {
        waitFor(() -> ChapterCache.getInstance().getChapterList() != null);
        StatisticsDBService stats = service(StatisticsDBService.class);
        long now = System.currentTimeMillis();
        long day = DateUtil.getStartDayTime();
        // The first page is read now; each later one is read one second into the day 1, 3 and 10
        // days back.
        stats.save(page(0, 1, now));
        stats.save(page(9, 4, day - DAY + 1000));
        stats.save(page(16, 7, day - 3 * DAY + 1000));
        stats.save(page(3, 2, day - 10 * DAY + 1000));

        StatisticsHeaderModel all = header(stats, 0);
        // Mode 0 counts all four pages: one today, one yesterday, and 11 days from ten days back
        // to today inclusive.
        assertEquals(Arrays.asList(1, 1, 16, 11), figures(all));
        assertEquals(21.1, all.getPercentCount(), 0);
        // Eleven slots, oldest first: index 0 is ten days back, index 7 three days back, 9
        // yesterday and 10 today.
        assertEquals(Arrays.asList(1, 0, 0, 0, 0, 0, 0, 1, 0, 1, 1), all.getProgressArray());
        StatisticsHeaderModel old = header(stats, 1);
        // Mode 1 has today's page and the one from ten days back, but not yesterday's.
        assertEquals(Arrays.asList(1, 0, 13, 11), figures(old));
        assertEquals(25.0, old.getPercentCount(), 0);
        StatisticsHeaderModel other = header(stats, 2);
        // Mode 2 has yesterday's page and the one from three days back, so it counts four days and
        // its progress is three days back, two days back, yesterday and today.
        assertEquals(Arrays.asList(0, 1, 18, 4), figures(other));
        assertEquals(Arrays.asList(1, 0, 1, 0), other.getProgressArray());
        // The last header emitted is the object held in StatisticsCache, and a new read emits that
        // same object.
        assertSame(other, StatisticsCache.getInstance().getStatisticsHeaderModel(2));
        assertSame(other, stats.readHeaderObservable(2).blockingFirst());

        // Mode 2 lists six books.
        List<StatisticsChapterModel> books = (List<StatisticsChapterModel>) stats.readChaptersObservable(2).blockingFirst();
        assertEquals(6, books.size());
        List<StatisticsChapterModel> counted = (List<StatisticsChapterModel>) stats.getStatisticsObservable(books).toList().blockingGet();
        // Read counts per book, in list order.
        assertEquals(Arrays.asList(1, 0, 0, 1, 0, 0), counted.stream().map(StatisticsChapterModel::getReadCount).collect(Collectors.toList()));
    }

    /**
     * Builds a StatPage for a page of a chapter read at the given time.
     */
    private static StatPage page(int page, long chapterId, long time) {
        StatPage statPage = new StatPage();
        statPage.setPage(page);
        statPage.setChapter_id(chapterId);
        statPage.setTime(time);
        return statPage;
    }

    /**
     * The observable may emit more than one header; the last one holds the complete figures, so
     * the helper collects them all and returns that one.
     */
    private static StatisticsHeaderModel header(StatisticsDBService stats, int mode) {
        List<StatisticsHeaderModel> emitted = stats.readHeaderObservable(mode).toList().blockingGet();
        return emitted.get(emitted.size() - 1);
    }

    /**
     * Pages read today and yesterday, the week's percent of the mode's pages, days since the first read.
     */
    private static List<Integer> figures(StatisticsHeaderModel model) {
        return Arrays.asList(model.getChaptersToday(), model.getChaptersYesterday(), model.getProgressWeekCount(), model.getDayCount());
    }
}
