/*
 * Adapts an ErrorInfo response to a UserCallback, whose failure code is a string.
 */
package com.sydavo.sdk.callback;

import com.sydavo.sdk.api.ErrorInfo;
import com.sydavo.sdk.callback2.UserCallback;
import com.sydavo.sdk.callback3.Callback;

public class StringCodeCallback implements Callback<ErrorInfo> {

    private UserCallback handler;

    /**
     * 构造函数
     *
     * @param handler 请求结果的回调接口
     */
    public StringCodeCallback(UserCallback handler) {
        this.handler = handler;
    }

    @Override
    public void onError(int code, String error) {
        // The int code is turned into text, so 500 arrives as "500".
        this.handler.onFailure("" + code, error);
    }

    @Override
    public void onSuccess(ErrorInfo entity) {
        // Error code 0 is success. Otherwise the code, as text, and the error title make up the
        // failure.
        if (entity.getErrorCode() == 0) {
            this.handler.onSuccess(entity);
        } else {
            this.handler.onFailure("" + entity.getErrorCode(), entity.getErrorTitle());
        }
    }
}
