package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/**
 * Plain stand-in for the Google sign-in client: it connects with the device's Google account
 * (AccountManager type "com.google"); with none it fails with a resolution that lets the user
 * choose or add one.
 */
public final class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final GoogleApiClient client;

        public Builder(Context context) {
            client = new GoogleApiClient(context);
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            client.callbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            client.failedListener = listener;
            return this;
        }

        /**
         * The API and scope are ignored here, whereas the Play services builder records them for
         * the connection.
         */
        public Builder addApi(String api) {
            return this;
        }

        public Builder addScope(String scope) {
            return this;
        }

        public GoogleApiClient build() {
            return client;
        }
    }

    private final Context context;
    private ConnectionCallbacks callbacks;
    private OnConnectionFailedListener failedListener;
    /** The connected account, or null. */
    public Account account;

    private GoogleApiClient(Context context) {
        this.context = context;
    }

    /**
     * Runs synchronously: the callback or failure listener is called before connect() returns,
     * whereas the Play services client connects asynchronously and reports later.
     */
    public void connect() {
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
        if (accounts.length > 0) {
            account = accounts[0];
            callbacks.onConnected(null);
        } else {
            String[] types = {"com.google"};
            PendingIntent choose = PendingIntent.getActivity(context, 0,
                    AccountManager.newChooseAccountIntent(null, null, types, null, null, null, null),
                    PendingIntent.FLAG_IMMUTABLE);
            failedListener.onConnectionFailed(new ConnectionResult(choose));
        }
    }

    public void reconnect() {
        account = null;
        connect();
    }

    public void disconnect() {
        account = null;
    }

    public boolean isConnected() {
        return account != null;
    }
}
