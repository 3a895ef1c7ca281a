/*
 * Wires the application's shared managers onto the ApplicationContext once, and logs each resumed
 * activity with the tracker.
 */
package com.wellaren.manager;

import android.app.Activity;

import com.android.free.downloads.R;
import com.wellaren.context.ApplicationContext;

public final class AppManager {

    private AppManager() {
    }

    /**
     * Creates the managers on the first call; later calls keep them.
     */
    public static synchronized void init(ApplicationContext app) {
        // preferences is set first, so its presence marks an init that has already run;
        // synchronized keeps two callers from both building the managers.
        if (app.preferences != null)
            return;
        // Preferences comes first because ThemeManager and ModuleManager take it.
        app.preferences = new Preferences(app);
        app.themeManager = new ThemeManager(app.preferences);
        app.fileManager = new FileManager(app);
        app.moduleManager = new ModuleManager(app, app.preferences);
        app.tracker = new Tracker();
        app.userAgent = app.getString(R.string.app_name) + " (Android)";
        app.forumManager = new ForumManager(app);
    }

    /**
     * Needs init to have run, since tracker is read without a check. It logs the activity's simple
     * class name, e.g. MainActivity.
     */
    public static void onActivityResume(Activity activity) {
        ((ApplicationContext) activity.getApplicationContext()).tracker.track(activity.getClass().getSimpleName());
    }
}
