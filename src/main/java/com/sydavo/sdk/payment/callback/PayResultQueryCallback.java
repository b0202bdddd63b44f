/*
 * Acts on the answer to a pay-result query, reporting to SdkManager and AnalyticsSdk and then
 * closing the activity. Code 0 with pay_state 2 reports success, and records a successful payment
 * under cacheKey. Code 0 with any other state reports failure with the server's msg, and records a
 * failed payment. A nonzero code or a transport error shows a short toast and reports failure with
 * a fixed message instead of the server's text.
 */
package com.sydavo.sdk.payment.callback;

import android.app.Activity;
import android.widget.Toast;

import com.sydavo.sdk.payment.UpgradeInfo;
import com.sydavo.sdk.core.SdkManager;
import com.sydavo.sdk.callback3.Callback;
import com.sydavo.sdk.thirdparty.AnalyticsSdk;

public class PayResultQueryCallback implements Callback<UpgradeInfo> {
    private Activity activity;
    private String orderNo;
    private String cacheKey;

    public PayResultQueryCallback(Activity activity, String orderNo, String cacheKey) {
        this.activity = activity;
        this.orderNo = orderNo;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        Toast.makeText(activity, "查询支付结果失败", Toast.LENGTH_SHORT).show();
        // errorMessage is not passed on; the failure reason is always the same fixed text as the
        // toast.
        SdkManager.peekInstance().notifyPayFailure(SdkManager.peekInstance().payCpOrderId, SdkManager.peekInstance().payProductName, "查询支付结果失败");
        activity.finish();
    }

    @Override
    public void onSuccess(UpgradeInfo result) {
        if (result.getCode() == 0) {
            if (result.getPayState() == 2) {
                SdkManager.peekInstance().notifyPaySuccess(SdkManager.peekInstance().payCpOrderId, SdkManager.peekInstance().payProductName);
                AnalyticsSdk.reportPaymentSuccess(cacheKey);
            } else {
                // msg is the server's message, used here as the failure reason.
                SdkManager.peekInstance().notifyPayFailure(SdkManager.peekInstance().payCpOrderId, SdkManager.peekInstance().payProductName, result.getMsg());
                AnalyticsSdk.reportPaymentFailed(cacheKey);
                // Returning here skips the finish below, so a known unpaid state leaves the
                // activity open, unlike the paid and query-failed paths.
                return;
            }
        } else {
            Toast.makeText(activity, "查询支付结果失败", Toast.LENGTH_SHORT).show();
            SdkManager.peekInstance().notifyPayFailure(SdkManager.peekInstance().payCpOrderId, SdkManager.peekInstance().payProductName, "查询支付结果失败");
        }
        // Reached on the paid path and on a nonzero query code; in both, the activity closes only
        // after the result is reported.
        activity.finish();
    }
}
