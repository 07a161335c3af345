/*
 * Reconciles local reading plans with the cloud copy. syncPlansObservable passes each cloud map of
 * plan entries, keyed by plan id, to syncPlansExport, which merges them with the local plans,
 * uploads the merged list and refreshes notification data. The public importData(List) applies
 * full plan exports to the local database without uploading anything. Both paths restart a plan
 * from cloud data in the same way: copy its mode, day-rounded start date and notification
 * settings, call startPlan, then copy read days and viewed chapters through importData(Plan,
 * PlanExport) and importDayData.
 */
package org.soldalio.newbible.service.sync;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.soldalio.newbible.PlanModeUtil;
import org.soldalio.newbible.dao.model.Plan;
import org.soldalio.newbible.dao.model.PlanChapterDay;
import org.soldalio.newbible.dao.model.PlanDay;
import org.soldalio.newbible.model.PlanMode;
import org.soldalio.newbible.model.export.PlanChapterDayExport;
import org.soldalio.newbible.model.export.PlanDayExport;
import org.soldalio.newbible.model.export.PlanExport;
import org.soldalio.newbible.model.export.PlanExportSimple;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.PlanDBService;
import org.soldalio.newbible.service.firebase.FirebaseAppDatabase;
import org.soldalio.newbible.service.notifications.NotificationDataService;
import org.soldalio.newbible.util.UserSettings;

public class SyncPlansService {

    private PlanDBService planDBService  =DaoServiceFactory.getInstance().getService(PlanDBService.class);


    /**
     * Any parse failure yields null, and importData(Map) then keeps the local version of that
     * plan.
     */
    private static PlanExport buildPlanExport(String json){
        Gson gson = new GsonBuilder().create();
        Type type = new TypeToken<PlanExport>() {}.getType();
        PlanExport planExport = null;
        try {
            planExport = gson.fromJson(json,type);
        }catch (Exception e){
            // unparsable plan json is treated as missing
        }
        return planExport;
    }

    /**
     * True only when the local plan with the same id is not started and has exactly the export's
     * start date. The public importData skips such exports, so it neither restarts that plan nor
     * copies progress into it. Returns false when no local plan has the id.
     */
    private boolean checkClosePlan(List<Plan> dbPlans,PlanExport planExport){
        for(Plan plan : dbPlans){
            if (plan.getId()==planExport.getId()){
                return !plan.isStarted() && plan.getStart_date()==planExport.getStartDate();
            }
        }
        return false;
    }

    /**
     * Builds the upload list with one entry per local plan. Cloud entries without a local plan get
     * none, and no local plans gives an empty list. The cloud entry is kept when neither side has
     * started the plan, or when its lastUpdate is at or after the last sync. Otherwise the local
     * plan is serialized through toSimpleModel.
     */
    private List<PlanExportSimple> importData(Map<Long,PlanExportSimple> map){
        List<Plan> dbPlans = planDBService.readAllModels();
        List<PlanExportSimple> simpleExportList  = new ArrayList<>();
        long lastLocalUpdate = UserSettings.getInstance().getLastSync();
        dbPlans = dbPlans == null ? new ArrayList<>() : dbPlans;
        if (dbPlans.isEmpty()){
            return simpleExportList;
        }
        for(Plan plan : dbPlans) {
            PlanExportSimple planExportSimple = map.get(plan.getId());
            PlanExport planExport = planDBService.getPlanExportModel(plan);
            if (planExportSimple!=null) {
                PlanExport cloudPlanExport = buildPlanExport(planExportSimple.getPlan());
                if (cloudPlanExport!=null){
                    if (!plan.isStarted() && !planExportSimple.isStart()){
                        simpleExportList.add(planExportSimple);
                        continue;
                    }
                    // The cloud entry counts as newer, so it is re-stamped and uploaded. The plan
                    // is stopped by the cloud export's id, which means a cloud "not started" state
                    // also stops it locally.
                    if (planExportSimple.getLastUpdate() >= lastLocalUpdate) {
                        planExportSimple.setLastUpdate(System.currentTimeMillis());
                        simpleExportList.add(planExportSimple);
                        planDBService.stopPlan(cloudPlanExport.getId());
                        if(planExportSimple.isStart()) {
                            plan.setStarted(planExportSimple.isStart());//starting plan
                            plan.setMode_id(cloudPlanExport.getModeId());
                            // round the start date down to a whole day
                            plan.setStart_date(((int)(cloudPlanExport.getStartDate()/(86400*1000))) * 86400000L);
                            plan.setNotify(cloudPlanExport.isNotify());
                            plan.setNotify_time(cloudPlanExport.getNotifyTime());
                            PlanMode planMode = PlanModeUtil.getPlansMode().get(cloudPlanExport.getModeId());
                            plan = planDBService.startPlan(plan, planMode);
                            importData(plan, cloudPlanExport);
                        }
                        continue;
                    }
                }
            }
            // Reached when the cloud has no entry for this plan, its JSON did not parse, or its
            // lastUpdate is older than the last sync.
            simpleExportList.add(toSimpleModel(planExport,plan.isStarted()));
        }
        return simpleExportList;
    }

    /**
     * For each local day whose key is in the export, copies the read flag, calls completeAll with
     * it, and marks viewed chapters when the export lists any. Matched days are removed from the
     * export's map, so the caller's export changes and afterwards holds only unmatched days.
     */
    private void importData(Plan plan, PlanExport planExport){

        for (PlanDay day : plan.getPlanDays()){
            if (planExport.getPlanDays().containsKey(day.getDay())){
                PlanDayExport dayExport = planExport.getPlanDays().get(day.getDay());
                day.setReaded(dayExport.isReaded());
                planDBService.completeAll(day,dayExport.isReaded());
                if (!dayExport.getPlanChapterDays().isEmpty()) {
                    importDayData(day, dayExport);
                }
                planExport.getPlanDays().remove(day.getDay());
            }
        }
    }

    /**
     * Chapters match on both chapter number and order. This only ever sets viewed, never clears
     * it, and the break stops at the first match.
     */
    private void importDayData(PlanDay day, PlanDayExport dayExport){
        for(PlanChapterDay planChapterDay : day.getPlanChapterDays()){
            for(PlanChapterDayExport chapterDayExport : dayExport.getPlanChapterDays()){
                if (planChapterDay.getChapter_num()==chapterDayExport.getChapterNum()
                        && planChapterDay.getChapter_order()==chapterDayExport.getChapterOrder()){
                    planChapterDay.setViewed(true);
                    planDBService.viewChapter(planChapterDay);
                    break;
                }
            }
        }
    }

    /**
     * The constant true is this area's result for SyncService's combined check.
     */
    private Boolean syncPlansExport(Map<Long,PlanExportSimple> map){
        List<PlanExportSimple> simpleExportList  = importData(map);
        FirebaseAppDatabase.savePlanExport(simpleExportList);
        NotificationDataService.getInstance().setNewPlans(planDBService.readAll());
        return true;
    }

    private PlanExportSimple toSimpleModel(PlanExport planExport, boolean isStarted){
        Gson gson = new GsonBuilder().create();
        PlanExportSimple planExportSimple = new PlanExportSimple();
        planExportSimple.setId(planExport.getId());
        planExportSimple.setPlan(gson.toJson(planExport));
        planExportSimple.setStart(isStarted);
        planExportSimple.setLastUpdate(System.currentTimeMillis());
        return planExportSimple;
    }


    /**
     * Starts each local plan that has an export not skipped by checkClosePlan. A started plan with
     * no export is stopped if its start date is before a nonzero last sync time. Returns at once
     * on null or empty input or no local plans. Any exception ends the import silently, and
     * changes already made stay in place.
     */
    public void importData(List<PlanExport> res){
        try {
            List<Plan> dbPlans = planDBService.readAllModels();
            long lastLocalUpdate = UserSettings.getInstance().getLastSync();

            dbPlans = dbPlans == null ? new ArrayList<>() : dbPlans;

            if (res==null || res.isEmpty() || dbPlans.isEmpty()){
                return;
            }

            Map<Long, PlanExport> map = new HashMap<>();
            for (PlanExport planExport : res) {
                if (!checkClosePlan(dbPlans, planExport)) {
                    map.put(planExport.getId(), planExport);
                }
            }
            PlanExport planExport;
            for (Plan plan : dbPlans) {
                if (!map.containsKey(plan.getId())) {
                    if (plan.isStarted() && plan.getStart_date() < lastLocalUpdate  && lastLocalUpdate>0){//stop plan
                        planDBService.stopPlan(plan.getId());
                    }
                } else {
                    planExport = map.get(plan.getId());
                    plan.setStarted(true);//starting plan
                    plan.setMode_id(planExport.getModeId());
                    // round the start date down to a whole day
                    plan.setStart_date(((int)(planExport.getStartDate()/(86400*1000))) * 86400000L);
                    plan.setNotify(planExport.isNotify());
                    plan.setNotify_time(planExport.getNotifyTime());
                    PlanMode planMode = PlanModeUtil.getPlansMode().get(plan.getMode_id());
                    plan = planDBService.startPlan(plan,planMode);
                    importData(plan, planExport);
                }
            }

        }catch (Exception e){

        }

    }

    public Observable syncPlansObservable(){
        return FirebaseAppDatabase.getAllPlanExportObservable()
                .map(this::syncPlansExport);
    }
}
