/*
 * Reports either an error code with message or an untyped result object.
 */
package com.sydavo.sdk.callback2;

public interface ResponseCallback {
    void onError(int code, String message);
    void onSuccess(Object data);
}
