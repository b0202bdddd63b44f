/*
 * Reports failure with a string code and message, or success carrying an ErrorInfo.
 */
package com.sydavo.sdk.callback2;

import com.sydavo.sdk.api.ErrorInfo;

public interface UserCallback {
    void onFailure(String errorCode, String errorMessage);
    void onSuccess(ErrorInfo errorInfo);
}
