/*
 * Singleton holding the signed-in user, the last sync time and a token, persisted in a private
 * SharedPreferences file with the user stored as Gson JSON. init must come first, because the
 * Context used for preferences and for the package name is set only there. Setters change memory
 * only; save writes the current values.
 */
package org.soldalio.newbible.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.soldalio.newbible.model.User;

public class UserSettings {
    private Context context;
    private long lastSync;
    private User user;
    private String userToken;

    private UserSettings() {
    }

    public static UserSettings getInstance() {
        return SingletonHelper.INSTANCE;
    }

    /**
     * With no stored user, user becomes null and lastSync and userToken keep their in-memory
     * values. Missing keys otherwise default to -1 and "".
     */
    private void restore() {
        SharedPreferences preferences = context.getSharedPreferences("UserSettings_preference", Context.MODE_PRIVATE);
        if (preferences == null) {
            return;
        }

        String json = preferences.getString("user", "");
        if (json.isEmpty()) {
            user = null;
            return;
        }
        Gson gson = new Gson();
        Type type = new TypeToken<User>() {
        }.getType();
        user = gson.fromJson(json, type);
        lastSync = preferences.getLong("lastSync", -1);
        userToken = preferences.getString("userToken", "");
    }

    /**
     * Blanks the existing User object's fields instead of dropping it, so user must be non-null.
     * Keeping the object lets save still write the cleared state.
     */
    public void clear() {
        setLastSync(0);
        user.setUid("");
        user.setName("");
        user.setEmail("");
        user.setIconUrl("");
        user.setAuthType(null);
        setUserToken("");
        save();
    }

    public String getAppId() {
        // Dots become underscores, e.g. "a.b.c" gives "a_b_c".
        return context.getPackageName().replace(".", "_");
    }

    public long getLastSync() {
        return lastSync;
    }

    public User getUser() {
        return user;
    }

    public String getUserToken() {
        return userToken;
    }

    /**
     * restore runs before init returns, so getters and setters called next see the stored user.
     */
    public void init(Context context) {
        this.context = context;

        restore();
    }

    public void save() {
        // With no user nothing is written, and earlier stored values stay in place.
        if (user == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences("UserSettings_preference", Context.MODE_PRIVATE);
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        if (editor == null) {
            return;
        }
        Gson gson = new Gson();
        editor.putString("user", gson.toJson(user));
        editor.putLong("lastSync", lastSync);
        editor.putString("userToken", userToken);
        // apply commits the edits to disk asynchronously.
        editor.apply();
    }

    public void setLastSync(long lastSync) {
        this.lastSync = lastSync;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    private static abstract class SingletonHelper {
        private static final UserSettings INSTANCE = new UserSettings();
    }

}
