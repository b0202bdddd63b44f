/*
 * Reports either an error code with message or a resulting AuthState.
 */
package com.sydavo.sdk.callback2;

import com.sydavo.sdk.account2.AuthState;

public interface DetailCallback {
    void onError(int code, String message);
    void onSuccess(AuthState authState);
}
