/*
 * Reports either an error code with message or a boolean decision.
 */
package com.sydavo.sdk.callback2;

public interface ToggleCallback {
    void onError(int code, String message);
    void onResult(boolean decided);
}
