/*
 * Handles the WeChat access-token response. A failed request goes straight to the SDK manager's
 * WeChat login failure path, and a token starts the user-info request with that token and its open
 * ID.
 */
package com.sydavo.sdk.callback;

import android.content.Context;

import com.sydavo.sdk.core.SdkManager;
import com.sydavo.sdk.callback3.Callback;
import com.sydavo.sdk.wechat.WxAccessToken;

public class AccountCallback implements Callback<WxAccessToken> {

    private Context context;

    /**
     * 构造函数
     */
    public AccountCallback(Context context) {
    }

    @Override
    public void onError(int code, String error) {
        SdkManager.peekInstance().onWxLoginFailure(code, error);
    }

    @Override
    public void onSuccess(WxAccessToken entity) {
        // 执行后续请求
        SdkManager.peekInstance().requestWxUserInfo(entity.getAccessToken()
                , entity.getOpenId());
    }
}
