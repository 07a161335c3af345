package org.soldalio.newbible;

import java.util.LinkedHashMap;
import java.util.Map;

import org.soldalio.newbible.model.PlanMode;
import org.soldalio.newbible.model.PlanModeColor;

/**
 * The paces a reading plan can be started in, keyed by mode id. A plan lists the ids it offers in
 * mode_ids, and the bundled database holds its chapter days for each of them.
 */
public abstract class PlanModeUtil {
    private static final Map<Integer, PlanMode> PLANS_MODE = new LinkedHashMap<>();

    static {
        PLANS_MODE.put(1, new PlanMode(1, 3, "3 days", PlanModeColor.COLOR_1));
        PLANS_MODE.put(2, new PlanMode(2, 7, "7 days", PlanModeColor.COLOR_2));
        PLANS_MODE.put(3, new PlanMode(3, 14, "14 days", PlanModeColor.COLOR_3));
    }

    public static Map<Integer, PlanMode> getPlansMode() {
        return PLANS_MODE;
    }
}
