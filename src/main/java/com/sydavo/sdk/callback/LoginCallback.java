package com.sydavo.sdk.callback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Process;

import com.sydavo.sdk.callback2.OrderCallback;
import com.sydavo.sdk.channel.ChannelConfig;
import com.sydavo.sdk.core.SdkManager;
import com.sydavo.sdk.callback3.Callback;
import com.sydavo.sdk.util.PreferenceStore;
import com.sydavo.sdk.util.ResourceUtil;
import com.sydavo.sdk.view.DoubleTipsDialog;

/**
 * Handles the channel config response. Only code 0 reaches the listener. Code 4000 clears
 * the cached device ID and loads it again. Any other code asks the user to retry or quit. The
 * context must be an Activity, or the dialog cast throws.
 */
public class LoginCallback implements Callback<ChannelConfig> {

    private Context context;

    private OrderCallback listener;

    /**
     * 构造函数
     *
     * @param context  Android 上下文对象
     * @param listener 请求结果的监听事件
     */
    public LoginCallback(Context context, OrderCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * A failed request shows the same retry-or-quit dialog as an unknown code.
     */
    @Override
    public void onError(int code, String error) {
        DoubleTipsDialog doubleTipsDialog = new DoubleTipsDialog((Activity) context,
                "温馨提示"
                , "登入失败，请检查网络装置后重试"
                , "重新加载"
                , "确认退出"
                , ResourceUtil.getStyleId(context, "dialog")
                , true
                , new DoubleTipsDialog.DoubleSubmitListener() {
            @Override
            public void onResult(Dialog dialog, boolean confirm) {
                dialog.dismiss();
                // Retry closes the dialog and starts again from loading the device ID.
                SdkManager.peekInstance().loadDeviceId();
            }
        }, new DoubleTipsDialog.DoubleCancelListener() {
            @Override
            public void onResult(Dialog dialog, boolean confirm) {
                // Quitting ends the whole process, not just the current screen.
                System.exit(0);
                Process.killProcess(Process.myPid());
            }
        });
        doubleTipsDialog.show();
    }

    @Override
    public void onSuccess(ChannelConfig config) {
        if (config.getCode() == 0) {
            this.listener.onSuccess(config);
        } else if (config.getCode() == 4000) {
            PreferenceStore ps = PreferenceStore.create(this.context);
            // The stored ID is removed before the reload, so it is no longer in preferences when
            // loading starts.
            ps.remove("bc_device_id"); // 清除缓存数据，重新初始化
            SdkManager.peekInstance().loadDeviceId();
        } else {
            // Any code other than 0 or 4000 is treated as a login failure.
            DoubleTipsDialog doubleTipsDialog = new DoubleTipsDialog((Activity) context,
                    "温馨提示"
                    , "登入失败，请检查网络装置后重试"
                    , "重新加载"
                    , "确认退出"
                    , ResourceUtil.getStyleId(context, "dialog")
                    , true
                    , new DoubleTipsDialog.DoubleSubmitListener() {
                @Override
                public void onResult(Dialog dialog, boolean confirm) {
                    dialog.dismiss();
                    SdkManager.peekInstance().loadDeviceId();
                }
            }, new DoubleTipsDialog.DoubleCancelListener() {
                @Override
                public void onResult(Dialog dialog, boolean confirm) {
                    System.exit(0);
                    Process.killProcess(Process.myPid());
                }
            });
            doubleTipsDialog.show();
        }
    }
}
