/*
 * Handles downloads started from the message WebView. Below Gingerbread it hands the URL to
 * whatever app handles ACTION_VIEW. Otherwise it asks the app's file manager for a file name and
 * destination, then queues a system DownloadManager request with a notification, network limits
 * from the user's preference and roaming off. Finally it shows a toast naming the file.
 */
package com.wellaren.forum;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.DownloadListener;
import android.widget.Toast;

import com.android.free.downloads.R;

final class ForumDownloadListener implements DownloadListener {

    final ForumMessageFragment fragment;

    ForumDownloadListener(ForumMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // DownloadManager only exists from API 9 (Gingerbread), so older devices fall back to a
        // view intent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            fragment.startActivity(i);
        } else {
            // Called before the destination is worked out, so the file manager's storage step
            // comes first.
            fragment.app.fileManager.ensureStorage();

            // Get Download manager
            DownloadManager dm = (DownloadManager) fragment.app
                    .getSystemService(Context.DOWNLOAD_SERVICE);

            DownloadManager.Request request = new DownloadManager.Request(
                    Uri.parse(url));

            // The name is derived from the URL and MIME type, with null as the first argument; the
            // same name becomes the destination file, the notification title and the toast text.
            String filename = fragment.app.fileManager.getFileName(null, url,
                    mimetype);

            // Save directly to the file manager's location
            request.setDestinationUri(fragment.app.fileManager.getDownloadUri(filename));

            // setNotificationVisibility is only available from API 11; earlier releases use
            // setShowRunningNotification instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            } else {
                request.setShowRunningNotification(true);
            }

            // Set download in wifi or 3G
            if (fragment.app.preferences.isWifiOnlyDownload()) {
                // With the Wi-Fi-only preference off, the two network flags are OR-ed so either
                // network may carry the download.
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
            } else {
                request.setAllowedNetworkTypes((DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE));
            }

            // Disable download in roaming
            request.setAllowedOverRoaming(false);

            // Set title
            request.setTitle(filename);

            // Set description
            request.setDescription(url);

            // set MIME
            request.setMimeType(mimetype);

            // Start downloading
            dm.enqueue(request);

            // Display a toast to alert
            Toast.makeText(fragment.app,
                    fragment.getString(R.string.downloading) + ": " + filename,
                    Toast.LENGTH_LONG).show();
        }
    }
}
