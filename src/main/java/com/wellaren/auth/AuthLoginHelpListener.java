package com.wellaren.auth;

public interface AuthLoginHelpListener {
    void onLoginHelpSuccess();
}
