/*
 * Shows one forum message in a WebView that the fragment builds in code, with menu actions to
 * refresh or write a new message. onCreate reads the module, box and message ids from the
 * arguments and looks up the forum account. onViewCreated finds the frames and calls setupWebView,
 * which configures a new WebView with its chrome client, view client, download and touch handlers,
 * attaches it and starts a WebCacheTask on it. Refresh tears the WebView down and runs
 * setupWebView again, while resume, save, restore and destroy are forwarded to whichever WebView
 * is current. The package-visible fields are shared with those helper classes; a non-null message
 * with a user name enables replying.
 */
package com.wellaren.forum;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.free.downloads.R;
import com.wellaren.activity.forum.ForumNewMessageActivity;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.context.ApplicationContext;
import com.wellaren.data.forum.AccountInfo;
import com.wellaren.data.forum.ForumMessage;
import com.wellaren.explore.AppFragment;
import com.wellaren.manager.AppManager;
import com.wellaren.util.ColorUtils;
import com.wellaren.util.ErrorLogger;

import java.io.File;

public final class ForumMessageFragment extends AppFragment {

    ApplicationContext app;
    Long moduleId;
    String boxId;
    String messageId;
    String baseUrl = "http://wellaren_base";
    ProgressBar progressBar;
    TextView errorView;
    WebView webView;
    private FrameLayout contentFrame;
    private String imageTagName = "IMG_WELLAREN";
    ForumMessage message;
    private AccountInfo account;
    private WebCacheTask cacheTask;

    /**
     * Returns true when the package manager resolves some activity for an ACTION_VIEW intent on
     * the URL; with flags 0 the match is not limited to default-category activities.
     */
    public static boolean canHandleIntent(Context context, String url) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        ResolveInfo ri = context.getPackageManager().resolveActivity(i, 0);
        return (ri != null);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onViewCreated, so the WebView normally exists here; a
        // restore failure is logged and the page is not restored.
        if (savedInstanceState != null) {
            try {
                if (webView != null)
                    webView.restoreState(savedInstanceState);
            } catch (Exception ex) {
                ErrorLogger.log(ex);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode,
                                       Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // Set first because the menu and setupWebView both read the theme and user agent through
        // it.
        app = (ApplicationContext) getActivity().getApplicationContext();
        setHasOptionsMenu(true);

        // If the arguments are missing or the lookup throws, the failure is logged and any ids and
        // the account not yet read stay null.
        try {
            Bundle args = this.getArguments();
            moduleId = args.getLong("ARG_MODULE_ID");
            boxId = args.getString("ARG_BOX_ID");
            messageId = args.getString("ARG_MESSAGE_ID");
            account = app.forumManager.getAccount(moduleId);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.forum_message_option_menu, menu);
        try {
            MenuItem menuRefresh = menu.findItem(R.id.menu_refresh);
            MenuItem menuNewMessage = menu.findItem(R.id.menu_new_message);
            // The icon color follows the contrast color of the action bar background: white
            // contrast gives white icons, anything else black. An unparsable color string is
            // caught and logged, leaving the menu's own icons.
            if (ColorUtils.getContrastColor(Color.parseColor(app.themeManager.theme.ActionBarBgColor)) == Color.WHITE) {
                menuRefresh.setIcon(R.drawable.ic_refresh_white_24dp);
                menuNewMessage.setIcon(R.drawable.ic_mode_edit_white_24dp);

            } else {
                menuRefresh.setIcon(R.drawable.ic_refresh_black_24dp);
                menuNewMessage.setIcon(R.drawable.ic_mode_edit_black_24dp);
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params are not applied to the root
        // view.
        return inflater.inflate(R.layout.forum_message, null);
    }

    @Override
    public final void onDestroy() {
        // The WebView is destroyed and the cache task cancelled with interruption before the
        // superclass tears the fragment down.
        if (webView != null)
            webView.destroy();
        if (cacheTask != null)
            cacheTask.cancel(true);
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_refresh:
                // Refresh builds a whole new WebView and starts a new cache task instead of
                // reloading the current page, so the old ones are released first.
                contentFrame.removeView(webView);
                // The new WebView made by setupWebView replaces the field, so the old one must be
                // destroyed here while it is still referenced.
                webView.destroy();
                if (cacheTask != null)
                    cacheTask.cancel(true);
                setupWebView();
                break;
            case R.id.menu_new_message:
                // Signed out opens the sign-in screen for this module. Signed in with a loaded
                // message that has a user name opens the composer, prefilled with that user and
                // subject. Signed in with no message or an empty name does nothing.
                if (!account.isSignedIn()) {
                    final Intent i = new Intent(app, ForumSignInActivity.class);
                    i.putExtra("ARG_MODULE_ID", moduleId);
                    // Started from the application context, so it needs a task of its own.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    app.startActivity(i);
                } else if (message != null
                        && !TextUtils.isEmpty(message.userName)) {
                    final Intent i = new Intent(app,
                            ForumNewMessageActivity.class);
                    i.putExtra("ARG_MODULE_ID", moduleId);
                    i.putExtra("ARG_USER_NAME",
                            message.userName);
                    i.putExtra("ARG_SUBJECT",
                            message.subject);
                    // Request code 5; the result reaches onActivityResult, which only passes it to
                    // the superclass.
                    startActivityForResult(i, 5);
                }
                break;
            default:
                break;
        }
        // The superclass result is returned even for items handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {

        super.onPause();
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        // The refresh item is enabled again every time the menu is prepared.
        MenuItem item = menu.findItem(R.id.menu_refresh);
        item.setEnabled(true);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onResume() {
        AppManager.onActivityResume(getActivity());
        if (webView != null) {
            // WebView.onResume is only public from API 11, so older releases call it by
            // reflection, and a failure there is only printed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.onResume();
            } else {
                try {
                    Class.forName("android.webkit.WebView")
                            .getMethod("onResume").invoke(webView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        super.onResume();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved after the superclass into the same bundle, which onActivityCreated hands back to
        // restoreState.
        if (webView != null) {
            this.webView.saveState(outState);
        }
    }

    @Override
    public final void onViewCreated(View v, Bundle savedInstanceState) {
        try {
            errorView = (TextView) v.findViewById(R.id.error);
            errorView.setVisibility(View.GONE);

            // Clean up old WebView before creating new one
            if (webView != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    webView.onPause();
                } else {
                    try {
                        Class.forName("android.webkit.WebView")
                                .getMethod("onPause").invoke(webView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // When the view is recreated while the fragment keeps its old WebView, that
                // WebView is paused, stopped and destroyed before a new one is built.
                webView.stopLoading();
                webView.destroy();
            }

            progressBar = (ProgressBar) v
                    .findViewById(R.id.progress);
            contentFrame = (FrameLayout) v
                    .findViewById(R.id.webview_content_frame);

            // Must run after errorView and contentFrame are found, since setupWebView colors the
            // error text and adds the WebView to the frame.
            setupWebView();
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        super.onViewCreated(v, savedInstanceState);
    }

    /**
     * Each call creates a fresh WebView and WebCacheTask and overwrites both fields, so callers
     * release the previous pair first. The cache task is started last, after the WebView is
     * configured and attached.
     */
    private void setupWebView() {
        webView = new WebView(getActivity());

        // Make it work with darktheme
        if (app.themeManager.theme.PrimaryBgColor.equals("DARK")) {
            webView.setBackgroundColor(getResources().getColor(R.color.main_background_dark));
            errorView.setTextColor(getResources().getColor(R.color.main_text_dark));
        } else {
            webView.setBackgroundColor(getResources().getColor(R.color.main_background_light));
            errorView.setTextColor(getResources().getColor(R.color.main_text_light));
        }

        // Allow the WebView to take focus
        webView.setFocusableInTouchMode(true);
        webView.setFocusable(true);

        // Hide right scroll bar
        webView.setVerticalScrollBarEnabled(false);

        // Handle touch events
        webView.setOnTouchListener(new WebTouchListener(this));

        // DomStorage - Allows use of the localStorage API from JavaScript.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setDomStorageEnabled(true);
        }

        // Disable horizontal scroll bar
        webView.setHorizontalScrollBarEnabled(false);

        // Set web chrome client
        webView.setWebChromeClient(new ForumChromeClient(this, (AppCompatActivity) getActivity()));

        // Set web view client handler
        webView.setWebViewClient(new WebViewClientImpl(
                this, (AppCompatActivity) getActivity()));

        // Set download listener
        webView.setDownloadListener(new ForumDownloadListener(this));

        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        WebSettings settings = webView.getSettings();

        // Form data and password saving are off; JavaScript is on, while plugins, script-opened
        // windows, multiple windows, zoom, wide viewport, overview mode and geolocation are all
        // off.
        settings.setSaveFormData(false);
        settings.setSavePassword(false);

        // Set Custom User Agent
        settings.setUserAgentString(app.userAgent);

        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.OFF);

        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setSupportMultipleWindows(false);
        settings.setSupportZoom(false);
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(false);
        settings.setGeolocationEnabled(false);

        // App cache in the external cache dir, falling back to the internal one
        try {
            // getExternalCacheDir returns null when external storage is not available, in which
            // case the internal cache directory is used.
            File cacheDir = getActivity().getApplicationContext().getExternalCacheDir();
            if (cacheDir == null) {
                cacheDir = getActivity().getApplicationContext().getCacheDir();
            }
            settings.setAppCachePath(new File(cacheDir, "http").getAbsolutePath());
            // 100 * 1024 * 1024 = 104,857,600 bytes as the app cache limit.
            settings.setAppCacheMaxSize(100 * 1024 * 1024);
            settings.setAppCacheEnabled(true);
            settings.setAllowFileAccess(true);
        } catch (Exception ex) {
            // If any step of the cache setup throws, the app cache is turned off and the failure
            // logged, while the page still loads.
            settings.setAppCacheEnabled(false);
            ErrorLogger.log(ex);
        }

        // Enable Caching
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Attach the WebView
        contentFrame.removeAllViews();
        // The frame is emptied just before, so it only ever holds the current WebView.
        contentFrame.addView(webView);

        // Start Web Cache Task
        cacheTask = new WebCacheTask(this, this.webView);
        // Runs with the WebView that was just attached.
        cacheTask.execute();
    }
}
