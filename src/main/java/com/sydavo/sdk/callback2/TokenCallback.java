/*
 * Delivers two point strings on success, or an error code with message.
 */
package com.sydavo.sdk.callback2;

public interface TokenCallback {
    void onSuccess(String groupPoints, String displayPoints);
    void onError(int code, String message);
}
