/*
 * Carries the three arguments of an activity result unchanged. A subscriber matches requestCode
 * against the request it made and reads resultCode and data itself; AccountMenuHolder reacts only
 * to its sign-in request code.
 */
package org.soldalio.newbible.event;

import android.content.Intent;

/**
 * An activity result MainActivity received, handed on to whoever started that activity.
 */
public class OnMainActivityResultEvent {
    private int requestCode;
    private int resultCode;
    private Intent data;

    public OnMainActivityResultEvent(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
