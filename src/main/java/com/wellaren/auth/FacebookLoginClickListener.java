package com.wellaren.auth;

import android.view.View;

import com.android.free.downloads.R;

final class FacebookLoginClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    FacebookLoginClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LoginFragment.markLoginPending(fragment);
        ForumAuthTask.signInWithDeviceAccount(fragment, "facebook", "com.facebook.auth.login", R.string.auth_no_facebook_account);
    }
}
