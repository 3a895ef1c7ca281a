package com.wellaren.forum;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.android.free.downloads.R;
import com.wellaren.context.ApplicationContext;

/**
 * Shows full-screen custom views from the page, such as video, by hiding the activity's main
 * content and showing a separate frame.
 */
final class ForumChromeClient extends WebChromeClient {
    final ForumMessageFragment owner;
    /**
     * -1, -1 mean MATCH_PARENT for width and height; 17 is Gravity.CENTER.
     */
    private final FrameLayout.LayoutParams fullscreenParams = new FrameLayout.LayoutParams(-1, -1, 17);
    private ProgressBar loadingView;
    private View customView;
    private WebChromeClient.CustomViewCallback callback;
    private FrameLayout mainContent;
    private FrameLayout customFrame;
    private AppCompatActivity activity;
    private ApplicationContext app;

    public ForumChromeClient(ForumMessageFragment owner, AppCompatActivity paramActivity) {
        this.owner = owner;
        this.activity = paramActivity;
        this.app = (ApplicationContext) this.activity.getApplicationContext();
    }

    @Override
    public final View getVideoLoadingProgressView() {
        if (this.loadingView == null) {
            this.loadingView = new ProgressBar(this.app);
        }
        return this.loadingView;
    }

    @Override
    public final void onHideCustomView() {
        if (this.customView == null) {
            return;
        }
        // Undoes everything onShowCustomView changed: 8 is GONE and 0 is VISIBLE. Orientation -1
        // is unspecified, and flag 1024 is FLAG_FULLSCREEN, which is cleared here.
        this.customView.setVisibility(8);
        this.customFrame.removeView(this.customView);
        this.customView = null;
        this.customFrame.setVisibility(8);
        this.callback.onCustomViewHidden();
        this.mainContent.setVisibility(0);
        this.activity.getSupportActionBar().show();
        this.activity.setRequestedOrientation(-1);
        this.activity.getWindow().clearFlags(1024);
    }

    @Override
    public final void onShowCustomView(View view, CustomViewCallback callback) {
        // Only one custom view is shown at a time; a second request is refused by reporting it
        // hidden at once.
        if (this.customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        this.mainContent = ((FrameLayout) this.activity.findViewById(R.id.main_content_frame));
        this.customFrame = ((FrameLayout) this.activity.findViewById(R.id.main_custom_frame));
        this.customFrame.addView(view, this.fullscreenParams);
        this.customView = view;
        this.callback = callback;
        this.mainContent.setVisibility(8);
        this.activity.getSupportActionBar().hide();
        // Orientation 0 is landscape; flag 1024 is FLAG_FULLSCREEN, which hides the status bar.
        this.activity.setRequestedOrientation(0);
        this.activity.getWindow().addFlags(1024);
        this.customFrame.setVisibility(0);
        this.customFrame.bringToFront();
    }
}
