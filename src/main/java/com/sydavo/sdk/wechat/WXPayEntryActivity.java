package com.sydavo.sdk.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.sydavo.sdk.activity.PaymentActivity;
import com.sydavo.sdk.core.SdkManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Where WeChat answers a pay request (PayReq). A game declares it as
 * {game package}.wxapi.WXPayEntryActivity (an activity-alias, see the README). The answer goes to
 * the pay screen's handler that AuthCallback left on SdkManager.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkManager.wxApi.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        SdkManager.wxApi.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Handler handler = SdkManager.peekInstance().mainHandler;
        if (handler != null) {
            handler.sendEmptyMessage(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL
                    ? PaymentActivity.MSG_PAY_CANCEL : PaymentActivity.MSG_PAY_RETURN);
        }
    }
}
