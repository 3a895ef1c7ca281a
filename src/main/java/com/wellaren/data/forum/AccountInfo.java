package com.wellaren.data.forum;

/**
 * The forum as one module sees it: its config, and the signed-in user with the session token.
 */
public final class AccountInfo {
    public static final class User {
        public String userName;
        public String avatarUrl;
    }

    public static final class Config {
        /** "1" allows registration. */
        public String allowRegistration;
        public boolean messageEnabled;
        public boolean conversationEnabled;
    }

    public User user;
    public Config config;
    public String token;

    public boolean isSignedIn() {
        return token != null;
    }

    public boolean isMessageEnabled() {
        return config != null && config.messageEnabled;
    }

    public boolean isConversationEnabled() {
        return config != null && config.conversationEnabled;
    }
}
