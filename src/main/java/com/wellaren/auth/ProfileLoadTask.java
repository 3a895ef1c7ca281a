package com.wellaren.auth;

import com.google.android.gms.plus.Plus;
import com.wellaren.manager.ForumManager;
import com.wellaren.manager.ServiceResult;

/**
 * Reads the connected Google person and, while a login is pending, signs in to the forum with it.
 */
final class ProfileLoadTask extends ForumAuthTask {
    final LoginFragment loginFragment;

    ProfileLoadTask(LoginFragment fragment) {
        super(fragment);
        this.loginFragment = fragment;
    }

    @Override
    ServiceResult<?> call(ForumManager forum) {
        String accountName = Plus.AccountApi.getAccountName(loginFragment.apiClient);
        if (!loginFragment.loginPending || accountName == null)
            return null;
        return forum.signInSocial(moduleId, "google", accountName);
    }
}
