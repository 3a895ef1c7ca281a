/*
 * Shows web content's full-screen custom views (such as video) for the message WebView, and
 * supplies a spinner while video loads. onShowCustomView moves the given view into the activity's
 * custom frame, hides the main content and action bar, locks landscape and sets the window to
 * fullscreen. onHideCustomView undoes those steps. The shown view and its callback are kept
 * between the two calls, so only one custom view can be shown at a time.
 */
package com.wellaren.forum;

import android.content.pm.ActivityInfo;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.android.free.downloads.R;
import com.wellaren.context.ApplicationContext;

final class ForumChromeClient extends WebChromeClient {
    final ForumMessageFragment owner;
    /**
     * Fills the custom frame and centers the view; the same params object is reused for every
     * custom view.
     */
    private final FrameLayout.LayoutParams fullscreenParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
    private ProgressBar loadingView;
    private View customView;
    private WebChromeClient.CustomViewCallback callback;
    private FrameLayout mainContent;
    private FrameLayout customFrame;
    private AppCompatActivity activity;
    private ApplicationContext app;

    public ForumChromeClient(ForumMessageFragment owner, AppCompatActivity activity) {
        this.owner = owner;
        this.activity = activity;
        this.app = (ApplicationContext) this.activity.getApplicationContext();
    }

    @Override
    public final View getVideoLoadingProgressView() {
        // Created on the first request with the application context, then the same instance is
        // returned each time.
        if (this.loadingView == null) {
            this.loadingView = new ProgressBar(this.app);
        }
        return this.loadingView;
    }

    @Override
    public final void onHideCustomView() {
        // A hide with nothing shown returns early; this also keeps the frame fields, which stay
        // null until the first show, from being used.
        if (this.customView == null) {
            return;
        }
        // Undoes everything onShowCustomView changed.
        this.customView.setVisibility(View.GONE);
        this.customFrame.removeView(this.customView);
        this.customView = null;
        this.customFrame.setVisibility(View.GONE);
        // The callback saved at show time is told the view is gone only after it has been removed
        // from the frame.
        this.callback.onCustomViewHidden();
        this.mainContent.setVisibility(View.VISIBLE);
        this.activity.getSupportActionBar().show();
        this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public final void onShowCustomView(View view, CustomViewCallback callback) {
        // While a view is already shown, the new one is refused by telling its own callback it is
        // hidden, and the current view stays.
        if (this.customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        // The frames are looked up in the activity's layout on each show, so that layout must
        // contain both ids.
        this.mainContent = ((FrameLayout) this.activity.findViewById(R.id.main_content_frame));
        this.customFrame = ((FrameLayout) this.activity.findViewById(R.id.main_custom_frame));
        this.customFrame.addView(view, this.fullscreenParams);
        this.customView = view;
        this.callback = callback;
        this.mainContent.setVisibility(View.GONE);
        this.activity.getSupportActionBar().hide();
        // Landscape is forced while in full screen; on hide the orientation goes back to
        // unspecified, not to whatever it was before.
        this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.customFrame.setVisibility(View.VISIBLE);
        // Raises the custom frame above its siblings in the activity layout so it draws on top of
        // the main content.
        this.customFrame.bringToFront();
    }
}
