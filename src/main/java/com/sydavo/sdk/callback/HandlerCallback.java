package com.sydavo.sdk.callback;

import com.sydavo.sdk.account2.BannerItem;
import com.sydavo.sdk.callback2.PrepayCallback;
import com.sydavo.sdk.callback3.Callback;

/**
 * Turns a BannerItem with a nonzero code into an error, with its msg as the message.
 */
public class HandlerCallback implements Callback<BannerItem> {

    private PrepayCallback handler = null;

    /**
     * 构造函数
     *
     * @param handler 请求结果的回调接口
     */
    public HandlerCallback(PrepayCallback handler) {
        this.handler = handler;
    }

    @Override
    public void onError(int code, String error) {
        this.handler.onError(code, error);
    }

    @Override
    public void onSuccess(BannerItem entity) {
        // Only code 0 counts as success.
        if (entity.getCode() == 0) {
            this.handler.onSuccess(entity);
        } else {
            this.handler.onError(entity.getCode(), entity.getMsg());
        }
    }
}
