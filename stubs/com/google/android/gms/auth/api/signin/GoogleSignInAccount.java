// Stand-in for Play services' GoogleSignInAccount. A test may make one and pass it to
// Auth.GoogleSignInApi.setNextAccount to choose who the next sign-in returns.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    final String id;
    final String email;
    final String displayName;
    final String photoUrl;
    private final String idToken;

    public GoogleSignInAccount(String id, String email, String displayName, String photoUrl) {
        this(id, email, displayName, photoUrl, null);
    }

    GoogleSignInAccount(String id, String email, String displayName, String photoUrl, String idToken) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.idToken = idToken;
    }

    /**
     * Null unless the sign-in options asked for an ID token.
     */
    public String getIdToken() {
        return idToken;
    }
}
