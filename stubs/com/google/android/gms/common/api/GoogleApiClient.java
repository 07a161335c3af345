// Stand-in for Play services' GoogleApiClient. Connecting is local and succeeds once an API was
// added. An auto-managed client connects when its activity starts and disconnects when it stops.
package com.google.android.gms.common.api;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.google.android.gms.common.ConnectionResult;

import java.util.HashMap;
import java.util.Map;

public class GoogleApiClient {
    private final Map<Api<?>, Object> apis;
    private final OnConnectionFailedListener connectionFailedListener;
    private final LifecycleEventObserver autoManager = (source, event) -> {
        if (event == Lifecycle.Event.ON_START) {
            connect();
        } else if (event == Lifecycle.Event.ON_STOP) {
            disconnect();
        }
    };
    private boolean connected;

    private GoogleApiClient(Map<Api<?>, Object> apis, OnConnectionFailedListener connectionFailedListener) {
        this.apis = apis;
        this.connectionFailedListener = connectionFailedListener;
    }

    /**
     * Options given with the API, null when the API was not added.
     */
    @SuppressWarnings("unchecked")
    public <O> O getApiOptions(Api<O> api) {
        return (O) apis.get(api);
    }

    /**
     * This connects at once, unlike Play services, whose connect returns before the connection is
     * made and reports the outcome later through callbacks.
     */
    public void connect() {
        if (apis.isEmpty()) {
            if (connectionFailedListener != null) {
                connectionFailedListener.onConnectionFailed(new ConnectionResult("API_UNAVAILABLE: no API was added"));
            }
            return;
        }
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * The stand-in keeps no default account, so this reconnects.
     */
    public void clearDefaultAccountAndReconnect() {
        disconnect();
        connect();
    }

    public void stopAutoManage(FragmentActivity activity) {
        activity.getLifecycle().removeObserver(autoManager);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult connectionResult);
    }

    public static final class Builder {
        private final Map<Api<?>, Object> apis = new HashMap<>();
        private FragmentActivity managingActivity;
        private OnConnectionFailedListener connectionFailedListener;

        /**
         * The stand-in connects locally and needs nothing from the context.
         */
        public Builder(Context context) {
        }

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            managingActivity = activity;
            connectionFailedListener = listener;
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            apis.put(api, options);
            return this;
        }

        /**
         * This builds even when no API was added, unlike Play services, whose build rejects that;
         * here it surfaces only when connect reports a failure.
         */
        public GoogleApiClient build() {
            GoogleApiClient client = new GoogleApiClient(apis, connectionFailedListener);
            if (managingActivity != null) {
                managingActivity.getLifecycle().addObserver(client.autoManager);
            }
            return client;
        }
    }
}
