/*
 * Handles the device ID response. Code 0 stores the ID on the SDK manager and in preferences, then
 * notifies the ProductCallback. A failed request or a nonzero code shows a retry-or-quit dialog:
 * retry dismisses it and asks the SDK manager to load the device ID again, and quit exits the
 * process. The context must be an Activity, because the dialog constructor is given a cast to one.
 */
package com.sydavo.sdk.callback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Process;

import com.sydavo.sdk.callback2.ProductCallback;
import com.sydavo.sdk.channel.AuditParam;
import com.sydavo.sdk.core.SdkManager;
import com.sydavo.sdk.callback3.Callback;
import com.sydavo.sdk.util.PreferenceStore;
import com.sydavo.sdk.util.ResourceUtil;
import com.sydavo.sdk.view.DoubleTipsDialog;

public class DeviceIdCallback implements Callback<AuditParam> {

    private ProductCallback handler = null;

    private Context context = null;

    /**
     * 构造函数
     *
     * @param handler 请求结果的回调接口
     */
    public DeviceIdCallback(ProductCallback handler, Context ctx) {
        this.handler = handler;
        this.context = ctx;
    }

    @Override
    public void onError(int code, String error) {
        // Retry calls loadDeviceId again, so the user can go round this dialog until a request
        // succeeds or they choose to quit.
        DoubleTipsDialog doubleTipsDialog = new DoubleTipsDialog((Activity) context,
                "温馨提示"
                , "登入失败，请检查网络装置后重试"
                , "重新加载"
                , "确认退出"
                , ResourceUtil.getStyleId(this.context, "dialog")
                , true
                , new DoubleTipsDialog.DoubleSubmitListener() {
            @Override
            public void onResult(Dialog dialog, boolean confirm) {
                // Dismissing before reloading keeps the dialog from staying on screen over the
                // next attempt.
                dialog.dismiss();
                SdkManager.peekInstance().loadDeviceId();
            }
        }, new DoubleTipsDialog.DoubleCancelListener() {
            @Override
            public void onResult(Dialog dialog, boolean confirm) {
                // System.exit ends the process, and killProcess on the app's own pid follows as a
                // second way to stop it.
                System.exit(0);
                Process.killProcess(Process.myPid());
            }
        });
        doubleTipsDialog.show();
    }

    @Override
    public void onSuccess(AuditParam entity) {
        if (entity.getCode() == 0) {
            // The ID is set on the shared manager first, so it is in memory before it is cached
            // and before the handler is notified.
            SdkManager.peekInstance().deviceId = entity.getDeviceId();
            // 缓存设备 ID
            PreferenceStore ps = PreferenceStore.create(this.context);
            // This is the same key that LoginCallback removes for code 4000.
            ps.putString("bc_device_id", entity.getDeviceId());
            // 发送成功通知
            this.handler.onSuccess(entity);
        } else {
            // A nonzero code is shown to the user like a network failure.
            DoubleTipsDialog doubleTipsDialog = new DoubleTipsDialog((Activity) context,
                    "温馨提示"
                    , "登入失败，请检查网络装置后重试"
                    , "重新加载"
                    , "确认退出"
                    , ResourceUtil.getStyleId(this.context, "dialog")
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
