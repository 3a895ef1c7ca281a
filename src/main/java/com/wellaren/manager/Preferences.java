/*
 * Reads the app's settings from the default SharedPreferences, falling back to resource values
 * when a key has never been written. The public prefs field is used directly by ModuleManager,
 * ThemeManager and the tests.
 */
package com.wellaren.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.free.downloads.R;

/**
 * The app's settings, kept in the default SharedPreferences with defaults from resources.
 */
public final class Preferences {
    public final SharedPreferences prefs;
    private final Context context;

    Preferences(Context context) {
        this.context = context;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Package-private helper for string settings, also used by ThemeManager. The resource default
     * applies only while the key is absent.
     */
    String get(String key, int defaultResId) {
        return prefs.getString(key, context.getString(defaultResId));
    }

    public boolean isWifiOnlyDownload() {
        return prefs.getBoolean("wifi_only_download", context.getResources().getBoolean(R.bool.wifi_only_download));
    }

    public String getForumUrl() {
        return get("forum_url", R.string.forum_url);
    }

    public String getSearchUrl() {
        return get("search_url", R.string.search_url);
    }
}
