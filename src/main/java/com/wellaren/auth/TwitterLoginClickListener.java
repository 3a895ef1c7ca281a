package com.wellaren.auth;

import android.view.View;

import com.android.free.downloads.R;

final class TwitterLoginClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    TwitterLoginClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LoginFragment.markLoginPending(fragment);
        ForumAuthTask.signInWithDeviceAccount(fragment, "twitter", "com.twitter.android.auth.login", R.string.auth_no_twitter_account);
    }
}
