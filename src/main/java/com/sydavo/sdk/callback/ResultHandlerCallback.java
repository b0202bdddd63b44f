package com.sydavo.sdk.callback;

import com.sydavo.sdk.callback2.StatusCallback;
import com.sydavo.sdk.callback3.Callback;
import com.sydavo.sdk.api.ServerResponse;

/**
 * Maps a nonzero ServerResponse code to an error carrying that code and the response message.
 */
public class ResultHandlerCallback implements Callback<ServerResponse> {

    private StatusCallback handler;

    /**
     * 构造函数
     *
     * @param handler 请求结果的回调接口
     */
    public ResultHandlerCallback(StatusCallback handler) {
        this.handler = handler;
    }

    @Override
    public void onError(int code, String error) {
        this.handler.onError(code, error);
    }

    @Override
    public void onSuccess(ServerResponse entity) {
        // Only code 0 is passed on as success.
        if (entity.getCode() == 0) {
            this.handler.onSuccess(entity);
        } else {
            this.handler.onError(entity.getCode(), entity.getMessage());
        }
    }
}
