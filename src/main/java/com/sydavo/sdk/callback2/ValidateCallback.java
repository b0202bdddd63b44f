/*
 * Delivers an email, code and token, or signals cancel or an error.
 */
package com.sydavo.sdk.callback2;

public interface ValidateCallback {
    void onSuccess(String email, String code, String token);
    void onError(int code, String message);
    void onCancel();
}
