/*
 * Drives the SDK's payment flow end to end under Robolectric. A logged-in account places an order
 * through startPay, the order answer starts PaymentActivity, and each test then picks a channel
 * and checks two things: what the server received and which payListener callback fired. The
 * listener writes short strings into the shared calls list, so awaitCall can wait on a prefix and
 * assertions can compare the whole list. Server flags such as alipay, wxpay, sdkNotify and
 * openCertity are set before ordering to steer the server's answers, and logIn clears calls so
 * only payment entries remain.
 */
package com.sydavo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sydavo.sdk.activity.AliPayWebViewActivity;
import com.sydavo.sdk.activity.PaymentActivity;
import com.sydavo.sdk.activity.WechatPayWebViewActivity;
import com.sydavo.sdk.callback2.AccountCallback;
import com.sydavo.sdk.view.RealNameDialog;
import com.sydavo.sdk.wechat.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

public class PaymentTest extends SdkTestBase {

    /**
     * The callback's method names don't match their use here: onLogin records a success, onBind a
     * failure with its message and onRegister a cancel. Each is recorded as one string whose
     * prefix awaitCall can wait on.
     */
    private final AccountCallback payListener = new AccountCallback() {
        @Override
        public void onLogin(String cpOrderId, String productId) {
            calls.add("paid " + cpOrderId + " " + productId);
        }

        @Override
        public void onBind(String cpOrderId, String productId, String message) {
            calls.add("payFailed " + cpOrderId + " " + message);
        }

        @Override
        public void onRegister(String cpOrderId, String productId) {
            calls.add("payCancelled " + cpOrderId);
        }
    };

    /**
     * Registers an account on the server, logs in with its password and waits for the login
     * callback. It then empties calls so later assertions see only payment entries.
     */
    private void logIn() throws Exception {
        server.addAccount("alice01", "secret1", "13800000001");
        passwordLogin(openLogin(), "alice01", "secret1");
        awaitCall("login");
        calls.clear();
    }

    /** startPay as a game calls it, more than the 2 s that it waits between two calls after the last. */
    private void startPay(int amount) {
        // Without this idle, a second order() in the same test would fall inside the window,
        // nothing would start, and order() would time out in await.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2100));
        sdk.startPay(game, "cp001", "prod6", amount, "role1", "s1", "Server One", "Hero", "extra", payListener);
    }

    /** Orders, then opens the pay screen that the answer starts. */
    private Activity order() throws Exception {
        startPay(600);
        // The order answer comes back asynchronously, so the looper is run until the game activity
        // has a started intent, rather than reading it at once.
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not launch the captured intent itself, so the activity is built from it
        // and setup runs its create, start and resume before its views are queried.
        Activity payment = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        // Waits until the amount view can be found, so callers never read the screen before it is
        // shown.
        await(() -> view(payment, "pay_amount_tv") != null);
        return payment;
    }

    /**
     * Unlike order(), this reads the started intent from the application, where the web pay pages
     * are started. It checks the class, then builds and sets up the activity, returning the
     * controller so the caller can later pause, stop and destroy it.
     */
    private <T extends Activity> ActivityController<T> nextActivity(Class<T> type) throws Exception {
        await(() -> shadowOf(game.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static WebView webView(Activity page) {
        // Takes the first child of the content area as the page's WebView; the cast depends on the
        // page putting it there.
        return (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void theOrderCarriesEveryArgumentAndTheScreenShowsTheAmountAndChannels() throws Exception {
        logIn();
        Activity payment = order();

        // The order request's JSON body is checked by joining seven fields into one string, so a
        // single assertion shows which field differs.
        JsonObject sent = server.received("/sdk/order").get(0);
        assertEquals("cp001 prod6 600 role1 s1 Server One Hero", sent.get("cp_order_id").getAsString() + " "
                + sent.get("product_id").getAsString() + " " + sent.get("order_amount").getAsInt() + " "
                + sent.get("role_id").getAsString() + " " + sent.get("server_id").getAsString() + " "
                + sent.get("server_name").getAsString() + " " + sent.get("role_name").getAsString());
        // The amount 600 passed to startPay is shown as 6.00, a factor of 100 with two decimals.
        assertEquals("¥ 6.00", ((TextView) view(payment, "pay_amount_tv")).getText().toString());
        assertEquals(View.VISIBLE, view(payment, "layout_payway_wechat").getVisibility());
        assertEquals(View.VISIBLE, view(payment, "layout_payway_ali").getVisibility());
    }

    @Test
    public void onlyAllowedChannelsShowAndTheChosenOneIsKeptForTheNextPayment() throws Exception {
        logIn();
        // With wxpay at 0 the WeChat row is gone; setting it back to 1 restores the row, and
        // WeChat is then checked by default.
        server.wxpay = 0;
        Activity payment = order();
        assertEquals(View.GONE, view(payment, "layout_payway_wechat").getVisibility());
        payment.finish();

        server.wxpay = 1;
        payment = order();
        assertTrue(((CheckBox) view(payment, "cb_wechat")).isChecked());
        // Choosing Alipay is written to the stored account as its preferred pay way at once,
        // before any payment. The next order therefore opens with cb_ali checked and cb_wechat
        // not.
        view(payment, "layout_payway_ali").performClick();
        assertEquals("alipay", new com.sydavo.sdk.account.AccountStore(game).queryAll().get(0).getPreferPayWay());

        Activity next = order();
        assertTrue(((CheckBox) view(next, "cb_ali")).isChecked());
        assertTrue(!((CheckBox) view(next, "cb_wechat")).isChecked());
    }

    @Test
    public void alipayAppPaymentThatIsNotPaidReportsTheServersMessage() throws Exception {
        server.sdkNotify[0] = 1;
        logIn();
        Activity payment = order();
        view(payment, "layout_payway_ali").performClick();
        click(payment, "pay_payway_paybt");
        awaitCall("payFailed");

        // The order was never marked paid, so the Alipay app path ends in onBind with the server's
        // message rather than onLogin.
        assertEquals("[payFailed cp001 订单未支付]", calls.toString());
        JsonObject paid = server.received("/sdk/pay").get(0);
        assertEquals("alipay app", paid.get("pay_way").getAsString() + " " + paid.get("pay_type").getAsString());
        assertTrue(ShadowLog.getLogsForTag("Tracking").stream().anyMatch(l -> l.msg.startsWith("payment")));
    }

    @Test
    public void aPaidOrderReportsSuccessAndAnAlipayCancelReportsCancel() throws Exception {
        logIn();
        Activity payment = order();
        // sdk.payOrderId is set from the order answer. Marking that order paid before the click
        // makes the payment end in the success callback and finish the pay screen.
        server.markPaid(sdk.payOrderId);
        view(payment, "layout_payway_ali").performClick();
        click(payment, "pay_payway_paybt");
        awaitCall("paid");
        assertEquals("[paid cp001 prod6]", calls.toString());
        assertTrue(payment.isFinishing());

        calls.clear();
        PaymentActivity again = (PaymentActivity) order();
        Map<String, String> cancelled = new HashMap<>();
        cancelled.put("resultStatus", "6001");
        // Feeds an Alipay result straight into the activity's handleMessage, which reaches the
        // cancel branch without the Alipay app; the test expects onRegister.
        again.handleMessage(Message.obtain(null, PaymentActivity.MSG_ALIPAY_RESULT, cancelled));
        assertEquals("[payCancelled cp001]", calls.toString());
    }

    @Test
    public void alipayH5OpensThePayPageAndClosingItBeforePayingCancels() throws Exception {
        // alipay 2 with wxpay 0 leaves only the H5 Alipay channel, so the pay button opens the web
        // page without a channel being chosen first.
        server.alipay = 2;
        server.wxpay = 0;
        logIn();
        Activity payment = order();
        click(payment, "pay_payway_paybt");
        ActivityController<AliPayWebViewActivity> page = nextActivity(AliPayWebViewActivity.class);
        assertEquals(server.url() + "/pay/h5/" + sdk.payOrderId, shadowOf(webView(page.get())).getLastLoadedUrl());

        // Tearing the page down before any payment reports a cancel. The empty /order/query list
        // shows the server is not asked in this case.
        page.pause().stop().destroy();
        awaitCall("payCancelled");
        assertTrue(server.received("/order/query").isEmpty());
    }

    @Test
    public void weChatH5SendsTheRefererAndAReturnedPageAsksTheServer() throws Exception {
        server.wxpay = 2;
        logIn();
        installWeChat();
        Activity payment = order();
        click(payment, "pay_payway_paybt");
        ActivityController<WechatPayWebViewActivity> page = nextActivity(WechatPayWebViewActivity.class);
        WebView web = webView(page.get());
        // The WeChat H5 page must be loaded with the server URL as its Referer header.
        assertEquals(server.url(), shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.url() + "/pay/h5/"));

        // Simulates the page moving to a weixin scheme URL. After that, closing the page makes the
        // SDK query the order once; since the order is unpaid, it reports a failure.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepay");
        page.pause().stop().destroy();
        awaitCall("payFailed");
        assertEquals(1, server.received("/order/query").size());
    }

    @Test
    public void weChatAppPayNeedsWeChatAndItsAnswerComesBackThroughTheEntryActivity() throws Exception {
        logIn();
        Activity payment = order();
        click(payment, "pay_payway_paybt");
        // Without WeChat installed, the click only shows a toast and sends no /sdk/pay request.
        assertEquals("未安装微信", toast());
        assertTrue(server.received("/sdk/pay").isEmpty());

        installWeChat();
        server.markPaid(sdk.payOrderId);
        click(payment, "pay_payway_paybt");
        // Waits for both the pay request and sdk.mainHandler, so the WeChat answer delivered below
        // has a handler to reach.
        await(() -> server.received("/sdk/pay").size() == 1 && sdk.mainHandler != null);
        // WeChat pay is started through the pay entry class name that installWeChat put in the
        // package meta-data.
        assertEquals("com.tencent.mm.PayEntry", shadowOf(game.getApplication()).getNextStartedActivity().getComponent().getClassName());
        PayResp answer = new PayResp();
        answer.errCode = 0;
        // A PayResp with errCode 0 handed to WXPayEntryActivity.onResp carries the result back to
        // the SDK. With the order marked paid, this ends in the paid callback.
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(answer);
        awaitCall("paid");
    }

    @Test
    public void refusedOrdersShowWhyAndASecondCallWithinTwoSecondsIsIgnored() throws Exception {
        // There is no login yet, so the startPay below only toasts and sends no order.
        sdk = initSdk();
        startPay(600);
        assertEquals("用户未登录", toast());
        logIn();
        server.alipay = 0;
        server.wxpay = 0;
        startPay(600);
        await(() -> "暂无可用支付方式".equals(toast()));
        assertNull(shadowOf(game).peekNextStartedActivity());
        // Called right after the previous startPay with no idle in between, so it falls inside the
        // 2 s window and is dropped. The final count of two /sdk/order requests shows it sent
        // nothing.
        sdk.startPay(game, "cp002", "prod6", 600, "role1", "s1", "Server One", "Hero", "extra", payListener);

        // Amount 0 still reaches the server, and the refusal toast comes from its answer.
        startPay(0);
        await(() -> "订单金额不正确".equals(toast()));
        assertEquals(2, server.received("/sdk/order").size());
    }

    @Test
    public void anOrderThatNeedsRealNameOpensTheDialogWhichVerifiesAndCloses() throws Exception {
        logIn();
        // Setting openCertity to 1 makes the order path open a RealNameDialog instead of the pay
        // screen.
        server.openCertity = 1;
        startPay(600);
        await(() -> ShadowDialog.getLatestDialog() instanceof RealNameDialog);
        assertEquals("请先完成实名认证", toast());

        RealNameDialog dialog = (RealNameDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(com.sydavo.sdk.util.ResourceUtil.getViewId(game, "edit_realname_name"))).setText("张三");
        ((TextView) dialog.findViewById(com.sydavo.sdk.util.ResourceUtil.getViewId(game, "et_realname_idcard"))).setText("110101199001011234");
        // Submitting sends exactly one /sdk/verify_id_card request, and the dialog closes once the
        // answer is handled.
        dialog.findViewById(com.sydavo.sdk.util.ResourceUtil.getViewId(game, "layout_realname_submit")).performClick();
        await(() -> !dialog.isShowing());
        assertEquals(1, server.received("/sdk/verify_id_card").size());
    }
}
