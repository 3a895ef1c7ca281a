/*
 * Builds the login screen from the AuthConfig in the fragment arguments, showing the
 * username/password block and each social button only when the config enables it and the layout
 * has the view, and wiring each to a listener object that is given this fragment. onAttach makes
 * the host activity implement three listener interfaces and stores them. onCreate builds a
 * GoogleApiClient with the Plus API. Once it connects, it loads visible people and starts a
 * ProfileLoadTask. A connection failure with a resolution starts that resolution through the
 * activity, and the outcome comes back as an AuthEvent on the default EventBus, which clears the
 * resolving flag and reconnects.
 */
package com.wellaren.auth;

import android.app.Activity;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.InputType;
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
import com.wellaren.activity.auth.AuthOnLoginSuccessListener;
import com.wellaren.context.ApplicationContext;
import com.wellaren.event.AuthEvent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.plus.Plus;

import de.greenrobot.event.EventBus;

/**
 * Fragment that displays the login screen. This fragment has a view with:
 * <ul>
 * <li>Username and password fields for traditional authentication,</li>
 * <li>A Facebook login button for Facebook authentication, and</li>
 * <li>A Twitter login button for Twitter authentication.</li>
 * <li>A Google login button for Google authentication.</li>
 * </ul>
 * This Fragment requires a {@link com.wellaren.activity.auth.AuthConfig} argument (see
 * {@link #newInstance(Bundle)}), containing configuration options for login.
 */
public final class LoginFragment extends AuthBaseFragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback  {
  private AuthOnLoginSuccessListener loginSuccessListener;
  AuthLoginFragmentListener loginFragmentListener;

  AuthConfig authConfig;

  private View loginContainer;
  /**
   * These fields are package-visible so classes in this package can reach them;
   * LoginButtonListener reads both inputs and authConfig directly from the fragment it is given.
   */
  EditText usernameInput;
  EditText passwordInput;
  private TextView helpButton;
  private Button loginButton;
  private Button signupButton;
  private Button facebookButton;
  private Button twitterButton;
  private Button googleButton;

  ApplicationContext appContext;
  GoogleApiClient apiClient;
  /**
   * True from the moment a resolution intent is started until a type-0 AuthEvent arrives or
   * starting it fails; while it is true, further connection failures are ignored.
   */
  private boolean resolving;
  /**
   * Set through markLoginPending and cleared only when a type-0 AuthEvent reports a result other
   * than RESULT_OK.
   */
  boolean loginPending;

  
  /**
   * Creates an instance of {@link LoginFragment} with the given arguments. See
   * {@link AuthConfig} for the list of options that can be used to
   * configure the fragment.
   *
   * @param args arguments to configure this fragment and set login options.
   * @return an instance of {@link LoginFragment}.
   */
  public static LoginFragment newInstance(Bundle args) {
    LoginFragment fragment = new LoginFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Always returns true, so a caller can set the flag inside a boolean expression.
   */
  static boolean markLoginPending(LoginFragment fragment) {
    fragment.loginPending = true;
    return true;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Each check throws IllegalArgumentException when the host lacks the interface, so a wrongly
    // built activity fails at attach time instead of at its first callback.
    if (!(activity instanceof AuthLoginFragmentListener)) {
      throw new IllegalArgumentException("Activity must implemement AuthLoginFragmentListener");
    }
    loginFragmentListener = (AuthLoginFragmentListener) activity;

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
  public void onConnected(Bundle b) {
    // Both requests run on every connect, including reconnects started by onConnectionSuspended or
    // by an AuthEvent.
    Plus.PeopleApi.loadVisible(apiClient, null).setResultCallback(this);
    new ProfileLoadTask(this).execute();
  }
  
  @Override
  public final void onConnectionFailed(ConnectionResult result) {
    
    // A failure with no resolution, or one that comes while a resolution is already open, is
    // ignored; resolving is set before the launch so that a second failure callback cannot start
    // another resolution screen.
    if (!resolving && result.hasResolution()) {
      try {
          resolving = true;
          // The activity receives the result with request code 0; this fragment resumes only when
          // a type-0 AuthEvent arrives in onEventMainThread.
          this.getActivity().startIntentSenderForResult(result.getResolution().getIntentSender(), 0, null, 0, 0, 0);
      } catch (IntentSender.SendIntentException e) {
          // If the intent cannot be sent, the flag is cleared so a later failure can try again,
          // and connecting restarts at once.
          resolving = false;
          apiClient.connect();
      }
    }
  }

  @Override
  public final void onConnectionSuspended(int cause) {
      // Reconnects at once, whatever the cause code.
      apiClient.connect();
  }
  
  @Override
  public final void onResult(Result result) {
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
      // The cast means the application object must be an ApplicationContext. The client is built
      // here, but connect is not called in this method. EventBus registration is guarded by
      // isRegistered so that the same instance is not registered twice.
      super.onCreate(savedInstanceState);

      // Get appContext
      this.appContext = (ApplicationContext) getActivity().getApplicationContext();

      // Google stuff
      this.apiClient =
              new GoogleApiClient.Builder(this.getActivity())
              .addConnectionCallbacks(this)
              .addOnConnectionFailedListener(this)
              .addApi(Plus.API)
              .addScope(Plus.SCOPE_PLUS_PROFILE)
              .addScope(Plus.SCOPE_PLUS_LOGIN)
              .build();      
      
      // Subscribe
      if (!EventBus.getDefault().isRegistered(this))
          EventBus.getDefault().register(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    // Signup and help are switched off on the config built from the arguments, overriding whatever
    // the arguments held.
    authConfig = AuthConfig.fromArguments(getArguments(), getActivity());
    authConfig.setSignupEnabled(false);
    authConfig.setHelpEnabled(false);
    
    View view = inflater.inflate(R.layout.auth_login_fragment, parent, false);

    ImageView logoView = (ImageView) view.findViewById(R.id.app_logo);
    loginContainer = view.findViewById(R.id.auth_login);
    usernameInput = (EditText) view.findViewById(R.id.login_username_input);
    passwordInput = (EditText) view.findViewById(R.id.login_password_input);
    helpButton = (Button) view.findViewById(R.id.auth_login_help);
    loginButton = (Button) view.findViewById(R.id.auth_login_button);
    signupButton = (Button) view.findViewById(R.id.auth_signup_button);
    facebookButton = (Button) view.findViewById(R.id.facebook_login);
    twitterButton = (Button) view.findViewById(R.id.twitter_login);
    googleButton = (Button) view.findViewById(R.id.google_login);

    if (logoView != null && authConfig.logoResId != null) {
        logoView.setImageResource(authConfig.logoResId);
    }
    
    // Username/password login must be enabled and the layout must have all its components.
    // The warning strings are looked up but not shown.
    boolean validUsernamePasswordLogin;
    // A null flag counts as disabled, here and for each social provider below.
    if (authConfig.loginEnabled == null || !authConfig.loginEnabled) {
      validUsernamePasswordLogin = false;
    } else {
      if (usernameInput == null) {
        getString(R.string.auth_login_warning_layout_missing_username_field);
      }
      if (passwordInput == null) {
        getString(R.string.auth_login_warning_layout_missing_password_field);
      }
      if (loginButton == null) {
        getString(R.string.auth_login_warning_layout_missing_login_button);
      }
      if (signupButton == null) {
        getString(R.string.auth_login_warning_layout_missing_signup_button);
      }
      if (helpButton == null) {
        getString(R.string.auth_login_warning_layout_missing_login_help_button);
      }
      // All five views must exist; if any one is null, the whole username/password block is left
      // unwired and the container's visibility is not touched.
      validUsernamePasswordLogin = usernameInput != null && passwordInput != null && loginButton != null
          && signupButton != null && helpButton != null;
      if (!validUsernamePasswordLogin) {
        getString(R.string.auth_login_warning_disabled_username_password_login);
      }
    }

    if (validUsernamePasswordLogin) {
      loginContainer.setVisibility(View.VISIBLE);

      // In email mode the username field takes the email hint and keyboard type, and
      // LoginButtonListener then shows the no-email toast when the field is empty.
      if (authConfig.isEmailLogin()) {
        usernameInput.setHint(R.string.auth_email_input_hint);
        usernameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
      }
      if (authConfig.loginButtonText != null) {
        loginButton.setText(authConfig.loginButtonText);
      }
      loginButton.setOnClickListener(new LoginButtonListener(this));

      if (authConfig.signupButtonText != null) {
        signupButton.setText(authConfig.signupButtonText);
      }
      signupButton.setOnClickListener(new SignupClickListener(this));

      if (authConfig.helpButtonText != null) {
        helpButton.setText(authConfig.helpButtonText);
      }
      helpButton.setOnClickListener(new ForgotPasswordClickListener(this));
    }

    // Facebook
    boolean facebookLogin;
    // Each provider follows the same pattern: it is enabled only when its flag is true and the
    // layout has its button, and custom text replaces the label only when it is non-null.
    if (authConfig.facebookEnabled == null || !authConfig.facebookEnabled) {
      facebookLogin = false;
    } else if (facebookButton == null) {
      getString(R.string.auth_login_warning_disabled_facebook_login);
      facebookLogin = false;
    } else {
      facebookLogin = true;
    }
    if (facebookLogin) {
      facebookButton.setVisibility(View.VISIBLE);
      if (authConfig.facebookButtonText != null) {
        facebookButton.setText(authConfig.facebookButtonText);
      }
      facebookButton.setOnClickListener(new FacebookLoginClickListener(this));
    }

    // Twitter
    boolean twitterLogin;
    if (authConfig.twitterEnabled == null || !authConfig.twitterEnabled) {
      twitterLogin = false;
    } else if (twitterButton == null) {
      getString(R.string.auth_login_warning_disabled_twitter_login);
      twitterLogin = false;
    } else {
      twitterLogin = true;
    }
    if (twitterLogin) {
      twitterButton.setVisibility(View.VISIBLE);
      if (authConfig.twitterButtonText != null) {
        twitterButton.setText(authConfig.twitterButtonText);
      }
      twitterButton.setOnClickListener(new TwitterLoginClickListener(this));
    }
    
    // Google
    boolean googleLogin;
    if (authConfig.googleEnabled == null || !authConfig.googleEnabled) {
      googleLogin = false;
    } else if (googleButton == null) {
      getString(R.string.auth_login_warning_disabled_google_login);
      googleLogin = false;
    } else {
      googleLogin = true;
    }
    if (googleLogin) {
    	googleButton.setVisibility(View.VISIBLE);
        if (authConfig.googleButtonText != null) {
        	googleButton.setText(authConfig.googleButtonText);
        }
        googleButton.setOnClickListener(new GoogleLoginClickListener(this));
    }

    return view;
  }
    
    @Override
    public void onDestroy() {
        // Unregistering before the disconnect stops AuthEvents from reaching this fragment once
        // its client is gone.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        apiClient.disconnect();
        super.onDestroy();
    }


    /**
     * EventBus calls this on the main thread, because of the method name, for each AuthEvent
     * posted while the fragment is registered.
     */
    public void onEventMainThread(
            AuthEvent event) {
        // Only type 0 is handled and other types are ignored; a non-OK result also clears the
        // pending-login mark.
        if (event.type == 0) {
            if (event.resultCode != Activity.RESULT_OK)
                loginPending = false;
            resolving = false;
            // Clearing resolving lets the next failure start a resolution again; reconnect is
            // skipped when the client is already connected.
            if (!apiClient.isConnected()) {
                apiClient.reconnect();
            }
        }
    }
}
