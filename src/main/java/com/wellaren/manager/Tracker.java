/*
 * Writes an info log line tagged Tracker for each screen name, e.g. "screen MainActivity".
 */
package com.wellaren.manager;

import android.util.Log;

/**
 * Records the screens that the user opens in the log.
 */
public final class Tracker {
    public void track(String screen) {
        Log.i("Tracker", "screen " + screen);
    }
}
