package com.wellaren.auth;

import android.view.View;

import com.android.free.downloads.R;
import com.wellaren.manager.ForumManager;
import com.wellaren.manager.ServiceResult;

/**
 * Validates the fields. An empty username is reported before an empty password, so a click
 * shows at most one toast. When both fields are filled it signs in to the forum.
 */
final class LoginButtonListener implements View.OnClickListener {
  final LoginFragment loginFragment;

  LoginButtonListener(LoginFragment loginFragment) {
    this.loginFragment = loginFragment;
  }

  @Override
  public void onClick(View v) {
    
    final String username = loginFragment.usernameInput.getText().toString();
    final String password = loginFragment.passwordInput.getText().toString();

    // Validate the log in data
    if (username.length() == 0) {
      // In email mode the username field holds the email, so the email wording is used.
      if (loginFragment.authConfig.isEmailLogin()) {
        loginFragment.showToast(R.string.auth_no_email_toast);
      } else {
        loginFragment.showToast(R.string.auth_no_username_toast);
      }
    } else if (password.length() == 0) {
      loginFragment.showToast(R.string.auth_no_password_toast);
    } else {
      new ForumAuthTask(loginFragment) {
        @Override
        ServiceResult<?> call(ForumManager forum) {
          return forum.signIn(moduleId, username, password);
        }
      }.execute();
    }
  }
}
