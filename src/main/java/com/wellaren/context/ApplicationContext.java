package com.wellaren.context;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.wellaren.manager.AppManager;
import com.wellaren.manager.FileManager;
import com.wellaren.manager.ForumManager;
import com.wellaren.manager.ModuleManager;
import com.wellaren.manager.Preferences;
import com.wellaren.manager.ThemeManager;
import com.wellaren.manager.Tracker;

/**
 * The app's Application: holds the managers that every screen reads.
 */
public class ApplicationContext extends Application {
    public ForumManager forumManager;
    public ThemeManager themeManager;
    public FileManager fileManager;
    public Preferences preferences;
    public ModuleManager moduleManager;
    public Tracker tracker;
    public String userAgent;

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
        AppManager.init(this);
    }
}
