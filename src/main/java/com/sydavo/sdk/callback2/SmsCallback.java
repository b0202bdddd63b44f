/*
 * Delivers a mobile number with its two country codes, or signals cancel or error.
 */
package com.sydavo.sdk.callback2;

public interface SmsCallback {
    void onSuccess(String mobile, String countryCode, String nationCode);
    void onCancel();
    void onError(int code, String message);
}
