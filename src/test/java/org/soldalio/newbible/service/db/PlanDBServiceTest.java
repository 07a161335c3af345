/*
 * Walks one plan through PlanDBService: previewing its days, starting it on a chosen day,
 * recording progress and a notify time, restarting, exporting, stopping, and starting it again in
 * other modes. Each plan day holds chapter days. Viewing a chapter and completing a day are
 * stored, read back after UserData.restart, and appear in the export map keyed by plan id.
 * Stopping clears the progress and the exports.
 */
package org.soldalio.newbible.service.db;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.soldalio.newbible.PlanModeUtil;
import org.soldalio.newbible.dao.model.Plan;
import org.soldalio.newbible.dao.model.PlanChapterDay;
import org.soldalio.newbible.dao.model.PlanDay;
import org.soldalio.newbible.model.PlanMode;
import org.soldalio.newbible.model.export.PlanDayExport;
import org.soldalio.newbible.model.export.PlanExport;
import org.soldalio.newbible.service.UserData;
import org.soldalio.newbible.util.DateUtil;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.soldalio.newbible.service.UserData.service;

@RunWith(RobolectricTestRunner.class)
public class PlanDBServiceTest {

    @Test
    public void aPlanIsStartedOnAGivenDayReadExportedAndStopped() {
        PlanDBService plans = service(PlanDBService.class);
        assertEquals(2, plans.readAllModels().get(1).getPlanModes().size());
        // Mode index 2 is a seven-day mode.
        PlanMode week = PlanModeUtil.getPlansMode().get(2);
        List<PlanDay> preview = (List<PlanDay>) plans.getDaysStartPlanObservable(2, 2).blockingFirst();
        assertEquals(week.getDayCount(), preview.size());
        // The preview of plan 2 in mode 2 spreads nine chapter readings over its days.
        assertEquals(9, preview.stream().mapToInt(day -> day.getPlanChapterDays().size()).sum());

        // With 3 the plan starts as if today were its third day. The start date is two days (2 ×
        // 86400000 ms) before today's midnight, and the two earlier days count as read.
        Plan plan = (Plan) plans.startPlanObservable(3, plans.getPlanById(2, false), week).blockingGet();
        assertEquals(DateUtil.getStartDayTime() - 2 * 86400000L, (long) plan.getStart_date());
        List<PlanDay> days = plan.getPlanDays();
        assertEquals(7, days.size());
        assertTrue(days.get(1).isReaded());
        assertFalse(days.get(2).isReaded());
        PlanChapterDay viewed = days.get(2).getPlanChapterDays().get(0);
        plans.viewChapter(viewed);
        // Completing the day at index 3 marks all of its chapter days viewed.
        plans.completeAllObservable(days.get(3), true).blockingGet();
        // 8 × 3600000 ms is eight hours after midnight.
        plans.updateNotifyTime(plan, true, 8 * 3600000L);

        // The restart drops the objects held in memory, so the checks below read what was stored.
        UserData.restart();
        plans = service(PlanDBService.class);
        plan = plans.getPlanById(2, false);
        assertEquals(8 * 3600000L, plan.getNotifyTime());
        assertTrue(plan.getPlanDays().get(2).getPlanChapterDays().get(0).isViewed());
        assertTrue(plan.getPlanDays().get(3).isReaded());
        assertTrue(plan.getPlanDays().get(3).getPlanChapterDays().stream().allMatch(PlanChapterDay::isViewed));
        // The started plan is listed first.
        assertEquals(plan.getId(), plans.readAllModels().get(0).getId());
        assertEquals(1, plans.getExportModels().size());
        PlanExport export = plans.getExportModels().get(2L);
        assertEquals(4, export.getPlanDays().size());
        assertTrue(export.getPlanDays().get(1).isReaded());
        // Key 3 is the partly read day: it is not read, and its first chapter is the one viewed
        // above.
        PlanDayExport third = export.getPlanDays().get(3);
        assertFalse(third.isReaded());
        assertEquals((int) viewed.getChapter_num(), third.getPlanChapterDays().get(0).getChapterNum());

        // stopPlan emits the plan list with none started, and the mode's chapter days lose their
        // viewed flags.
        List<Plan> stopped = (List<Plan>) plans.stopPlan(2).blockingGet();
        assertTrue(stopped.stream().noneMatch(Plan::isStarted));
        assertTrue(service(PlanChapterDayDBService.class).readByPlanIdAndModeId(2, 2).stream().noneMatch(PlanChapterDay::isViewed));
        assertTrue(plans.getExportModels().isEmpty());
        plan = plans.startPlan(plans.getPlanById(2, false), PlanModeUtil.getPlansMode().get(1));
        // Started today in mode 1, the plan has three days and none is read yet.
        assertEquals(3, plan.getPlanDays().size());
        assertTrue(plan.getPlanDays().stream().noneMatch(PlanDay::isReaded));
        // Plan 2 has no chapter days in the 14-day mode: its days export with nothing viewed.
        plans.startPlan(plans.getPlanById(2, false), PlanModeUtil.getPlansMode().get(3));
        assertTrue(plans.getExportModels().get(2L).getPlanDays().isEmpty());
    }
}
