/*
 * Routes navigation in the forum message WebView. http and https links stay in the WebView, other
 * schemes go to an app through ACTION_VIEW, and the end of a page load hides the fragment's
 * progress bar.
 */
package com.wellaren.forum;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web links load in the page (downloads go to ForumDownloadListener); other links, such as
 * mailto:, go to an app that can open them.
 */
final class WebViewClientImpl extends WebViewClient {
    final ForumMessageFragment fragment;
    final AppCompatActivity activity;

    WebViewClientImpl(ForumMessageFragment fragment, AppCompatActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        fragment.progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load network URLs itself.
        if (URLUtil.isNetworkUrl(url))
            return false;
        if (ForumMessageFragment.canHandleIntent(activity, url))
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        // True for every other scheme, whether or not an app took it, so the WebView never tries
        // to load it.
        return true;
    }
}
