package com.wellaren.auth;

import android.view.View;

/** The login screen's Sign Up button: hands what is typed on to the sign-up screen. */
final class SignupClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    SignupClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loginFragmentListener.onSignUpClicked(fragment.usernameInput.getText().toString(),
                fragment.passwordInput.getText().toString());
    }
}
