/*
 * Plain mutable holder for one error report, filled through setters and read by ErrorLogTask to
 * build its log line. No field is checked, so device, message and stackTrace may all stay null.
 */
package org.soldalio.newbible.analytics;

/**
 * An error report: the device, its API level, the message and the stack trace.
 */
public class ErrorModel {

    private int sdkInt;
    private String device;
    private String message;
    /**
     * The array reference is stored and returned as given, so later changes the caller makes to it
     * show through here.
     */
    private StackTraceElement[] stackTrace;

    public int getSdkInt() {
        return sdkInt;
    }

    public void setSdkInt(int sdkInt) {
        this.sdkInt = sdkInt;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public StackTraceElement[] getStackTrace() {
        return stackTrace;
    }

    public void setStackTrace(StackTraceElement[] stackTrace) {
        this.stackTrace = stackTrace;
    }
}
