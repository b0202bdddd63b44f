/*
 * Inherits the intent handling and immediate finish of WXEntryActivity and replaces only onResp,
 * turning WeChat's pay answer into a message for the pay screen's handler.
 */
package com.sydavo.sdk.wechat;

import android.os.Handler;

import com.sydavo.sdk.activity.PaymentActivity;
import com.sydavo.sdk.core.SdkManager;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Where WeChat answers a pay request (PayReq). A game declares it as
 * {game package}.wxapi.WXPayEntryActivity (an activity-alias, see the README). The answer goes to
 * the pay screen's handler that AuthCallback left on SdkManager.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        Handler handler = SdkManager.peekInstance().mainHandler;
        if (handler != null) {
            // Only a user cancel is a cancel; success and every error code send MSG_PAY_RETURN,
            // leaving the outcome to the order query.
            handler.sendEmptyMessage(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL
                    ? PaymentActivity.MSG_PAY_CANCEL : PaymentActivity.MSG_PAY_RETURN);
        }
    }
}
