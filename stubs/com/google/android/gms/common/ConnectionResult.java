package com.google.android.gms.common;

import android.app.PendingIntent;

/**
 * Plain stand-in for the sign-in service's failed connection: its resolution lets the user pick
 * or add the account.
 */
public final class ConnectionResult {
    /**
     * Unlike Google Play services' ConnectionResult, this one has no error code, only the
     * resolution.
     */
    private final PendingIntent resolution;

    public ConnectionResult(PendingIntent resolution) {
        this.resolution = resolution;
    }

    public boolean hasResolution() {
        return resolution != null;
    }

    public PendingIntent getResolution() {
        return resolution;
    }
}
