/*
 * Returns a new OreoSetter from API 26 on, otherwise a new KitKatSetter.
 */
package org.soldalio.newbible.service.notifications.work;

import android.os.Build;

abstract class SetterFabric {

    static ISetAlarmStrategy getAlarmStrategy() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new OreoSetter() : new KitKatSetter();
    }
}
