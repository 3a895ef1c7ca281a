/*
 * Holds the current skin colours in a Theme object. The object is loaded from Preferences at
 * construction and reloaded whenever any setting changes.
 */
package com.wellaren.manager;

import android.content.SharedPreferences;

import com.android.free.downloads.R;

/**
 * The colours of the app's skin, read from the settings and read again when they change.
 */
public final class ThemeManager implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static final class Theme {
        /** "DARK" or any other value for the light skin. */
        public String PrimaryBgColor;
        /** A colour string such as "#3F51B5". */
        public String ActionBarBgColor;
    }

    public final Theme theme = new Theme();
    private final Preferences preferences;

    ThemeManager(Preferences preferences) {
        this.preferences = preferences;
        // The colours are loaded before the listener is registered, so theme is filled before the
        // first change notice.
        load();
        preferences.prefs.registerOnSharedPreferenceChangeListener(this);
    }

    private void load() {
        theme.PrimaryBgColor = preferences.get("primary_bg_color", R.string.primary_bg_color);
        theme.ActionBarBgColor = preferences.get("action_bar_bg_color", R.string.action_bar_bg_color);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Any key change, even one unrelated to colours, reloads both values. The Theme object
        // stays the same, so whoever holds it sees the new strings.
        load();
    }
}
