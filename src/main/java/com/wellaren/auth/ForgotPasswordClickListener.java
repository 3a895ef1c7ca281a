package com.wellaren.auth;

import android.view.View;

final class ForgotPasswordClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    ForgotPasswordClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loginFragmentListener.onLoginHelpClicked();
    }
}
