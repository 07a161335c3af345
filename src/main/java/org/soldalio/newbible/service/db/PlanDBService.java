/*
 * Loads, starts, stops and exports reading plans. It combines the plan table with
 * PlanDayDBService, which holds one row per day, and PlanChapterDayDBService, which holds chapter
 * rows per plan, mode and day. Loading attaches day rows to a plan and fills each day's chapter
 * list from a day-number map for the plan's current mode. Starting a plan deletes and recreates
 * its day rows before saving the plan. Stopping resets the viewed flags for the old mode before
 * the mode is set to 0. Export covers only started plans, and only days that are read or have a
 * viewed chapter.
 */
package org.soldalio.newbible.service.db;

import com.annimon.stream.Stream;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.soldalio.newbible.PlanModeUtil;
import org.soldalio.newbible.dao.db.DaoSession;
import org.soldalio.newbible.dao.model.Plan;
import org.soldalio.newbible.dao.model.PlanChapterDay;
import org.soldalio.newbible.dao.model.PlanDay;
import org.soldalio.newbible.model.PlanMode;
import org.soldalio.newbible.model.comparator.PlanComparator;
import org.soldalio.newbible.model.comparator.PlanDayComparator;
import org.soldalio.newbible.model.export.PlanChapterDayExport;
import org.soldalio.newbible.model.export.PlanDayExport;
import org.soldalio.newbible.model.export.PlanExport;
import org.soldalio.newbible.util.DateUtil;

public class PlanDBService extends BaseDBService<Plan, Long> {

    //===============================
    // Variables
    //===============================
    private static final String MODE_ID_DIVIDER = ",";
    /**
     * Both helper services are obtained from the factory in the constructor.
     */
    private PlanDayDBService planDayDBService;
    private PlanChapterDayDBService planChapterDayDBService;

    //===============================
    // Constructors
    //===============================

    protected PlanDBService(DaoSession daoSession) {
        super(daoSession);
        planDayDBService = DaoServiceFactory.getInstance().getService(PlanDayDBService.class);
        planChapterDayDBService = DaoServiceFactory.getInstance().getService(PlanChapterDayDBService.class);
    }

    //===============================
    // Override method
    //===============================

    @Override
    protected AbstractDao<Plan, Long> getDaoObject(DaoSession session) {
        return session.getPlanDao();
    }

    //===============================
    // Private method
    //===============================

    private static void addModeModels(Plan planModel) {
        // The comma-separated mode string is expanded into PlanMode objects. For example, "1,3" is
        // parsed to 1 and 3, and each is looked up in PlanModeUtil. A non-numeric piece throws
        // NumberFormatException, which reaches the caller.
        planModel.setPlanModes(new ArrayList<>());
        String[] strModes = planModel.getMode_ids().split(MODE_ID_DIVIDER);
        Integer[] mode_ids = new Integer[strModes.length];

        for (int n = 0; n < strModes.length; n++)
            mode_ids[n] = Integer.parseInt(strModes[n]);

        for (int mode_id : mode_ids) {
            PlanMode modeModel = PlanModeUtil.getPlansMode().get(mode_id);
            planModel.getPlanModes().add(modeModel);
        }
    }

    private void addPlanChapterDay(List<PlanDay> dayModels, long plan_id, int mode_id) {
        // Only chapters for the given mode are attached. A day with no rows in the map gets a null
        // chapter list, not an empty one.
        Map<Integer, List<PlanChapterDay>> planChapterDays = planChapterDayDBService.createPlanChapterDaysMap(plan_id, mode_id);
        for (PlanDay dayModel : dayModels) {
            dayModel.setPlanChapterDays(planChapterDays.get(dayModel.getDay()));
        }
    }

    /**
     * Days come from the stored day rows.
     */
    private List<PlanDay> getDays(long plan_id, int mode_id) {
        List<PlanDay> dayModels = planDayDBService.readByPlanId(plan_id);
        addPlanChapterDay(dayModels, plan_id, mode_id);
        return dayModels;
    }

    /**
     * Days come from counting the chapter rows instead, so no stored day rows are needed.
     */
    private List<PlanDay> getDaysStartPlan(long plan_id, int mode_id) {
        List<PlanDay> dayModels = planChapterDayDBService.getDaysStartPlan(plan_id, mode_id);
        addPlanChapterDay(dayModels, plan_id, mode_id);
        return dayModels;
    }

    private PlanDayExport getPlanDayExportModel(PlanDay dayModel) {
        // A read day is exported with an empty chapter list, since the whole day counts as done.
        if (dayModel.isReaded()) {
            PlanDayExport result = new PlanDayExport();

            result.setReaded(true);
            result.setPlanChapterDays(new ArrayList<>());
            return result;
        } else {
            return getPlanDayExportModelNotReaded(dayModel);
        }
    }

    /**
     * Returns null when no chapter is viewed, and the caller then leaves the day out.
     */
    private PlanDayExport getPlanDayExportModelNotReaded(PlanDay dayModel) {
        boolean isPlanChapterDay = false;
        // A day with no chapter rows for the plan's mode has nothing viewed.
        if (dayModel.getPlanChapterDays() == null)
            return null;

        // The first pass only checks whether any chapter is viewed. The second pass copies the
        // viewed ones. Chapters with viewed flags false, true, true give two export entries, each
        // with its chapter order and number.
        for (PlanChapterDay planChapterDay : dayModel.getPlanChapterDays()) {
            if (!planChapterDay.isViewed())
                continue;
            isPlanChapterDay = true;
            break;
        }

        if (!isPlanChapterDay)
            return null;

        PlanDayExport result = new PlanDayExport();
        result.setReaded(false);
        result.setPlanChapterDays(new ArrayList<>());

        for (PlanChapterDay planChapterDay : dayModel.getPlanChapterDays()) {
            if (!planChapterDay.isViewed())
                continue;
            result.getPlanChapterDays().add(new PlanChapterDayExport(
                    planChapterDay.getChapter_order(), planChapterDay.getChapter_num()));
        }

        return result;
    }

    //===============================
    // Public method
    //===============================

    public Map<Long, PlanExport> getExportModels() {
        // Any exception is swallowed, so the caller may get a partial map. Entries are keyed by
        // the export id, which is the plan id.
        Map<Long, PlanExport> result = new HashMap<>();
        try {
            List<Plan> planModels = readAllModels();


            if (planModels == null || planModels.isEmpty())
                return result;

            for (Plan plan : planModels) {
                if (!plan.isStarted())
                    continue;

                PlanExport export = getPlanExportModel(plan);
                result.put(export.getId(), export);
            }
        } catch (Exception e) {

        }

        return result;
    }

    public List<Plan> readAllModels() {
        List<Plan> planModels = super.readAll();

        // With no plans there are no days to attach.
        if (planModels.isEmpty())
            return planModels;

        for (int n = 0; n < planModels.size(); n++) {
            Plan planModel = planModels.get(n);
            // Every plan gets an empty day list, but only started plans have it filled.
            planModel.setPlanDays(new ArrayList<>());

            addModeModels(planModel);

            if (planModel.isStarted()) {
                planModel.getPlanDays().addAll(getDays(planModel.getId(), planModel.getMode_id()));
                // Sort failures are ignored, which leaves the days in read order.
                try {
                    Collections.sort(planModel.getPlanDays(), new PlanDayComparator());
                } catch (Exception e) {
                }
            }
        }

        // Plans are sorted only after all of their days are loaded.
        Collections.sort(planModels, new PlanComparator());

        return planModels;
    }

    /**
     * Returns null when no row has this id. forceAddDay loads days even for a plan that has not
     * been started. Unlike readAllModels, this method does not build the mode list.
     */
    public Plan getPlanById(long id, boolean forceAddDay) {
        Plan planModel = super.readById(id);

        if (planModel == null)
            return planModel;

        planModel.setPlanDays(new ArrayList<>());

        if (planModel.isStarted() || forceAddDay) {
            planModel.getPlanDays().addAll(getDays(planModel.getId(), planModel.getMode_id()));
            Collections.sort(planModel.getPlanDays(), new PlanDayComparator());
        }

        return planModel;
    }

    /**
     * Old day rows are deleted before new ones are created. The new days are all unread, because
     * currentDay is 0. start_date is left unchanged here.
     */
    public Plan startPlan(Plan planModel, PlanMode mode) {
        planModel.setStarted(true);
        planModel.setMode_id(mode.getId());
        planDayDBService.deleteAllPlanDay(planModel.getId());
        planDayDBService.createDays(planModel.getId(), mode.getDayCount());
        super.save(planModel);

        return getPlanById(planModel.getId(), false);
    }

    public Plan startPlan(int currentDay, Plan planModel, PlanMode mode) {

        // one day in milliseconds
        planModel.setStart_date(DateUtil.getStartDayTime() - ((currentDay - 1) * 86400000L));
        planModel.setStarted(true);
        planModel.setMode_id(mode.getId());
        planDayDBService.deleteAllPlanDay(planModel.getId());
        // Days before currentDay are created as already read. For currentDay 3, days 1 and 2 are
        // read.
        planDayDBService.createDays(currentDay, planModel.getId(), mode.getDayCount());
        super.save(planModel);

        return getPlanById(planModel.getId(), false);
    }

    /**
     * Only this chapter row is saved. The day's read flag is not changed.
     */
    public void viewChapter(PlanChapterDay chapterDay, boolean state) {
        chapterDay.setViewed(state);
        planChapterDayDBService.save(chapterDay);
    }

    public void viewChapter(PlanChapterDay chapterDay) {
        viewChapter(chapterDay, true);
    }

    /**
     * The day's read flag and every chapter's viewed flag are set to the same state, then the day
     * and its chapters are saved.
     */
    public PlanDay completeAll(PlanDay planDay, boolean state) {
        planDay.setReaded(state);
        planDayDBService.save(planDay);
        Stream.of(planDay.getPlanChapterDays()).forEach(chapterDay -> chapterDay.setViewed(state));
        planChapterDayDBService.saveAll(planDay.getPlanChapterDays());
        return planDay;
    }

    /**
     * The plan's day list must already be loaded, for example by readAllModels or getPlanById.
     * Days are keyed by day number, and days that yield null are left out.
     */
    public PlanExport getPlanExportModel(Plan plan) {
        PlanExport export = new PlanExport(plan.getId(), plan.getStart_date(),
                plan.getMode_id(), plan.isNotify(), plan.getNotifyTime());

        export.setPlanDays(new HashMap<>());
        for (PlanDay day : plan.getPlanDays()) {
            PlanDayExport planDayExport = getPlanDayExportModel(day);
            if (planDayExport != null)
                export.getPlanDays().put(day.getDay(), planDayExport);
        }

        return export;
    }

    public void updateNotifyTime(Plan plan, boolean is_notify, long notify_time) {
        plan.setNotify(is_notify);
        plan.setNotify_time(notify_time);
        super.save(plan);
    }

    //===============================
    // Observable method
    //===============================

    public Single readAllObservable() {
        // All plans and their days are loaded at subscription.
        return Single.defer(() -> Single.just(readAllModels()));
    }

    public Single getPlanByIdObservable(long id, boolean forceAddDay) {
        return Single.defer(() -> Single.just(getPlanById(id, forceAddDay)));
    }

    public Observable getDaysStartPlanObservable(long plan_id, int mode_id) {
        return Observable.defer(() -> Observable.just(getDaysStartPlan(plan_id, mode_id)));
    }

    public Single startPlanObservable(int currentDay, Plan planModel, PlanMode mode) {
        return Single.defer(() -> Single.just(startPlan(currentDay, planModel, mode)));
    }

    public Single completeAllObservable(PlanDay planDay, boolean state) {
        return Single.defer(() -> Single.just(completeAll(planDay, state)));
    }

    /**
     * The stop happens at once when this method is called. Only the reload of all plans is
     * deferred.
     */
    public Single stopPlan(long planId) {
        Plan planModel = super.readById(planId);
        // This runs before the mode id is reset to 0, because the old mode id selects which viewed
        // chapter rows are cleared. The day rows are not deleted here; startPlan deletes them the
        // next time the plan starts.
        planChapterDayDBService.clearChapterDaysPlan(planModel.getId(), planModel.getMode_id());
        planModel.setEnd_date(0L);
        planModel.setStarted(false);
        planModel.setMode_id(0);
        planModel.setNotify(false);
        planModel.setNotify_time(0L);

        super.save(planModel);

        return readAllObservable();
    }

}
