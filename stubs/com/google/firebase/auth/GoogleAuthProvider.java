// Stand-in for Firebase Auth's GoogleAuthProvider. FirebaseAuth reads only the ID token, so the
// access token is not kept.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}
