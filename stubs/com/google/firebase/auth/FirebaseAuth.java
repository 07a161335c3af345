// Stand-in for Firebase Auth: signs in on this machine, without network, with the user that the
// credential's ID token names (Base64 of a JSON object, as the Google sign-in stand-in writes it).
// The signed-in user lasts while the process does.
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.nio.charset.StandardCharsets;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private volatile FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Fails, keeping the current user, when the token is missing, unreadable or names no user.
     */
    public Task signInWithCredential(AuthCredential credential) {
        FirebaseUser user = null;
        if (credential.getIdToken() != null) {
            try {
                byte[] json = Base64.decode(credential.getIdToken(), Base64.URL_SAFE | Base64.NO_WRAP);
                user = new Gson().fromJson(new String(json, StandardCharsets.UTF_8), FirebaseUser.class);
            } catch (IllegalArgumentException | JsonParseException e) {
                // not a token of the sign-in stand-in
            }
        }
        if (user == null || user.getUid() == null) {
            return new Task(false);
        }
        currentUser = user;
        return new Task(true);
    }
}
