/*
 * Drives the account items of an activity's menu and the sign-in and sync flows behind them. The
 * constructor registers the holder with the activity lifecycle, the EventBus and SyncService;
 * ON_DESTROY unregisters it from the bus and SyncService and disposes the picture load.
 * prepareMenu reads the sign-in state from UserSettings on every call. The click handlers either
 * sync or start the Google sign-in, and a finished sign-in saves the user, redraws the menu and
 * syncs. A sign-in result arrives as an OnMainActivityResultEvent and goes to the auth service, or
 * is parked in FirebaseAuthService until the next resume if no service exists yet.
 */
package org.soldalio.newbible.service.auth;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.bible.amplifiedbible.R;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.soldalio.newbible.event.OnMainActivityResultEvent;
import org.soldalio.newbible.model.User;
import org.soldalio.newbible.service.sync.OnSyncListener;
import org.soldalio.newbible.service.sync.SyncService;
import org.soldalio.newbible.util.RxUtil;
import org.soldalio.newbible.util.SimpleImageLoader;
import org.soldalio.newbible.util.UserSettings;

/**
 * The account entries of the activity's menu: "sign in and sync" while no one is signed in, then
 * "sync" with the user's picture, and "sign out". A sign-in ends in a sync; the user is told how
 * either ended. Lives until the activity is destroyed.
 */
public class AccountMenuHolder implements OnAuthListener, OnSyncListener, LifecycleEventObserver {
    private final FragmentActivity activity;
    /**
     * Created lazily by getAuthService, so it is null until a sign-in is started or a parked
     * result is finished.
     */
    private GoogleAuthService authService;
    /**
     * Null until the picture arrives; prepareMenu then shows it as the sync icon.
     */
    private Drawable userIcon;
    /**
     * Non-null once a load has started for the current user, which stops prepareMenu from loading
     * again. Sign-out resets it to null, so the next user gets a fresh load.
     */
    private Disposable iconDisposable;

    public AccountMenuHolder(FragmentActivity activity) {
        this.activity = activity;
        activity.getLifecycle().addObserver(this);
        EventBus.getDefault().register(this);
        SyncService.getInstance().addListener(this);
    }

    private static boolean isSignedIn() {
        User user = UserSettings.getInstance().getUser();
        // UserSettings.clear blanks the uid on sign-out.
        return user != null && user.getUid() != null && !user.getUid().isEmpty();
    }

    private GoogleAuthService getAuthService() {
        if (authService == null) {
            authService = new GoogleAuthService(activity, this);
        }
        return authService;
    }

    /**
     * The picture is loaded once per signed-in user; the menu is made again when it arrives.
     */
    private void loadUserIcon() {
        // Only reached while signed in, so getUser is non-null here. A missing or empty URL leaves
        // iconDisposable null, so prepareMenu tries again on every redraw.
        String iconUrl = UserSettings.getInstance().getUser().getIconUrl();
        if (iconUrl == null || iconUrl.isEmpty()) {
            return;
        }
        iconDisposable = SimpleImageLoader.loadObservable(iconUrl)
                .compose(RxUtil.applyNetSchedulers())
                .subscribe(bitmap -> {
                    userIcon = new BitmapDrawable(activity.getResources(), (Bitmap) bitmap);
                    // Rebuilds the menu so that prepareMenu runs again and sets the new icon.
                    activity.invalidateOptionsMenu();
                }, throwable -> Log.e(AccountMenuHolder.class.getSimpleName(), "user picture", (Throwable) throwable));
    }

    public void prepareMenu(Menu menu) {
        boolean signedIn = isSignedIn();
        MenuItem syncItem = menu.findItem(R.id.action_sync);
        syncItem.setTitle(signedIn ? R.string.action_sync : R.string.action_sign_in_sync);
        syncItem.setIcon(signedIn ? userIcon : null);
        menu.findItem(R.id.action_sign_out).setVisible(signedIn);
        if (signedIn && iconDisposable == null) {
            loadUserIcon();
        }
    }

    /**
     * Syncs while signed in, otherwise starts the Google sign-in.
     */
    public void onSyncClick() {
        if (isSignedIn()) {
            SyncService.getInstance().startSync();
        } else {
            getAuthService().onGoogleClick();
        }
    }

    public void onSignOutClick() {
        // Clearing UserSettings first makes isSignedIn false before the menu is rebuilt below.
        UserSettings.getInstance().clear();
        // Disposing stops a picture still loading for the old user from setting userIcon after
        // sign-out.
        if (iconDisposable != null) {
            iconDisposable.dispose();
        }
        iconDisposable = null;
        userIcon = null;
        activity.invalidateOptionsMenu();
    }

    /**
     * When the activity was made again while the sign-in screen was open, there is no service
     * yet: the result is kept and finished on resume.
     */
    @Subscribe
    public void onMainActivityResultEvent(OnMainActivityResultEvent event) {
        if (event.getRequestCode() != GoogleAuthService.SIGN_IN_REQUEST_CODE) {
            return;
        }
        if (authService == null) {
            FirebaseAuthService.setEvent(event);
        } else {
            authService.onMainActivityResultEvent(event);
        }
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Finishes a result parked by onMainActivityResultEvent, clearing it first so it is
        // handled only once.
        if (event == Lifecycle.Event.ON_RESUME && FirebaseAuthService.isEvent()) {
            OnMainActivityResultEvent result = FirebaseAuthService.getEvent();
            FirebaseAuthService.setEvent(null);
            getAuthService().onMainActivityResultEvent(result);
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            // Undoes the bus and sync registrations made in the constructor so that the destroyed
            // activity is not called back.
            EventBus.getDefault().unregister(this);
            SyncService.getInstance().removeListener(this);
            if (iconDisposable != null) {
                iconDisposable.dispose();
            }
            if (authService != null) {
                authService.onDestroy();
            }
        }
    }

    @Override
    public void onAuthComplete(User user) {
        // The user is saved before the menu is rebuilt, so prepareMenu sees the signed-in state
        // and shows sync and sign out.
        UserSettings.getInstance().setUser(user);
        UserSettings.getInstance().save();
        activity.invalidateOptionsMenu();
        // A sign-in always continues straight into a sync, which reports back through
        // onSyncComplete or onSyncError.
        SyncService.getInstance().startSync();
    }

    @Override
    public void onAuthError(int resId) {
        Toast.makeText(activity, resId, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onAuthError(String errorMessage) {
        Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSyncComplete() {
        UserSettings.getInstance().setLastSync(System.currentTimeMillis());
        UserSettings.getInstance().save();
        Toast.makeText(activity, R.string.sync_complete, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSyncError() {
        Toast.makeText(activity, R.string.sync_error, Toast.LENGTH_LONG).show();
    }
}
