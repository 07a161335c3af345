/*
 * Queries chapter rows for a reading plan, always filtered by plan id and mode id. It can reset
 * viewed flags, list the rows, build in-memory day objects from the count of distinct day numbers,
 * and group rows by day number. PlanDBService uses the day grouping to attach chapter lists to
 * days.
 */
package org.soldalio.newbible.service.db;

import com.annimon.stream.Stream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.soldalio.newbible.dao.db.DaoSession;
import org.soldalio.newbible.dao.db.PlanChapterDayDao;
import org.soldalio.newbible.dao.model.PlanChapterDay;
import org.soldalio.newbible.dao.model.PlanDay;

public class PlanChapterDayDBService extends BaseDBService<PlanChapterDay, Long> {

    //===============================
    // Constructors
    //===============================

    protected PlanChapterDayDBService(DaoSession daoSession) {
        super(daoSession);
    }

    //===============================
    // Override method
    //===============================

    @Override
    protected AbstractDao<PlanChapterDay, Long> getDaoObject(DaoSession session) {
        return session.getPlanChapterDayDao();
    }

    //===============================
    // Public method
    //===============================

    public void clearChapterDaysPlan(long planId, int modeId) {

        // Only rows that are already viewed are fetched, so only those are rewritten.
        List<PlanChapterDay> planChapterDays = getDaoObject(getSession())
                .queryBuilder()
                .where(PlanChapterDayDao.Properties.Plan_id.eq(planId),
                        PlanChapterDayDao.Properties.Mode_id.eq(modeId),
                        PlanChapterDayDao.Properties.Viewed.eq(true)
                ).list();

        Stream.of(planChapterDays)
                .forEach(planChapterDay -> planChapterDay.setViewed(false));

        // All reset rows are written back in one saveAll call.
        super.saveAll(planChapterDays);
    }

    /**
     * No ordering is applied, so rows come back in whatever order the DAO returns them.
     */
    public List<PlanChapterDay> readByPlanIdAndModeId(long planId, int modeId) {
        return getDaoObject(getSession())
                .queryBuilder()
                .where(PlanChapterDayDao.Properties.Plan_id.eq(planId),
                        PlanChapterDayDao.Properties.Mode_id.eq(modeId)
                ).list();
    }

    public List<PlanDay> getDaysStartPlan(long planId, int modeId) {
        List<PlanDay> result = new ArrayList<>();

        QueryBuilder<PlanChapterDay> queryChapterDay = getDaoObject(getSession())
                .queryBuilder()
                .where(PlanChapterDayDao.Properties.Plan_id.eq(planId)
                        , PlanChapterDayDao.Properties.Mode_id.eq(modeId)
                );

        // One day per distinct day number: a day may hold several chapter rows.
        int countDays = (int) Stream.of(queryChapterDay.list()).map(PlanChapterDay::getDay).distinct().count();

        // Day numbers come from the count, not from the rows: rows on days 1, 1 and 2 give two
        // days, numbered 1 and 2. These PlanDay objects stay in memory, with no plan id set and
        // nothing saved.
        for (int n = 0; n < countDays; n++) {
            PlanDay planDay = new PlanDay();
            planDay.setDay(n + 1);
            result.add(planDay);
        }

        return result;
    }

    public Map<Integer, List<PlanChapterDay>> createPlanChapterDaysMap(long planId, int modeId) {
        List<PlanChapterDay> planChapterDays = readByPlanIdAndModeId(planId, modeId);
        Map<Integer, List<PlanChapterDay>> result = new HashMap<>();

        for (PlanChapterDay chapterDay : planChapterDays) {
            // A day with no rows gets no key, so looking it up in the map returns null.
            if (!result.containsKey(chapterDay.getDay()))
                result.put(chapterDay.getDay(), new ArrayList<>());
            result.get(chapterDay.getDay()).add(chapterDay);
        }

        return result;
    }
}
