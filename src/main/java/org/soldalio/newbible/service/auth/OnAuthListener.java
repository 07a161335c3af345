package org.soldalio.newbible.service.auth;

import androidx.annotation.StringRes;

import org.soldalio.newbible.model.User;

/**
 * Outcome of a sign-in started by a FirebaseAuthService.
 */
public interface OnAuthListener {
    void onAuthComplete(User user);

    void onAuthError(@StringRes int resId);

    void onAuthError(String errorMessage);
}
