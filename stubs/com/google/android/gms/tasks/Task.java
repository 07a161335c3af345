// Stand-in for Play services' Task. The stand-ins finish their work before they hand out a Task,
// so a listener runs as soon as it is added.
package com.google.android.gms.tasks;

public class Task {
    private final boolean successful;

    public Task(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public Task addOnCompleteListener(OnCompleteListener listener) {
        listener.onComplete(this);
        return this;
    }
}
