/*
 * Finishes WeChat login from the user-info response. Errors go to the manager's failure path. On
 * success the union ID and nickname are passed to the manager, and then the union ID is logged.
 */
package com.sydavo.sdk.callback;

import android.content.Context;

import com.sydavo.sdk.core.SdkManager;
import com.sydavo.sdk.callback3.Callback;
import com.sydavo.sdk.util.Logger;
import com.sydavo.sdk.wechat.WxUserInfo;

public class UnionIdCallback implements Callback<WxUserInfo> {

    private Context context;

    /**
     * 构造函数
     */
    public UnionIdCallback(Context context) {
    }

    @Override
    public void onError(int code, String error) {
        SdkManager.peekInstance().onWxLoginFailure(code, error);
    }

    @Override
    public void onSuccess(WxUserInfo entity) {
        SdkManager.peekInstance().onWxLoginSuccess(entity.getUnionId(), entity.getNickname());
        Logger.logError("", "unionid:" + entity.getUnionId());
    }
}
