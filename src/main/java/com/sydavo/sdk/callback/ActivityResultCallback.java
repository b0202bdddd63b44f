/*
 * Forwards an AuthState result to a DetailCallback and passes request errors through unchanged.
 */
package com.sydavo.sdk.callback;

import android.app.Activity;

import com.sydavo.sdk.account2.AuthState;
import com.sydavo.sdk.callback2.DetailCallback;
import com.sydavo.sdk.callback3.Callback;

public class ActivityResultCallback implements Callback<AuthState> {

    private DetailCallback handler;
    private Activity activity;

    /**
     * 构造函数
     */
    public ActivityResultCallback(DetailCallback handler, Activity activity) {
        this.handler = handler;
        this.activity = activity;
    }

    @Override
    public void onError(int code, String error) {
        this.handler.onError(code, error);
    }

    @Override
    public void onSuccess(AuthState entity) {
        // Auth type 0 counts as success. Any other type is reported as an error whose code is the
        // auth type and whose message is the auth token.
        if (entity.getAuthType() == 0) {
            this.handler.onSuccess(entity);
        } else {
            this.handler.onError(entity.getAuthType(), entity.getAuthToken());
        }
    }
}
