package com.wellaren.activity.auth;

import android.content.Context;
import android.os.Bundle;

/**
 * The options of the sign-in screens, read from their arguments; each key is the field's name.
 * A missing option is null, and the screen then keeps its layout's default.
 */
public final class AuthConfig {
    public Integer logoResId;
    public Boolean loginEnabled;
    public Boolean signupEnabled;
    public Boolean helpEnabled;
    public Boolean facebookEnabled;
    public Boolean twitterEnabled;
    public Boolean googleEnabled;
    public Boolean emailLogin;
    public Integer minPasswordLength;
    public CharSequence loginButtonText;
    public CharSequence signupButtonText;
    public CharSequence helpButtonText;
    public CharSequence facebookButtonText;
    public CharSequence twitterButtonText;
    public CharSequence googleButtonText;
    public CharSequence createAccountButtonText;

    public static AuthConfig fromArguments(Bundle args, Context context) {
        AuthConfig config = new AuthConfig();
        config.logoResId = (Integer) args.get("logoResId");
        config.loginEnabled = (Boolean) args.get("loginEnabled");
        config.signupEnabled = (Boolean) args.get("signupEnabled");
        config.helpEnabled = (Boolean) args.get("helpEnabled");
        config.facebookEnabled = (Boolean) args.get("facebookEnabled");
        config.twitterEnabled = (Boolean) args.get("twitterEnabled");
        config.googleEnabled = (Boolean) args.get("googleEnabled");
        config.emailLogin = (Boolean) args.get("emailLogin");
        config.minPasswordLength = (Integer) args.get("minPasswordLength");
        config.loginButtonText = args.getCharSequence("loginButtonText");
        config.signupButtonText = args.getCharSequence("signupButtonText");
        config.helpButtonText = args.getCharSequence("helpButtonText");
        config.facebookButtonText = args.getCharSequence("facebookButtonText");
        config.twitterButtonText = args.getCharSequence("twitterButtonText");
        config.googleButtonText = args.getCharSequence("googleButtonText");
        config.createAccountButtonText = args.getCharSequence("createAccountButtonText");
        return config;
    }

    /** Whether the user name field takes the email. */
    public boolean isEmailLogin() {
        return Boolean.TRUE.equals(emailLogin);
    }

    public void setSignupEnabled(boolean enabled) {
        signupEnabled = enabled;
    }

    public void setHelpEnabled(boolean enabled) {
        helpEnabled = enabled;
    }
}
