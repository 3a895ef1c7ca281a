package com.wellaren.activity.forum;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.android.free.downloads.R;
import com.wellaren.activity.auth.AuthOnLoadingListener;
import com.wellaren.activity.auth.AuthOnLoginSuccessListener;
import com.wellaren.auth.AuthLoginFragmentListener;
import com.wellaren.auth.AuthLoginHelpListener;
import com.wellaren.auth.ForgotPasswordFragment;
import com.wellaren.auth.LoginFragment;
import com.wellaren.auth.SignupFragment;
import com.wellaren.event.AuthEvent;

import de.greenrobot.event.EventBus;

/**
 * Signs in to the forum of the module ARG_MODULE_ID: the login screen, or with ARG_SIGNUP the
 * sign-up screen. Finishes with RESULT_OK once signed in.
 */
public final class ForumSignInActivity extends AppCompatActivity implements AuthLoginFragmentListener,
        AuthOnLoginSuccessListener, AuthOnLoadingListener, AuthLoginHelpListener {
    private final Bundle args = new Bundle();
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        args.putLong("ARG_MODULE_ID", getIntent().getLongExtra("ARG_MODULE_ID", 0));
        args.putBoolean("loginEnabled", true);
        args.putBoolean("facebookEnabled", true);
        args.putBoolean("twitterEnabled", true);
        args.putBoolean("googleEnabled", true);
        if (savedInstanceState == null) {
            Fragment first = getIntent().getBooleanExtra("ARG_SIGNUP", false)
                    ? SignupFragment.newInstance(args, null, null) : LoginFragment.newInstance(args);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, first).commit();
        }
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment)
                .addToBackStack(null).commit();
    }

    @Override
    public void onSignUpClicked(String username, String password) {
        show(SignupFragment.newInstance(args, username, password));
    }

    @Override
    public void onLoginHelpClicked() {
        show(ForgotPasswordFragment.newInstance(args));
    }

    @Override
    public void onLoginHelpSuccess() {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onLoginSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onLoadingStart() {
        progressDialog = ProgressDialog.show(this, null, getString(R.string.progress_title), true);
    }

    @Override
    public void onLoadingFinish() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * Request code 0 is the Google sign-in resolution that LoginFragment started.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0)
            EventBus.getDefault().post(new AuthEvent(0, resultCode));
    }
}
