/*
 * Lazily created singleton that sends payment requests through the WeChat OpenSDK. sendPay records
 * the activity, copies the order fields from a ShareContent into a PayReq, and sends it through an
 * IWXAPI that getApi creates and registers on first use.
 */
package com.sydavo.sdk.wechat;

import android.app.Activity;

import com.sydavo.sdk.payment.ShareContent;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatPay {

    private static WeChatPay instance = null;

    /* 微信支付 */
    public static final String PAY_SUCCESS_ACTION = "wechatpaysuccess";
    private Activity activity;
    private IWXAPI api;

    private WeChatPay() {

    }

    public static WeChatPay getInstance() {
        if (instance == null) {
            instance = new WeChatPay();
        }
        return instance;
    }

    /**
     * Returns the cached API; it is built once, from the stored activity and the appId of the
     * first call made after an activity is recorded, and this returns null while no activity has
     * been recorded.
     */
    public IWXAPI getApi(String appId) {
        if (api == null) {
            if (activity != null) {
                api = WXAPIFactory.createWXAPI(activity, appId, true);
                api.registerApp(appId);
            }
        }
        return api;
    }

    /**
     * 支付
     */
    public void sendPay(ShareContent payInfo, final Activity activity) {
        this.activity = activity;
        PayReq req = new PayReq();
        {
            req.appId = payInfo.getAppId();
            req.partnerId = payInfo.getPartnerId();
            req.prepayId = payInfo.getPrepayId();
            req.packageValue = payInfo.getPackageValue();
            req.nonceStr = payInfo.getNonceStr();
            req.timeStamp = payInfo.getTimeStamp();
            req.sign = payInfo.getSign();
            getApi(payInfo.getAppId()).sendReq(req);
        }
    }
}
