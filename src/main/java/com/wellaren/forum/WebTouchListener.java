/*
 * Gives a touched view the focus, so that form fields inside the forum WebView can receive
 * keyboard input.
 */
package com.wellaren.forum;

import android.view.MotionEvent;
import android.view.View;

/** A touch gives the WebView the focus, so its fields take typing. */
final class WebTouchListener implements View.OnTouchListener {
    final ForumMessageFragment fragment;

    WebTouchListener(ForumMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!v.hasFocus())
            v.requestFocus();
        // Returning false leaves the touch to the view, so scrolling and link clicks still work.
        return false;
    }
}
