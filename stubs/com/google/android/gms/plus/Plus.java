package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

/**
 * Plain stand-in for the Google+ API: the person is the connected Google account.
 */
public final class Plus {
    public static final String API = "plus";
    public static final String SCOPE_PLUS_PROFILE = "profile";
    public static final String SCOPE_PLUS_LOGIN = "login";
    public static final People PeopleApi = new People();
    public static final Accounts AccountApi = new Accounts();

    public static final class PendingResult {
        /** The stand-in has no people to list: the callback gets an empty result at once. */
        public void setResultCallback(ResultCallback callback) {
            callback.onResult(new Result() {
            });
        }
    }

    public static final class People {
        /**
         * The client and page token are ignored here; the Google+ API used the page token to page
         * through visible people.
         */
        public PendingResult loadVisible(GoogleApiClient client, String pageToken) {
            return new PendingResult();
        }
    }

    public static final class Accounts {
        /** The connected account's name, or null. */
        public String getAccountName(GoogleApiClient client) {
            return client.account != null ? client.account.name : null;
        }
    }
}
