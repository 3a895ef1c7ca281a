package com.wellaren.auth;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.free.downloads.R;
import com.wellaren.activity.auth.AuthConfig;
import com.wellaren.activity.auth.AuthOnLoadingListener;
import com.wellaren.activity.auth.AuthOnLoginSuccessListener;
import com.wellaren.manager.ForumManager;
import com.wellaren.manager.ServiceResult;

/**
 * Fragment that expects a username and password that get validated.
 * This Fragment requires a {@link com.wellaren.activity.auth.AuthConfig} argument (see
 * {@link #newInstance(Bundle, String, String)}), containing configuration options for signup.
 */
public final class SignupFragment extends AuthBaseFragment implements View.OnClickListener {
  /**
   * Argument keys that carry the prefilled username and password inside the copied bundle.
   */
  private static final String USERNAME = "com.parse.ui.AuthSignupFragment.USERNAME";
  private static final String PASSWORD = "com.parse.ui.AuthSignupFragment.PASSWORD";
  /**
   * Used only when the config gives no minimum.
   */
  private static final int DEFAULT_MIN_PASSWORD_LENGTH = 6;

  private AuthOnLoginSuccessListener loginSuccessListener;

  private AuthConfig authConfig;
  private int minPasswordLength;

  private EditText usernameInput;
  private EditText passwordInput;
  private EditText confirmPasswordInput;
  private EditText emailInput;
  private EditText nameInput;
  private Button createButton;

  /**
   * Creates an instance of {@link SignupFragment} with the given arguments and username
   * and password to fill in on sign up. See {@link AuthConfig} for the
   * list of options that can be used to configure the fragment.
   *
   * @param args     arguments to configure this fragment and set login options.
   * @param username username to set by default in the username field.
   * @param password password to set by default in the password field.
   * @return an instance of {@link SignupFragment}.
   */
  public static SignupFragment newInstance(Bundle args, String username, String password) {
    SignupFragment fragment = new SignupFragment();
    // The caller's Bundle is copied, so adding the two keys leaves it unchanged.
    Bundle fragmentArgs = new Bundle(args);
    fragmentArgs.putString(USERNAME, username);
    fragmentArgs.putString(PASSWORD, password);
    fragment.setArguments(fragmentArgs);
    return fragment;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    if (!(activity instanceof AuthOnLoginSuccessListener)) {
      throw new IllegalArgumentException("Activity must implemement AuthOnLoginSuccessListener");
    }
    loginSuccessListener = (AuthOnLoginSuccessListener) activity;

    if (!(activity instanceof AuthOnLoadingListener)) {
      throw new IllegalArgumentException("Activity must implemement AuthOnLoadingListener");
    }
    loadingListener = (AuthOnLoadingListener) activity;
  }

  @Override
  public void onClick(View v) {
    final String username = usernameInput.getText().toString();
    final String password = passwordInput.getText().toString();
    String confirmPassword = confirmPasswordInput.getText().toString();
    // In email mode the username field doubles as the email. Otherwise a separate email field is
    // read if the layout has one. Null means email is not collected, and its check below is
    // skipped.
    String email = null;
    if (authConfig.isEmailLogin()) {
      email = usernameInput.getText().toString();
    } else if (emailInput != null) {
      email = emailInput.getText().toString();
    }
    String name = null;
    if (nameInput != null) {
      name = nameInput.getText().toString();
    }

    // The checks run in order and the first failure shows a single toast. Passing every check signs
    // up with the forum.
    if (username.length() == 0) {
      if (authConfig.isEmailLogin()) {
        showToast(R.string.auth_no_email_toast);
      } else {
        showToast(R.string.auth_no_username_toast);
      }
    } else if (password.length() == 0) {
      showToast(R.string.auth_no_password_toast);
    } else if (password.length() < minPasswordLength) {
      // The plural form and the number shown both come from minPasswordLength. With the default 6,
      // a 5-character password gets the "6" form.
      showToast(getResources().getQuantityString(R.plurals.auth_password_too_short_toast,
          minPasswordLength, minPasswordLength));
    } else if (confirmPassword.length() == 0) {
      showToast(R.string.auth_reenter_password_toast);
    } else if (!password.equals(confirmPassword)) {
      showToast(R.string.auth_mismatch_confirm_password_toast);
      // Selecting the confirmation text lets the user retype it over the old input.
      confirmPasswordInput.selectAll();
      confirmPasswordInput.requestFocus();
    } else if (email != null && email.length() == 0) {
      showToast(R.string.auth_no_email_toast);
    } else if (name != null && name.length() == 0) {
      showToast(R.string.auth_no_name_toast);
    } else {
      final String signupEmail = email;
      final String signupName = name;
      new ForumAuthTask(this) {
        @Override
        ServiceResult<?> call(ForumManager forum) {
          return forum.signUp(moduleId, username, password, signupEmail, signupName);
        }

        @Override
        void onSuccess() {
          loginSuccessListener.onLoginSuccess();
        }
      }.execute();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    Bundle args = getArguments();
    authConfig = AuthConfig.fromArguments(args, getActivity());
    // Any configured value replaces the default. For example, 8 rejects a 7-character password.
    minPasswordLength = DEFAULT_MIN_PASSWORD_LENGTH;
    if (authConfig.minPasswordLength != null) {
      minPasswordLength = authConfig.minPasswordLength;
    }
    String username = args.getString(USERNAME);
    String password = args.getString(PASSWORD);

    View view = inflater.inflate(R.layout.auth_signup_fragment, parent, false);
    ImageView logoView = (ImageView) view.findViewById(R.id.app_logo);
    usernameInput = (EditText) view.findViewById(R.id.signup_username_input);
    passwordInput = (EditText) view.findViewById(R.id.signup_password_input);
    confirmPasswordInput = (EditText) view.findViewById(R.id.signup_confirm_password_input);
    emailInput = (EditText) view.findViewById(R.id.signup_email_input);
    nameInput = (EditText) view.findViewById(R.id.signup_name_input);
    createButton = (Button) view.findViewById(R.id.create_account);

    usernameInput.setText(username);
    passwordInput.setText(password);

    if (logoView != null && authConfig.logoResId != null) {
      logoView.setImageResource(authConfig.logoResId);
    }

    if (authConfig.isEmailLogin()) {
      usernameInput.setHint(R.string.auth_email_input_hint);
      usernameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
      // The separate email field is hidden because the username field already collects the email.
      if (emailInput != null) {
        emailInput.setVisibility(View.GONE);
      }
    }

    if (authConfig.createAccountButtonText != null) {
      createButton.setText(authConfig.createAccountButtonText);
    }
    createButton.setOnClickListener(this);
    return view;
  }


  }
