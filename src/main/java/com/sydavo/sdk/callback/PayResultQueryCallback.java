/*
 * Handles the server's answer to a payment-result query. The outcome goes to the SDK manager with
 * the order ID and product name that the manager already holds, and to analytics with the trade
 * number given here. A failed query shows a short toast and reports a failure. onError, the
 * nonzero-code branch and the pay-success branch then finish the activity.
 */
package com.sydavo.sdk.callback;

import android.app.Activity;
import android.widget.Toast;

import com.sydavo.sdk.core.SdkManager;
import com.sydavo.sdk.callback3.Callback;
import com.sydavo.sdk.thirdparty.AnalyticsSdk;
import com.sydavo.sdk.payment.UpgradeInfo;

public class PayResultQueryCallback implements Callback<UpgradeInfo> {

    private Activity activity;

    private String orderId;

    /**
     * Trade number sent to analytics, set from the constructor's result argument.
     */
    private String tradeNo;

    /**
     * 构造函数
     *
     * @param activity Activity
     * @param orderId  订单号
     * @param result   上报用的交易号
     */
    public PayResultQueryCallback(Activity activity, String orderId, String result) {
        this.activity = activity;
        this.orderId = orderId;
        this.tradeNo = result;
    }

    @Override
    public void onError(int code, String error) {
        Toast.makeText(this.activity, "查询支付结果失败", Toast.LENGTH_SHORT).show();
        // The failure reason here is a fixed text, not the error message from the request.
        SdkManager.peekInstance().notifyPayFailure(SdkManager.peekInstance().payCpOrderId
                , SdkManager.peekInstance().payProductName
                , "查询支付结果失败");
        this.activity.finish();
    }

    @Override
    public void onSuccess(UpgradeInfo entity) {
        // Code 0 carries a payment outcome. Pay state 2 reports success, and any other
        // value reports failure with msg as the reason.
        if (entity.getCode() == 0) {
            if (entity.getPayState() != 2) {
                SdkManager.peekInstance().notifyPayFailure(SdkManager.peekInstance().payCpOrderId
                        , SdkManager.peekInstance().payProductName
                        , entity.getMsg());
                // Any state other than 2, such as 0 or 3, lands here: the manager gets the
                // server's msg as the reason, and analytics records a failure for the trade
                // number.
                AnalyticsSdk.reportPaymentFailed(this.tradeNo);
                return;
            } else {
                SdkManager.peekInstance().notifyPaySuccess(SdkManager.peekInstance().payCpOrderId
                        , SdkManager.peekInstance().payProductName);
                AnalyticsSdk.reportPaymentSuccess(this.tradeNo);
            }
        } else {
            // A nonzero code is reported the same way as a failed query.
            Toast.makeText(this.activity, "查询支付结果失败", Toast.LENGTH_SHORT).show();
            SdkManager.peekInstance().notifyPayFailure(SdkManager.peekInstance().payCpOrderId
                    , SdkManager.peekInstance().payProductName
                    , "查询支付结果失败");
        }
        this.activity.finish();
    }
}
