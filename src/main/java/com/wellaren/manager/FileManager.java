/*
 * Resolves the app's download folder, preferring app-specific external storage, and builds file
 * names and file URIs inside it.
 */
package com.wellaren.manager;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;

import java.io.File;

/**
 * The app's download folder.
 */
public final class FileManager {
    private final Context context;

    FileManager(Context context) {
        this.context = context;
    }

    private File getDownloadDir() {
        // getExternalFilesDir returns null when external storage is unavailable; the fallback is a
        // Download folder under internal files.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return dir != null ? dir : new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
    }

    public boolean ensureStorage() {
        File dir = getDownloadDir();
        // Returns true if the folder exists or was just created. getDownloadUri doesn't create it,
        // so call this first.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * The given name, or else one made from the URL and the MIME type.
     */
    public String getFileName(String name, String url, String mimeType) {
        return name != null ? name : URLUtil.guessFileName(url, null, mimeType);
    }

    public Uri getDownloadUri(String fileName) {
        return Uri.fromFile(new File(getDownloadDir(), fileName));
    }
}
