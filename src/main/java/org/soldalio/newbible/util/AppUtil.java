package org.soldalio.newbible.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public abstract class AppUtil {

    /**
     * part as a percentage of whole, rounded half up to the given digits: (1, 3, 1) gives 33.3.
     * A whole of 0 or less gives 0.
     */
    public static double getPercent(int part, int whole, int digits) {
        if (whole <= 0) {
            return 0;
        }
        return BigDecimal.valueOf(part * 100.0 / whole).setScale(digits, RoundingMode.HALF_UP).doubleValue();
    }
}
