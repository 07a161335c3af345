/*
 * Creates, deletes and reads the per-day rows of a reading plan. Each query is filtered by plan
 * id, and created days are numbered from 1 up to the day count, with the days before a given
 * current day marked as read.
 */
package org.soldalio.newbible.service.db;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.soldalio.newbible.dao.db.DaoSession;
import org.soldalio.newbible.dao.db.PlanDayDao;
import org.soldalio.newbible.dao.model.PlanDay;

public class PlanDayDBService extends BaseDBService<PlanDay, Long> {

    //===============================
    // Constructors
    //===============================

    protected PlanDayDBService(DaoSession daoSession) {
        super(daoSession);
    }

    //===============================
    // Override method
    //===============================

    @Override
    protected AbstractDao<PlanDay, Long> getDaoObject(DaoSession session) {
        return session.getPlanDayDao();
    }

    //===============================
    // Public method
    //===============================

    public void createDays(long plan_id, int daysNumber) {
        // A current day of 0 marks no day as read.
        createDays(0, plan_id, daysNumber);
    }

    public void createDays(int currentDay, long plan_id, int daysNumber) {
        // A day count of 0 saves nothing.
        if (daysNumber == 0)
            return;

        List<PlanDay> planDays = new ArrayList<>();

        for (int n = 1; n <= daysNumber; n++) {
            PlanDay planDay = new PlanDay();
            planDay.setPlan_id(plan_id);
            planDay.setDay(n);
            // With currentDay 4 and 7 days, days 1 to 3 are read and days 4 to 7 are unread.
            planDay.setReaded(n < currentDay);
            planDays.add(planDay);
        }

        super.saveAll(planDays);
    }

    /**
     * The matching rows are fetched first and then deleted as one list.
     */
    public void deleteAllPlanDay(long plan_id) {
        List<PlanDay> planDays = getDaoObject(getSession()).queryBuilder()
                .where(PlanDayDao.Properties.Plan_id.eq(plan_id)).list();

        super.deleteAll(planDays);
    }

    /**
     * No ordering is applied; PlanDBService sorts the days itself.
     */
    public List<PlanDay> readByPlanId(long plan_id) {
        return getDaoObject(getSession())
                .queryBuilder()
                .where(PlanDayDao.Properties.Plan_id.eq(plan_id))
                .list();
    }

}
