package com.wellaren.auth;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.android.free.downloads.R;
import com.wellaren.activity.auth.AuthOnLoginSuccessListener;
import com.wellaren.context.ApplicationContext;
import com.wellaren.manager.ForumManager;
import com.wellaren.manager.ServiceResult;
import com.wellaren.task.BaseAsyncTask;

/**
 * Runs a forum call of a sign-in screen in the background while the host shows it is loading.
 * Success reports the login to the host; a refusal shows the server's message.
 */
abstract class ForumAuthTask extends BaseAsyncTask {
    final AuthBaseFragment fragment;
    final ApplicationContext app;
    /** The forum module, from the screen's ARG_MODULE_ID. */
    final Long moduleId;

    ForumAuthTask(AuthBaseFragment fragment) {
        this.fragment = fragment;
        this.app = (ApplicationContext) fragment.getActivity().getApplicationContext();
        this.moduleId = fragment.getArguments().getLong("ARG_MODULE_ID");
    }

    /** The call, or null when there is nothing to do. */
    abstract ServiceResult<?> call(ForumManager forum);

    void onSuccess() {
        ((AuthOnLoginSuccessListener) fragment.getActivity()).onLoginSuccess();
    }

    /**
     * Signs in with the device's account of a social network, or says that it has none.
     */
    static void signInWithDeviceAccount(LoginFragment fragment, final String provider, String accountType, int noAccountResId) {
        final Account[] accounts = AccountManager.get(fragment.getActivity()).getAccountsByType(accountType);
        if (accounts.length == 0) {
            fragment.showToast(noAccountResId);
            return;
        }
        new ForumAuthTask(fragment) {
            @Override
            ServiceResult<?> call(ForumManager forum) {
                return forum.signInSocial(moduleId, provider, accounts[0].name);
            }
        }.execute();
    }

    @Override
    protected void onPreExecute() {
        fragment.loadingListener.onLoadingStart();
    }

    @Override
    protected Object doInBackground() {
        return call(app.forumManager);
    }

    @Override
    protected void onPostExecute(Object result) {
        if (!fragment.isAdded())
            return;
        fragment.loadingListener.onLoadingFinish();
        ServiceResult<?> answer = (ServiceResult<?>) result;
        if (answer == null)
            return;
        if (answer.success)
            onSuccess();
        else if (answer.message != null)
            fragment.showToast(answer.message);
        else
            fragment.showToast(R.string.standard_error_message);
    }
}
