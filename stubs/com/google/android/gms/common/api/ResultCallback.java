package com.google.android.gms.common.api;

/** Plain stand-in for the sign-in service's result callback. */
public interface ResultCallback {
    /**
     * This interface is raw here, unlike Google Play services' generic ResultCallback<R extends
     * Result>.
     */
    void onResult(Result result);
}
