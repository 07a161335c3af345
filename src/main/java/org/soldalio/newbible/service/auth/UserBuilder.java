package org.soldalio.newbible.service.auth;

import com.google.firebase.auth.FirebaseUser;

import org.soldalio.newbible.model.User;

/**
 * Builds the app's user from the signed-in Firebase user. Google is the only sign-in the app has.
 */
public abstract class UserBuilder {
    public static User build(FirebaseUser firebaseUser) {
        User user = new User();
        user.setAuthType(AuthType.GOOGLE);
        user.setUid(firebaseUser.getUid());
        user.setName(firebaseUser.getDisplayName());
        user.setEmail(firebaseUser.getEmail());
        user.setIconUrl(firebaseUser.getPhotoUrl() == null ? null : firebaseUser.getPhotoUrl().toString());
        return user;
    }
}
