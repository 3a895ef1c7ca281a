/*
 * Exercises the forum sign-in screen end to end: validation toasts, refusals from the stub, and a
 * successful sign-in by log-in, sign-up and the social buttons, plus the password reset round
 * trip. Each test drives ForumSignInActivity with type and click and reads the latest toast.
 * Success is confirmed through assertSignedInAs, which checks both the finished activity and the
 * account stored in ForumManager for module 1.
 */
package com.wellaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.android.free.downloads.R;
import com.wellaren.activity.MainActivity;
import com.wellaren.activity.forum.ForumSignInActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class AuthTest extends AppTest {

    private ForumSignInActivity open(boolean signup) {
        // Module 1 is the app's own forum module; ARG_SIGNUP picks the sign-up form over the
        // log-in form.
        Intent intent = new Intent(app, ForumSignInActivity.class).putExtra("ARG_MODULE_ID", 1L).putExtra("ARG_SIGNUP", signup);
        return Robolectric.buildActivity(ForumSignInActivity.class, intent).setup().get();
    }

    private void assertSignedInAs(Activity activity, String userName) {
        assertTrue(activity.isFinishing());
        // The user name is read from the shared account for module 1, where the sign-in stored it.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(userName, app.forumManager.getAccount(1L).user.userName);
    }

    private void assertToast(String text) {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signInFromTheAccountCard() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // The settle above lets the main screen load; the Sign In entry is then found by its text
        // under the content frame.
        clickText(main.findViewById(R.id.main_content_frame), "Sign In");
        // The started intent is rebuilt into a real activity, so the activity gets whatever extras
        // the card set.
        Intent next = shadowOf(main).getNextStartedActivity();
        ForumSignInActivity login = Robolectric.buildActivity(ForumSignInActivity.class, next).setup().get();
        click(login, R.id.auth_login_button);
        // The client checks run in order, user name first and then password, before any request is
        // made.
        assertToast("Please enter your user name");
        type(login, R.id.login_username_input, "alice");
        click(login, R.id.auth_login_button);
        assertToast("Please enter your password");
        type(login, R.id.login_password_input, "secret2");
        click(login, R.id.auth_login_button);
        // Only the server can reject the pair; with secret1 the stub signs in alice.
        assertToast("Wrong password");
        type(login, R.id.login_password_input, "secret1");
        click(login, R.id.auth_login_button);
        assertSignedInAs(login, "alice");
    }

    @Test
    public void signUpChecksInOrderThenCreatesTheUser() throws Exception {
        ForumSignInActivity signup = open(true);
        type(signup, R.id.signup_username_input, "carol");
        type(signup, R.id.signup_password_input, "abcde");
        // A five-character password is rejected before the confirmation is checked.
        click(signup, R.id.create_account);
        assertToast("Your password must be at least 6 characters long");
        type(signup, R.id.signup_password_input, "abcdef");
        type(signup, R.id.signup_confirm_password_input, "abcdeg");
        click(signup, R.id.create_account);
        assertToast("The passwords don't match");
        type(signup, R.id.signup_confirm_password_input, "abcdef");
        type(signup, R.id.signup_email_input, "carol@example.org");
        type(signup, R.id.signup_name_input, "Carol");
        // With the client checks passed, the stub's registration setting alone decides: "0"
        // refuses, and "1" below lets the account be created.
        server.config.put("allowRegistration", "0");
        click(signup, R.id.create_account);
        assertToast("Registration is closed");
        server.config.put("allowRegistration", "1");
        click(signup, R.id.create_account);
        assertSignedInAs(signup, "carol");
    }

    @Test
    public void forgotPasswordSendsTheResetThenReturnsToLogin() throws Exception {
        ForumSignInActivity login = open(false);
        click(login, R.id.auth_login_help);
        // Submitting the help form empty is caught on the client.
        click(login, R.id.login_help_submit);
        assertToast("Please enter your email");
        type(login, R.id.login_help_email_input, "nobody@example.org");
        // The unknown address reaches the stub, which refuses it with its own reason.
        click(login, R.id.login_help_submit);
        assertToast("No account with this email");
        type(login, R.id.login_help_email_input, "alice@example.org");
        click(login, R.id.login_help_submit);
        // After success the form shows only the confirmation and a button labelled Back to Log In.
        assertEquals("[A mail with instructions to reset your password was sent., Back to Log In]",
                texts(login.findViewById(android.R.id.content)).toString());
        // The same submit button now returns to the log-in form.
        click(login, R.id.login_help_submit);
        assertTrue(login.findViewById(R.id.auth_login_button).isShown());
    }

    @Test
    public void socialButtonsSignInWithTheDeviceAccount() throws Exception {
        ForumSignInActivity login = open(false);
        // No Twitter account is on the emulated device, so the app stops with a toast.
        click(login, R.id.twitter_login);
        assertToast("No Twitter account on this device");
        // Adding an account of the Facebook type lets the next click sign in, with the account
        // name as user name.
        shadowOf(AccountManager.get(app)).addAccount(new Account("dana", "com.facebook.auth.login"));
        click(login, R.id.facebook_login);
        assertSignedInAs(login, "dana");

        login = open(false);
        click(login, R.id.google_login);
        // The Google button first starts an activity for a result with request code 0 instead of
        // signing in.
        ShadowActivity.IntentForResult resolution = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(0, resolution.requestCode);
        shadowOf(AccountManager.get(app)).addAccount(new Account("erin@gmail.com", "com.google"));
        // Delivering RESULT_OK after the account exists resumes the flow; receiveResult doesn't
        // settle, hence the call below.
        shadowOf(login).receiveResult(resolution.intent, Activity.RESULT_OK, null);
        settle();
        assertSignedInAs(login, "erin@gmail.com");
    }
}
