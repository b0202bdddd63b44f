/*
 * Shows PayChoicesFragment and, once a way is picked, starts that way's payment with this
 * activity's handler as the place results come back. A cancel tells the game and closes the
 * screen. Every other message leads to an order query with the remembered pay way. The message
 * codes are shared with the WebView and WeChat pay entry screens.
 */
package com.sydavo.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sydavo.sdk.core.SdkManager;
import com.sydavo.sdk.fragment.BaseFragment;
import com.sydavo.sdk.fragment.pay.PayChoicesFragment;
import com.sydavo.sdk.pay.PayActivity;
import com.sydavo.sdk.util.Logger;

import java.util.Map;

/**
 * Hosts the pay-way choice. The chosen way is paid through PayActivity.requestPay; what the pay
 * flow hands back arrives at this activity's handler, which asks the server for the order's
 * outcome, or reports a cancel.
 */
public class PaymentActivity extends Activity implements PayChoicesFragment.OnPayWaySelectedListener, Handler.Callback {

    /** Alipay's payV2 answer, with its result map in obj (set by AliPayOrderCallback). */
    public static final int MSG_ALIPAY_RESULT = 1;
    /** The pay flow came back: the server tells whether the order is paid. */
    public static final int MSG_PAY_RETURN = 2;
    /** The player left the pay flow before paying. */
    public static final int MSG_PAY_CANCEL = 3;

    /**
     * Runs handleMessage on the main thread, whichever thread the pay flow sends from.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), this);
    /**
     * Kept from the selection so the later order query knows which way was used.
     */
    private String payWay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFragment(new PayChoicesFragment());
    }

    public void showFragment(BaseFragment fragment) {
        getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onPayWaySelected(String payWay) {
        this.payWay = payWay;
        try {
            PayActivity.requestPay(payWay, SdkManager.peekInstance(), this, handler);
        } catch (Exception e) {
            Logger.logError("", "支付请求失败：" + e);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        SdkManager controller = SdkManager.peekInstance();
        boolean cancelled = msg.what == MSG_PAY_CANCEL;
        if (msg.what == MSG_ALIPAY_RESULT) {
            Map<?, ?> result = (Map<?, ?>) msg.obj;
            Logger.logError("", "支付宝支付结果：" + result);
            // 6001: the player closed Alipay's pay page.
            cancelled = "6001".equals(result.get("resultStatus"));
        }
        if (cancelled) {
            controller.notifyPayCancel(controller.payCpOrderId, controller.payProductName);
            finish();
        } else {
            // Reached for MSG_PAY_RETURN and for every Alipay answer other than 6001; this screen
            // is not finished here.
            PayActivity.queryOrder(this, controller.payOrderId, payWay);
        }
        // Always true, so every message sent to this handler is taken as handled.
        return true;
    }
}
