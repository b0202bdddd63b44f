/*
 * Handles the server's reply to an app-pay order request. Code 0 hands the returned order string
 * to PayTask.payV2 on a new thread and posts the raw result to the caller's handler. Code 5 shows
 * a confirm dialog that finishes the activity and then reports failure. Any other code, and
 * onError, report failure through SdkManager with its current order id and product name. Unlike
 * the H5 path, no handler is stored on SdkManager; the outcome reaches the caller only through the
 * posted message.
 */
package com.sydavo.sdk.payment.callback;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.sydavo.sdk.payment.ApiResult;
import com.sydavo.sdk.core.SdkManager;
import com.sydavo.sdk.callback3.Callback;
import com.sydavo.sdk.util.ResourceUtil;
import com.sydavo.sdk.view.SingleTipsDialog;

public class AliPayOrderCallback implements Callback<ApiResult> {
    private Activity activity;
    private Handler handler;

    public AliPayOrderCallback(Activity activity, Handler handler) {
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
            // The payment call and the hand-off to the handler run on a separate thread, so
            // onSuccess returns right after start() without waiting for payV2.
            final Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    final PayTask alipay = new PayTask(activity);
                    final Message msg = new Message();
                    // what = 1 lets the handler tell this pay result apart from other messages;
                    // obj carries whatever payV2 returned, unparsed.
                    msg.what = 1;
                    msg.obj = alipay.payV2(result.getOrderInfo(), true);
                    // sendMessage queues the message on the handler's own thread, so the result is
                    // consumed there rather than on the pay thread.
                    handler.sendMessage(msg);
                }
            };
            // 启动支付线程
            final Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else if (result.getCode() == 5) {
            final String message = result.getMsg();
            final SingleTipsDialog singleTipsDialog = new SingleTipsDialog(activity, "提示", message,
                    "确定", ResourceUtil.getStyleId(activity, "dialog"), true, new SingleTipsDialog.SingleSubmitListener() {
                @Override
                public void onResult(Dialog dialog, boolean isSuccess) {
                    dialog.dismiss();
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
