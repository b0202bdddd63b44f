/*
 * Declares callbacks that receive credentials for login, bind and register events.
 */
package com.sydavo.sdk.callback2;

public interface AccountCallback {
    void onLogin(String account, String password);
    void onBind(String username, String password, String mobile);
    void onRegister(String account, String password);
}
