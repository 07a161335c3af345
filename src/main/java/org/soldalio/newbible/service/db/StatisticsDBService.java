/*
 * Keeps one StatPage row per read page, holding its chapter id and the time it was marked, and
 * derives reading statistics from those rows. setRead and rewrite change the rows and then refresh
 * the header cache in StatisticsCache. readHeader turns the rows of one mode into counts for
 * yesterday, today and the last week, overall percentages and a per-day histogram.
 * readHeaderObservable first emits any cached header and then a freshly computed one. The deferred
 * Observables run their query only when subscribed, not when they are built.
 */
package org.soldalio.newbible.service.db;

import com.annimon.stream.Stream;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.soldalio.newbible.dao.db.DaoSession;
import org.soldalio.newbible.dao.db.StatPageDao;
import org.soldalio.newbible.dao.model.Chapter;
import org.soldalio.newbible.dao.model.StatPage;
import org.soldalio.newbible.model.StatisticsChapterModel;
import org.soldalio.newbible.model.StatisticsHeaderModel;
import org.soldalio.newbible.model.collector.StatisticsModeCollector;
import org.soldalio.newbible.model.comparator.StatPageComparator;
import org.soldalio.newbible.service.db.cache.ChapterCache;
import org.soldalio.newbible.service.db.cache.StatisticsCache;
import org.soldalio.newbible.util.AppUtil;
import org.soldalio.newbible.util.DateUtil;

public class StatisticsDBService extends BaseDBService<StatPage, Long> {

    protected StatisticsDBService(DaoSession session) {
        super(session);
    }

    /**
     * True when a row exists for the page, so a page counts as read once it is marked and until it
     * is unmarked.
     */
    private boolean isRead(int page) {
        return readByPage(page) != null;
    }

    private void prepareEmptyProgressArray(StatisticsHeaderModel headerModel, int progressCount) {
        for (int i = 0; i < progressCount; i++) {
            headerModel.getProgressArray().add(0);
        }
    }

    /**
     * Keyed by page number; if two rows share a page, the one later in list order wins.
     */
    private Map<Integer, StatPage> readAllMap() {
        List<StatPage> readList = readAllList();
        Map<Integer, StatPage> statPageMap = new HashMap<>();
        for (StatPage model : readList) {
            statPageMap.put(model.getPage(), model);
        }
        return statPageMap;
    }

    /**
     * Assumes at most one row per page: greenDAO's unique() returns null when nothing matches and
     * throws when several rows do.
     */
    private StatPage readByPage(int page) {
        return getDaoObject(getSession()).queryBuilder().where(StatPageDao.Properties.Page.eq(page)).unique();
    }

    // mode 0: all chapters, mode 1: chapters of mode 1, otherwise: chapters of a mode above 1
    private List<StatisticsChapterModel> readChapters(int chapterMode) {
        Stream<Chapter> stream;
        if (chapterMode == 0) {
            stream = Stream.of(ChapterCache.getInstance().getChapterList());
        } else if (chapterMode == 1) {
            stream = Stream.of(ChapterCache.getInstance().getChapterList())
                    .filter(value -> value.getMode() == 1);
        } else {
            stream = Stream.of(ChapterCache.getInstance().getChapterList())
                    .filter(value -> value.getMode() > 1);
        }
        // Each cached Chapter is wrapped in a StatisticsChapterModel; an empty chapter cache gives
        // an empty list.
        return stream.map(StatisticsChapterModel::new).toList();
    }

    private StatisticsHeaderModel readHeader(int modeId) {
        List<StatPage> statPages = new ArrayList<>();
        // A failing read is swallowed and leaves the list empty, so the header falls back to all
        // zeros.
        try {
            statPages = super.readAll();
        } catch (Exception ignored) {
        }
        // The collector is built with modeId and its result replaces the list, so every count
        // below uses only the rows it keeps.
        statPages = Stream.of(statPages)
                .collect(new StatisticsModeCollector(modeId));

        StatisticsHeaderModel modelHeader = new StatisticsHeaderModel();
        modelHeader.setChartWeekMode(true);
        modelHeader.setProgressArray(new ArrayList<>());
        // With no rows, the header carries zero counts and an empty progress array, but week mode
        // is still set.
        if (statPages.isEmpty()) {
            modelHeader.setChaptersYesterday(0);
            modelHeader.setChaptersToday(0);
            modelHeader.setDayCount(0);
            modelHeader.setProgressWeekCount(0);
            modelHeader.setPercentCount(0);
            return modelHeader;
        }
        // The first element after this sort becomes the start day below, so the comparator's order
        // decides which row anchors dayCount and the histogram.
        Collections.sort(statPages, new StatPageComparator());

        // start of the current day in the device's time zone, in milliseconds
        long day = DateUtil.getStartDayTime();
        // currentDay is the start of tomorrow; the today check below uses <=, so a row stamped
        // exactly at that instant still counts as today.
        long currentDay = day + 86400000L;
        long yesterday = day - 86400000L;
        // the last seven days, today included
        long lastWeek = day - 6 * 86400000L;


        int chaptersYesterday = 0;
        int chaptersToday = 0;
        int chaptersWeek = 0;
        for (StatPage statPage : statPages) {
            // The week count has no upper bound, so rows stamped later than today also count
            // toward it.
            if (statPage.getTime() >= lastWeek) {
                chaptersWeek++;
            }
            // Yesterday covers [day − 24h, day) and today covers [day, day + 24h]; the else-if
            // keeps a row from counting in both.
            if (statPage.getTime() >= yesterday && statPage.getTime() < day) {
                chaptersYesterday++;
            } else if (statPage.getTime() >= day && statPage.getTime() <= currentDay) {
                chaptersToday++;
            }
        }
        long startDay = DateUtil.getStartDayTime(statPages.get(0).getTime());
        // Counts whole days from the first row's day to the start of tomorrow: a first read
        // earlier today gives 1, and one yesterday gives 2.
        int dayCount = (int) ((currentDay - startDay) / 86400000L);
        // progressCount is the number of pages of this mode held in the chapter cache, the
        // denominator of both percentages.
        int progressCount = ChapterCache.getInstance().getCountPageByMode(modeId);

        // The weekly value is cast to int and uses 0 as the last argument; the overall value stays
        // a double and uses 1.
        int progressWeekCount = (int) AppUtil.getPercent(chaptersWeek, progressCount, 0);
        double progressCountPercent = AppUtil.getPercent(statPages.size(), progressCount, 1);

        modelHeader.setChaptersYesterday(chaptersYesterday);
        modelHeader.setChaptersToday(chaptersToday);
        modelHeader.setDayCount(dayCount);
        modelHeader.setProgressWeekCount(progressWeekCount);
        modelHeader.setPercentCount(progressCountPercent);
        // One zero slot per day from the start day up to today, so the histogram has dayCount
        // entries.
        prepareEmptyProgressArray(modelHeader, dayCount);
        for (StatPage statPage : statPages) {
            // A row stamped 30 hours after startDay falls into slot 1; a row past the last slot is
            // skipped rather than growing the array.
            int dayIndex = (int) ((statPage.getTime() - startDay) / 86400000L);
            if (dayIndex >= modelHeader.getProgressArray().size()) {
                continue;
            }
            modelHeader.getProgressArray().set(dayIndex, (Integer) modelHeader.getProgressArray().get(dayIndex) + 1);
        }
        return modelHeader;
    }

    /**
     * When read is false, any record for the page is deleted, the header cache refreshed, and false
     * is returned. Otherwise the page's single record is created or overwritten with the current
     * time, so marking a page again moves it into today's count.
     */
    private boolean setRead(int page, long chapterId, boolean read) {
        StatPage statPage = readByPage(page);

        if (!read) {
            if (statPage != null) {
                delete(statPage);
                StatisticsCache.getInstance().updateHeaderCache();
            }
            return false;
        }

        if (statPage == null) {
            statPage = new StatPage();
        }
        // Page and chapter id are written on every call, so marking a page again also replaces its
        // chapter id.
        statPage.setPage(page);
        statPage.setChapter_id(chapterId);
        statPage.setTime(System.currentTimeMillis());
        save(statPage);
        StatisticsCache.getInstance().updateHeaderCache();
        return true;
    }

    @Override
    protected AbstractDao<StatPage, Long> getDaoObject(DaoSession session) {
        return session.getStatPageDao();
    }

    /**
     * Runs one count query per model, in list order, and emits each model after its read count is
     * set to the number of rows with that chapter id; it completes after the last model.
     */
    public Observable getStatisticsObservable(List<StatisticsChapterModel> models) {
        return Observable.create(e -> {
            for (StatisticsChapterModel model : models) {
                model.setReadCount((int) getDaoObject(getSession()).queryBuilder().where(StatPageDao.Properties.Chapter_id.eq(model.getId())).count());
                e.onNext(model);
            }
            e.onComplete();
        });
    }

    public Observable isReadObservable(int page) {
        // Deferring runs the query when subscribed rather than when this method is called.
        return Observable.defer(() -> Observable.just(isRead(page)));
    }

    /**
     * Any read failure returns an empty list, which callers cannot tell apart from having no rows.
     */
    public List<StatPage> readAllList() {
        try {
            return super.readAll();
        }catch (Exception e){
            return new ArrayList<>();
        }
    }

    public Observable readAllMapObservable() {
        return Observable.defer(() -> Observable.just(readAllMap()));
    }

    public Observable readChaptersObservable(int chapterMode) {
        return Observable.defer(() -> Observable.just(readChapters(chapterMode)));
    }

    /**
     * Emits up to two headers: the cached one, if present, and then the one stored after
     * recomputing; with nothing cached, only the fresh one arrives.
     */
    public Observable<StatisticsHeaderModel> readHeaderObservable(int mode) {
        return Observable.create(e -> {
            StatisticsHeaderModel model = StatisticsCache.getInstance().getStatisticsHeaderModel(mode);
            if (model != null) {
                e.onNext(model);
            }

            // The cache is updated before the second read, so the second emission is whatever the
            // cache holds for this mode after the update.
            StatisticsCache.getInstance().updateHeaderCache(mode, readHeader(mode));
            model = StatisticsCache.getInstance().getStatisticsHeaderModel(mode);

            if (model != null) {
                e.onNext(model);
            }

            e.onComplete();
        });
    }

    /**
     * All rows are deleted before the new list is saved, in one transaction, so a failed save keeps
     * the old rows. Any exception is swallowed, and the header cache is then not refreshed.
     */
    public void rewrite(List<StatPage> result) {
        try {
            getSession().runInTx(() -> {
                super.deleteAll();
                super.saveAll(result);
            });
            // Runs only after the transaction commits.
            StatisticsCache.getInstance().updateHeaderCache();
        } catch (Exception ignored) {
        }
    }

    /**
     * Emits true when the page was marked and false when it was unmarked.
     */
    public Observable setReadObservable(int page, long chapterId, boolean read) {
        return Observable.defer(() -> Observable.just(setRead(page, chapterId, read)));
    }
}
