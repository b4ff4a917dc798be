/*
 * Login listener: success hands over a User, failure hands over a message, and logout carries no
 * data.
 */
package com.brireren.sdk.callback;

import com.brireren.sdk.bean.User;

public interface UserCallBack {
    void onLoginSuccess(User user);

    void onLoginFailed(String msg);

    void onLogout();
}
