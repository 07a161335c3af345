// Stand-in for Firebase Auth's FirebaseUser. FirebaseAuth reads it from the ID token's JSON, whose
// keys are these field names.
package com.google.firebase.auth;

import android.net.Uri;

public class FirebaseUser {
    private String uid;
    private String displayName;
    private String email;
    private String photoUrl;

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Null when the account has no photo or its profile was not requested.
     */
    public Uri getPhotoUrl() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }
}
