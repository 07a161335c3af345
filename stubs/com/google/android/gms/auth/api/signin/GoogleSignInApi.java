// Stand-in for Play services' GoogleSignInApi. There is no account picker and no network: the
// sign-in intent already carries the signed-in account (the one a test set for the next sign-in,
// else one made for this machine's user), and the activity result hands that intent back. The ID
// token is Base64 of a JSON object that the Firebase Auth stand-in reads.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.util.Base64;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class GoogleSignInApi {
    private static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    private static final String EXTRA_ACCOUNT = "com.google.android.gms.auth.SIGN_IN_ACCOUNT";
    private static final Gson GSON = new Gson();
    private GoogleSignInAccount nextAccount;

    /**
     * The next sign-in returns this account, once; null returns to this machine's user.
     */
    public synchronized void setNextAccount(GoogleSignInAccount account) {
        nextAccount = account;
    }

    /**
     * The client must have Auth.GOOGLE_SIGN_IN_API; its options decide what the account holds.
     */
    public Intent getSignInIntent(GoogleApiClient client) {
        GoogleSignInOptions options = client.getApiOptions(Auth.GOOGLE_SIGN_IN_API);
        GoogleSignInAccount account = takeNextAccount();
        String email = options.email ? account.email : null;
        String displayName = options.profile ? account.displayName : null;
        String photoUrl = options.profile ? account.photoUrl : null;
        String idToken = null;
        if (options.serverClientId != null) {
            Map<String, String> claims = new HashMap<>();
            claims.put("aud", options.serverClientId);
            claims.put("uid", account.id);
            claims.put("email", email);
            claims.put("displayName", displayName);
            claims.put("photoUrl", photoUrl);
            idToken = Base64.encodeToString(GSON.toJson(claims).getBytes(StandardCharsets.UTF_8),
                    Base64.URL_SAFE | Base64.NO_WRAP);
        }
        GoogleSignInAccount signedIn = new GoogleSignInAccount(account.id, email, displayName, photoUrl, idToken);
        return new Intent(ACTION_SIGN_IN).putExtra(EXTRA_ACCOUNT, GSON.toJson(signedIn));
    }

    /**
     * Null for no intent; a failed result when the intent carries no account.
     */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return null;
        }
        String json = data.getStringExtra(EXTRA_ACCOUNT);
        return new GoogleSignInResult(json == null ? null : GSON.fromJson(json, GoogleSignInAccount.class));
    }

    private synchronized GoogleSignInAccount takeNextAccount() {
        GoogleSignInAccount account = nextAccount;
        nextAccount = null;
        if (account == null) {
            String user = System.getProperty("user.name", "user");
            account = new GoogleSignInAccount(Integer.toString(user.hashCode() & Integer.MAX_VALUE),
                    user + "@localhost", user, null);
        }
        return account;
    }
}
