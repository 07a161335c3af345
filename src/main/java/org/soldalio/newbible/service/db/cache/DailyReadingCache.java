/*
 * Static map from id to a started position; getDayPosition returns 0 for unknown ids, and clear
 * leaves a new empty map in place.
 */
package org.soldalio.newbible.service.db.cache;

import java.util.HashMap;
import java.util.Map;

public abstract class DailyReadingCache {
    private static Map<Long, Integer> startedPositionMap;

    public static void clear() {
        if (startedPositionMap != null) {
            startedPositionMap.clear();
        }
        initMap();
    }

    public static int getDayPosition(long id) {
        if (startedPositionMap == null) {
            initMap();
        }

        if (startedPositionMap.containsKey(id)) {
            return startedPositionMap.get(id);
        }
        return 0;
    }

    private static void initMap() {
        startedPositionMap = new HashMap<>();
    }

    public static void put(long id, int position) {
        if (startedPositionMap == null) {
            initMap();
        }
        startedPositionMap.put(id, position);
    }
}
