/*
 * Acts on the server's reply to a WeChat pay-order request, delivered as ShareContent. Code 0
 * records the returned app id and the caller's handler on the SdkManager singleton, then passes
 * the whole content to WeChatPay.sendPay. Code 5 shows a confirm dialog whose button finishes the
 * activity and reports failure. Transport errors report failure at once. The order id and product
 * name in each failure report come from SdkManager's current pay fields.
 */
package com.sydavo.sdk.payment.callback;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;

import com.sydavo.sdk.payment.ShareContent;
import com.sydavo.sdk.core.SdkManager;
import com.sydavo.sdk.callback3.Callback;
import com.sydavo.sdk.util.ResourceUtil;
import com.sydavo.sdk.view.SingleTipsDialog;
import com.sydavo.sdk.wechat.WeChatPay;

/**
 * Handles the WeChat pay order response.
 */
public class AuthCallback implements Callback<ShareContent> {
    private Activity activity;
    private Handler handler;

    public AuthCallback(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        SdkManager.peekInstance().notifyPayFailure(SdkManager.peekInstance().payCpOrderId, SdkManager.peekInstance().payProductName, errorMessage);
    }

    @Override
    public void onSuccess(final ShareContent content) {
        if (content.getCode() == 0) {
            // wxPayAppId and mainHandler are set before sendPay, so anything reading them during
            // or after the pay call sees this order's values; the next order overwrites both.
            SdkManager.peekInstance().wxPayAppId = content.getAppId();
            SdkManager.peekInstance().mainHandler = handler;
            WeChatPay.getInstance().sendPay(content, activity);
        } else if (content.getCode() == 5) {
            final String message = content.getMsg();
            final SingleTipsDialog singleTipsDialog = new SingleTipsDialog(activity, "提示", message,
                    "确定", ResourceUtil.getStyleId(activity, "dialog"), true, new SingleTipsDialog.SingleSubmitListener() {
                @Override
                public void onResult(Dialog dialog, boolean isSuccess) {
                    dialog.dismiss();
                    // finish is requested before the failure report, and isSuccess is ignored, so
                    // confirming always ends in failure with the server's msg.
                    activity.finish();
                    SdkManager.peekInstance().notifyPayFailure(SdkManager.peekInstance().payCpOrderId, SdkManager.peekInstance().payProductName, content.getMsg());
                }
            });
            singleTipsDialog.show();
        } else {
            // Any other nonzero code fails at once, with msg as the reason.
            SdkManager.peekInstance().notifyPayFailure(SdkManager.peekInstance().payCpOrderId, SdkManager.peekInstance().payProductName, content.getMsg());
        }
    }
}
