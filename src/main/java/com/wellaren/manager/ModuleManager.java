/*
 * Keeps the app's fixed forum module with id 1 and the list of subscribed feeds. The list is
 * stored as a JSON array string under the "modules" preference key. The constructor loads that
 * list, add and remove change it under the object's lock, and each change writes the whole list
 * back through save.
 */
package com.wellaren.manager;

import android.content.Context;

import com.android.free.downloads.R;
import com.wellaren.data.Module;
import com.wellaren.util.ErrorLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own module (the forum) and the feeds the user subscribed to, kept in the settings.
 */
public final class ModuleManager {
    private final Module module;
    private final Preferences preferences;
    private final List<Module> modules = new ArrayList<Module>();

    ModuleManager(Context context, Preferences preferences) {
        this.preferences = preferences;
        // The forum module's URL is taken once here, so a later change of the forum URL setting
        // doesn't reach it.
        module = new Module(1L, context.getString(R.string.app_name), preferences.getForumUrl());
        try {
            // A missing key reads as "[]", an empty list. If an entry is malformed, the entries
            // read before it stay loaded and the rest are skipped.
            JSONArray saved = new JSONArray(preferences.prefs.getString("modules", "[]"));
            for (int i = 0; i < saved.length(); i++) {
                JSONObject o = saved.getJSONObject(i);
                modules.add(new Module(o.getLong("id"), o.getString("title"), o.getString("url")));
            }
        } catch (JSONException ex) {
            ErrorLogger.log(ex);
        }
    }

    public Module getModule() {
        return module;
    }

    public synchronized List<Module> getModules() {
        // Returns a copy, so callers can iterate while another thread adds or removes.
        return new ArrayList<Module>(modules);
    }

    /**
     * Subscribes to a feed; its id follows the highest one in use.
     */
    public synchronized Module add(String title, String url) {
        // Starting from the forum module's id keeps feed ids above 1. With no feeds the first gets
        // 2; with feeds 2 and 5 the next gets 6.
        long id = module.id;
        for (Module m : modules)
            id = Math.max(id, m.id);
        Module added = new Module(id + 1, title, url);
        modules.add(added);
        save();
        return added;
    }

    public synchronized void remove(Module m) {
        modules.remove(m);
        save();
    }

    private void save() {
        JSONArray saved = new JSONArray();
        try {
            for (Module m : modules)
                saved.put(new JSONObject().put("id", m.id).put("title", m.title).put("url", m.url));
        } catch (JSONException ex) {
            ErrorLogger.log(ex);
        }
        // apply writes the preference in the background; the in-memory list is already current.
        preferences.prefs.edit().putString("modules", saved.toString()).apply();
    }
}
