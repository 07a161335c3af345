/*
 * Runs Google sign-in and passes the returned ID token to the Firebase sign-in of the base class.
 * The constructor builds a GoogleApiClient that the activity manages automatically. onGoogleClick
 * opens the Google sign-in screen with SIGN_IN_REQUEST_CODE. The caller must forward the activity
 * result to onMainActivityResultEvent, which turns a successful result into a credential, and must
 * call onDestroy to release the client. Connection failures and unsuccessful results all go to
 * onAuthError.
 */
package org.soldalio.newbible.service.auth;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.bible.amplifiedbible.R;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.GoogleAuthProvider;

import org.soldalio.newbible.event.OnMainActivityResultEvent;

public class GoogleAuthService extends FirebaseAuthService {
    /**
     * The sign-in screen is started with this request code.
     */
    public static final int SIGN_IN_REQUEST_CODE = 3456;

    /**
     * Null when building the client failed in initGoogle.
     */
    private GoogleApiClient mGoogleApiClient;
    private FragmentActivity activity;

    public GoogleAuthService(FragmentActivity activity, OnAuthListener onAuthListener) {
        super(onAuthListener);
        this.activity = activity;
        // super() has already stored the listener, so errors raised while initGoogle runs still
        // reach it.
        initGoogle();
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount account) {
        if (account == null) return;
        // The ID token is the only token in the credential; the access token is null. The ID token
        // is also passed on so the base class can save it after a successful sign-in.
        final AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
        signInWithCredential(credential, account.getIdToken());
    }

    private void initGoogle() {
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(activity.getString(R.string.default_web_client_id))
                .requestEmail()
                .requestProfile()
                .build();
        // If building the client throws, mGoogleApiClient stays null and the error is reported.
        // Every public method then does nothing.
        try {
            mGoogleApiClient = new GoogleApiClient.Builder(activity)
                    .enableAutoManage(activity, connectionResult -> {
                        // Connection failures report Google's own message text instead of the
                        // string resource.
                        onAuthError(connectionResult.getErrorMessage());
                    })
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        } catch (Exception e) {
            onAuthError(R.string.error_authentication_failed);
        }
    }

    public void onDestroy() {
        if (mGoogleApiClient == null) return;
        mGoogleApiClient.stopAutoManage(activity);
        mGoogleApiClient.disconnect();
    }

    public void onGoogleClick() {
        if (mGoogleApiClient == null) return;
        // A connected client has its default account cleared and reconnects, so the sign-in does
        // not silently reuse the last account.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.clearDefaultAccountAndReconnect();
        } else {
            mGoogleApiClient.connect();
        }
        Intent intent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        activity.startActivityForResult(intent, SIGN_IN_REQUEST_CODE);
    }

    public void onMainActivityResultEvent(OnMainActivityResultEvent e) {
        // A null result and an unsuccessful result both become the same authentication-failed
        // error.
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(e.getData());
        if (result != null && result.isSuccess()) {
            firebaseAuthWithGoogle(result.getSignInAccount());
        } else {
            onAuthError(R.string.error_authentication_failed);
        }
    }
}
