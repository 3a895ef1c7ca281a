/*
 * Fetches one forum message off the main thread and renders it into the fragment's WebView as a
 * small HTML page, or shows the failure text in the fragment's error view. onPreExecute swaps the
 * error view for the progress bar. doInBackground asks ForumManager.getMessage for the fragment's
 * module, box and message ids. onPostExecute builds the page. On success the progress bar is
 * hidden later by WebViewClientImpl.onPageFinished; on failure it is hidden here.
 */
package com.wellaren.forum;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.android.free.downloads.R;
import com.wellaren.data.forum.ForumMessage;
import com.wellaren.manager.ServiceResult;
import com.wellaren.task.BaseAsyncTask;

/**
 * Loads the fragment's message and shows its subject, sender and body in the WebView, or the
 * reason it can't be had in the error view.
 */
final class WebCacheTask extends BaseAsyncTask {
    final ForumMessageFragment fragment;
    final WebView webView;

    WebCacheTask(ForumMessageFragment fragment, WebView webView) {
        this.fragment = fragment;
        this.webView = webView;
    }

    @Override
    protected void onPreExecute() {
        fragment.errorView.setVisibility(View.GONE);
        fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected Object doInBackground() {
        return fragment.app.forumManager.getMessage(fragment.moduleId, fragment.boxId, fragment.messageId);
    }

    @Override
    protected void onPostExecute(Object result) {
        // The fragment may have been detached while the request ran, and touching its views or
        // calling getString then would fail, so the result is dropped.
        if (!fragment.isAdded())
            return;
        ServiceResult<ForumMessage> loaded = (ServiceResult<ForumMessage>) result;
        if (loaded.success) {
            ForumMessage message = loaded.data;
            fragment.message = message;
            // The page takes the error view's text colour, which follows the skin.
            String html = "<body style=\"color:" + String.format("#%06X", 0xFFFFFF & fragment.errorView.getCurrentTextColor())
                    + "\"><h3>" + TextUtils.htmlEncode(message.subject) + "</h3><p>" + TextUtils.htmlEncode(message.userName)
                    + " &middot; " + TextUtils.htmlEncode(message.date) + "</p>" + message.body + "</body>";
            // In the page built above only subject, sender and date are escaped; the body goes in
            // as markup. Masking with 0xFFFFFF drops the alpha byte, so a colour of 0xDE202020
            // becomes "#202020". The fragment's base URL resolves relative links and images in the
            // body.
            webView.loadDataWithBaseURL(fragment.baseUrl, html, "text/html", "utf-8", null);
        } else {
            fragment.progressBar.setVisibility(View.GONE);
            // A transport failure leaves message null, so the standard error text is shown; a
            // refusal shows the server's own reason.
            fragment.errorView.setText(loaded.message != null ? loaded.message : fragment.getString(R.string.standard_error_message));
            fragment.errorView.setVisibility(View.VISIBLE);
        }
    }
}
