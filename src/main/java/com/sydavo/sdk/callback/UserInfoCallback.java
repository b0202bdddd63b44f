/*
 * Checks a BannerItem response for code 0 and forwards the outcome to a PayResultCallback.
 */
package com.sydavo.sdk.callback;

import com.sydavo.sdk.account2.BannerItem;
import com.sydavo.sdk.callback2.PayResultCallback;
import com.sydavo.sdk.core.SdkManager;
import com.sydavo.sdk.callback3.Callback;

public class UserInfoCallback implements Callback<BannerItem> {

    private PayResultCallback handler;

    /**
     * 构造函数
     *
     * @param handler 请求结果的回调接口
     */
    public UserInfoCallback(PayResultCallback handler) {
        this.handler = handler;
    }

    @Override
    public void onError(int code, String error) {
        this.handler.onError(code, error);
    }

    @Override
    public void onSuccess(BannerItem entity) {
        if (entity.getCode() == 0) {
            // The entity becomes the manager's session before the handler runs, so the handler
            // already sees it. A nonzero code leaves the session untouched.
            SdkManager.peekInstance().session = entity;
            this.handler.onSuccess(entity);
        } else {
            this.handler.onError(entity.getCode(), entity.getMsg());
        }
    }
}
