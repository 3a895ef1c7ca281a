package com.wellaren.auth;

import android.view.View;

/** Connects the Google client; LoginFragment.onConnected then runs ProfileLoadTask. */
final class GoogleLoginClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    GoogleLoginClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LoginFragment.markLoginPending(fragment);
        fragment.apiClient.connect();
    }
}
