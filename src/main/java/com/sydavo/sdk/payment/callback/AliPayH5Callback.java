/*
 * Turns the server's reply to an H5 pay-order request into the next payment step, branching on the
 * reply code. Code 0 stores the caller's handler on the SdkManager singleton and opens
 * AliPayWebViewActivity with the pay URL. Code 5 shows a one-button dialog whose confirm finishes
 * the activity and then reports failure. Any other code, and any transport error reaching onError,
 * reports failure at once. Every failure report takes the order id and product name from
 * SdkManager's payCpOrderId and payProductName, so those must already hold the current order.
 */
package com.sydavo.sdk.payment.callback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.sydavo.sdk.activity.AliPayWebViewActivity;
import com.sydavo.sdk.payment.ApiResult;
import com.sydavo.sdk.core.SdkManager;
import com.sydavo.sdk.callback3.Callback;
import com.sydavo.sdk.util.ResourceUtil;
import com.sydavo.sdk.view.SingleTipsDialog;

public class AliPayH5Callback implements Callback<ApiResult> {
    private Activity activity;
    private Handler handler;

    public AliPayH5Callback(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        SdkManager.peekInstance().notifyPayFailure(SdkManager.peekInstance().payCpOrderId, SdkManager.peekInstance().payProductName, errorMessage);
    }

    @Override
    public void onSuccess(final ApiResult result) {
        if (result.getCode() == 0) {
            // The handler goes onto the shared SdkManager before the page opens, so code that
            // later reads backgroundHandler gets this caller's handler; each code-0 reply
            // overwrites it.
            SdkManager.peekInstance().backgroundHandler = handler;
            final String url = result.getPayUrl();
            final Intent intent = new Intent(activity, AliPayWebViewActivity.class);
            final Bundle bundle = new Bundle();
            // 这里传递的只是一个URL
            bundle.putString("URL", url);
            intent.putExtras(bundle);
            // No success or failure is reported from this callback for code 0; the callback's work
            // ends once the activity is started.
            activity.startActivity(intent);
        } else if (result.getCode() == 5) {
            final String message = result.getMsg();
            final SingleTipsDialog singleTipsDialog = new SingleTipsDialog(activity, "提示", message,
                    "确定", ResourceUtil.getStyleId(activity, "dialog"), true, new SingleTipsDialog.SingleSubmitListener() {
                @Override
                public void onResult(Dialog dialog, boolean isSuccess) {
                    dialog.dismiss();
                    // finish is requested before failure is reported, and isSuccess is ignored, so
                    // any press of the dialog button ends in a failure report with the server's
                    // msg.
                    activity.finish();
                    SdkManager.peekInstance().notifyPayFailure(SdkManager.peekInstance().payCpOrderId, SdkManager.peekInstance().payProductName, result.getMsg());
                }
            });
            singleTipsDialog.show();
        } else {
            SdkManager.peekInstance().notifyPayFailure(SdkManager.peekInstance().payCpOrderId, SdkManager.peekInstance().payProductName, result.getMsg());
        }
    }
}
