/*
 * Base class for sign-in flows that end in a Firebase credential sign-in and report the result
 * through an OnAuthListener. A subclass builds an AuthCredential and calls signInWithCredential.
 * On success, the completion stores the ID token in UserSettings and passes a User built from the
 * current Firebase user to onAuthComplete. On failure, it reports a string-resource error. A
 * static OnMainActivityResultEvent slot is shared by all instances.
 */
package org.soldalio.newbible.service.auth;

import androidx.annotation.StringRes;

import com.bible.amplifiedbible.R;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;

import org.soldalio.newbible.event.OnMainActivityResultEvent;
import org.soldalio.newbible.model.User;
import org.soldalio.newbible.util.UserSettings;

public abstract class FirebaseAuthService {
    /**
     * There is one slot for the whole process. setEvent(null) empties it, and isEvent then returns
     * false.
     */
    private static OnMainActivityResultEvent event;
    private FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
    private OnAuthListener onAuthListener;

    public FirebaseAuthService(OnAuthListener onAuthListener) {
        this.onAuthListener = onAuthListener;
    }

    public static OnMainActivityResultEvent getEvent() {
        return event;
    }

    public static boolean isEvent() {
        return event != null;
    }

    public static void setEvent(OnMainActivityResultEvent event) {
        FirebaseAuthService.event = event;
    }

    protected void onAuthComplete(User user) {
        // With no listener, results and errors are dropped without any report.
        if (onAuthListener == null) return;
        onAuthListener.onAuthComplete(user);
    }

    protected void onAuthError(@StringRes int resId) {
        if (onAuthListener == null) return;
        onAuthListener.onAuthError(resId);
    }

    protected void onAuthError(String errorMessage) {
        if (onAuthListener == null) return;
        onAuthListener.onAuthError(errorMessage);
    }

    protected void signInWithCredential(AuthCredential credential, String idToken) {
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(task -> signInWithCredentialComplete(task, idToken));
    }

    /**
     * The token is stored before onAuthComplete runs, so the listener can already read it from
     * UserSettings.
     */
    protected void signInWithCredentialComplete(Task task, String idToken) {
        if (task.isSuccessful()) {
            UserSettings.getInstance().setUserToken(idToken);
            onAuthComplete(UserBuilder.build(firebaseAuth.getCurrentUser()));
        } else {
            onAuthError(R.string.error_authentication_failed);
        }
    }
}
