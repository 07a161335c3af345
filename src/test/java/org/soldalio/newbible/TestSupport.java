package org.soldalio.newbible;

import android.os.Looper;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Waits for work that the app runs on background threads and hands back to the main looper.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Settings and UserSettings restore their stored values on a thread of their own at the
     * app's start; a test that changes them first waits for it to end.
     */
    public static void waitForSettingsRestored() {
        waitFor(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(frame -> frame.getMethodName().equals("restore") && frame.getClassName().endsWith("Settings")));
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in 10 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
