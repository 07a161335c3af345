package org.soldalio.newbible;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public abstract class Constants {
    /**
     * Locale of the dates the app prints, so they read the same on every device.
     */
    public static final Locale TIME_LOCALE = Locale.US;

    /**
     * How long ads stay off after Settings.setAdvertisingDisableTime, in ms.
     */
    public static final long AD_DISABLE_ADS_TIMEOUT = TimeUnit.DAYS.toMillis(1);
}
