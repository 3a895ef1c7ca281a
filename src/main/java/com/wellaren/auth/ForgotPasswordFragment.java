package com.wellaren.auth;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.free.downloads.R;
import com.wellaren.activity.auth.AuthConfig;
import com.wellaren.activity.auth.AuthOnLoadingListener;
import com.wellaren.manager.ForumManager;
import com.wellaren.manager.ServiceResult;

/**
 * Fragment that displays a Forgot Password screen where a user enters
 * the email address associated with their account.
 * This Fragment requires a {@link com.wellaren.activity.auth.AuthConfig} argument (see
 * {@link #newInstance(Bundle)}), containing configuration options for password reset.
 */
public final class ForgotPasswordFragment extends AuthBaseFragment implements View.OnClickListener {
  private AuthLoginHelpListener helpListener;

  private EditText emailInput;
  private Button submitButton;
  private TextView instructionsView;
  private AuthConfig authConfig;
  /**
   * When true, a click reports success to the host instead of requesting another reset.
   */
  private boolean submitted = false;

  /**
   * Creates an instance of {@link ForgotPasswordFragment} with the given arguments. See
   * {@link AuthConfig} for the list of options that can be used to
   * configure the fragment.
   *
   * @param args arguments to configure this fragment and set login options.
   * @return an instance of {@link ForgotPasswordFragment}.
   */
  public static ForgotPasswordFragment newInstance(Bundle args) {
    ForgotPasswordFragment fragment = new ForgotPasswordFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    // The host must implement both listeners. The loading listener is checked first, and a missing
    // one throws during attach.
    if (!(activity instanceof AuthOnLoadingListener)) {
      throw new IllegalArgumentException("Activity must implemement AuthOnLoadingListener");
    }
    loadingListener = (AuthOnLoadingListener) activity;

    if (!(activity instanceof AuthLoginHelpListener)) {
      throw new IllegalArgumentException("Activity must implemement AuthOnLoginHelpSuccessListener");
    }
    helpListener = (AuthLoginHelpListener) activity;
  }

  /**
   * Checked in this order: already submitted, then empty email, then the reset request. The text
   * is not trimmed, so whitespace alone counts as an entered email.
   */
  @Override
  public void onClick(View v) {
    if (submitted) {
      helpListener.onLoginHelpSuccess();
    } else if (emailInput.getText().toString().length() == 0) {
      showToast(R.string.auth_no_email_toast);
    } else {
      requestPasswordReset();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    authConfig = AuthConfig.fromArguments(getArguments(), getActivity());
    View view = inflater.inflate(R.layout.auth_login_help_fragment, parent, false);
    ImageView logoView = (ImageView) view.findViewById(R.id.app_logo);
    instructionsView = (TextView) view.findViewById(R.id.login_help_instructions);
    emailInput = (EditText) view.findViewById(R.id.login_help_email_input);
    submitButton = (Button) view.findViewById(R.id.login_help_submit);

    // The logo is set only when both the view and a configured resource id exist. Otherwise the
    // layout default stays.
    if (logoView != null && authConfig.logoResId != null) {
        logoView.setImageResource(authConfig.logoResId);
    }

    submitButton.setOnClickListener(this);

    return view;
  }

  /**
   * Asks the forum to mail a reset for the entered email. Once sent, the button leads back to login.
   */
  private void requestPasswordReset() {
    final String email = emailInput.getText().toString();
    new ForumAuthTask(this) {
      @Override
      ServiceResult<?> call(ForumManager forum) {
        return forum.requestPasswordReset(moduleId, email);
      }

      @Override
      void onSuccess() {
        instructionsView.setText(R.string.auth_login_help_email_sent);
        emailInput.setVisibility(View.GONE);
        submitButton.setText(R.string.auth_login_help_back);
        submitted = true;
      }
    }.execute();
  }

}
