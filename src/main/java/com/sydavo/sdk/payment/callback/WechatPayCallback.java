package com.sydavo.sdk.payment.callback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.sydavo.sdk.activity.WechatPayWebViewActivity;
import com.sydavo.sdk.payment.ReportInfo;
import com.sydavo.sdk.core.SdkManager;
import com.sydavo.sdk.callback3.Callback;
import com.sydavo.sdk.util.ResourceUtil;
import com.sydavo.sdk.util.UrlCodec;
import com.sydavo.sdk.view.SingleTipsDialog;

/**
 * Handles the WeChat H5 order response.
 */
public class WechatPayCallback implements Callback<ReportInfo> {
    private Activity activity;
    private Handler handler;

    public WechatPayCallback(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        SdkManager.peekInstance().notifyPayFailure(SdkManager.peekInstance().payCpOrderId, SdkManager.peekInstance().payProductName, errorMessage);
    }

    @Override
    public void onSuccess(final ReportInfo result) {
        if (result.getCode() == 0) {
            // This is shared with AuthCallback through mainHandler, so the payment started last
            // owns it.
            SdkManager.peekInstance().mainHandler = handler;
            // The pay URL arrives encoded and is decoded through UrlCodec before it goes into the
            // Intent. referer is passed as the REFERER extra.
            final String url = UrlCodec.decode(result.getH5Url());
            final String referer = result.getReferer();
            final Intent intent = new Intent(activity, WechatPayWebViewActivity.class);
            final Bundle bundle = new Bundle();
            bundle.putString("URL", url);
            bundle.putString("REFERER", referer);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } else if (result.getCode() == 5) {
            // Code 5 shows msg in a dialog, and failure is reported after the user confirms
            // and the activity finishes.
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
            // Any other nonzero code fails at once, with msg as the reason.
            SdkManager.peekInstance().notifyPayFailure(SdkManager.peekInstance().payCpOrderId, SdkManager.peekInstance().payProductName, result.getMsg());
        }
    }
}
