/*
 * Receives WeChat's callback intent, hands it to SdkManager.wxApi with this activity as the event
 * handler, and closes at once. onResp sorts a login answer into three paths on SdkManager. A
 * successful SendAuth answer sends its code on, a user cancel is reported as a cancel, and
 * everything else is reported as a failure with WeChat's code and text.
 */
package com.sydavo.sdk.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sydavo.sdk.core.SdkManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Where WeChat answers a login request (SendAuth.Req). A game declares it as
 * {game package}.wxapi.WXEntryActivity (an activity-alias, see the README). The code goes on to
 * the access-token request; a cancel or an error goes to the login listener.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SdkManager.wxApi must be set before WeChat opens this screen; the screen then closes
        // without showing anything.
        SdkManager.wxApi.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest callback when a running instance is
        // reused.
        setIntent(intent);
        SdkManager.wxApi.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        SdkManager manager = SdkManager.peekInstance();
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp) {
            manager.requestWxAccessToken(((SendAuth.Resp) resp).code);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            manager.onWxLoginCancel();
        } else {
            // Also takes an ERR_OK answer that is not a SendAuth.Resp, passing its code and text
            // as they are.
            manager.onWxLoginFailure(resp.errCode, resp.errStr);
        }
    }
}
