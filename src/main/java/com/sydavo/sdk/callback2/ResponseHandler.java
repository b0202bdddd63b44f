/*
 * Handles the reply to a pay-order request. On a PayResult with code 0 it stores the order id,
 * price, name and single pay channel on the shared SdkManager and reports the order to analytics.
 * It then opens the stored intent unless no pay method is enabled. Code 5 shows the server message
 * in a dialog. Any other code, or a null result, falls through to onError, which logs the error
 * and toasts the message.
 */
package com.sydavo.sdk.callback2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Toast;

import com.sydavo.sdk.core.AppConfig;
import com.sydavo.sdk.core.SdkManager;
import com.sydavo.sdk.payment.PayChannel;
import com.sydavo.sdk.payment.PayResult;
import com.sydavo.sdk.thirdparty.AnalyticsSdk;
import com.sydavo.sdk.util.Logger;
import com.sydavo.sdk.util.ResourceUtil;
import com.sydavo.sdk.view.RealNameDialog;
import com.sydavo.sdk.view.SingleTipsDialog;

public class ResponseHandler implements ResponseCallback {

    private Activity activity;
    private Intent intent;

    public ResponseHandler(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onError(int code, String message) {
        Logger.print("访问网络成功但是返回信息有异常出错！错误代码："+code+",信息："+message);

        Toast.makeText(activity,message,Toast.LENGTH_SHORT).show();

        // Only 2805 also opens the RealNameDialog; the toast above is shown for every code,
        // including the CODE_9996 passed from onSuccess.
        if (code == 2805) {
            Logger.logError("","未实名认证，需弹起实名认证框");
            new RealNameDialog(activity, ResourceUtil.getStyleId(activity,"dialog")).show();
        }
    }

    @Override
    public void onSuccess(Object obj) {

        SdkManager sdkManager = SdkManager.peekInstance();

        if (obj != null) {
            // The object is expected to be a PayResult like those PayOrderParser builds, whose
            // channel, goods and order id are filled only when code is 0.
            PayResult payResult = (PayResult) obj;
            if (payResult.getCode() == 0) {
                final PayChannel payChannel = payResult.getPayChannel();
                // Clearing first leaves the shared list holding at most this one channel, dropping
                // any left from an earlier order.
                sdkManager.payChannels.clear();
                if (payChannel != null) {
                    sdkManager.payChannels.add(payChannel);
                }

                sdkManager.payOrderId = payResult.getOrderId();
                sdkManager.payAmount = payResult.getGoodsInfo().getProductPrice();
                sdkManager.payGoodsName = payResult.getGoodsInfo().getProductName();

                AnalyticsSdk.reportOrder(payResult.getOrderId(), payResult.getGoodsInfo().getProductPrice());

                // Both flags at 0 means no pay method is enabled, so a toast replaces the pay
                // screen; the order fields above are still written.
                if (payChannel.getWxpay() == 0 && payChannel.getAlipay() == 0) {
                    sdkManager.showToast("暂无可用支付方式");
                } else {
                    activity.startActivity(intent);
                    activity.overridePendingTransition(
                            ResourceUtil.getAnimId(activity,"activity_open_up"),
                            ResourceUtil.getAnimId(activity,"activity_close_down"));
                }
            } else if (payResult.getCode() == 5) {
                final String tips = payResult.getMsg();
                new SingleTipsDialog(
                        activity, "提示", tips, "确定", ResourceUtil.getStyleId(activity,"dialog"), true,
                        new SingleTipsDialog.SingleSubmitListener() {
                            @Override
                            public void onResult(Dialog dialog, boolean confirmed) {
                                dialog.dismiss();
                            }
                        }).show();
            } else {
                onError(AppConfig.CODE_9996, "访问网络成功但是返回信息有异常");
            }
        } else {
            onError(AppConfig.CODE_9996, "访问网络成功但是返回信息有异常");
        }
    }
}
