/*
 * Drives the login screen's WeChat, TapTap and one-key buttons, plus the SDK's direct wxLogin and
 * tapLogin calls, against the test server. Each screen test opens the login screen, agrees, then
 * clicks a button. It feeds the service's answer through a hook (WXEntryActivity.onResp,
 * TapLoginHelper.setGrantedProfile or UMVerifyHelper.setGrantedToken) and checks the body the
 * server received at the matching /sdk/login_main path. Listener results are collected as strings
 * in calls, so each assertion compares the whole list in arrival order.
 */
package com.sydavo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.sydavo.sdk.callback2.ValidateCallback;
import com.sydavo.sdk.wechat.WXEntryActivity;
import com.taptap.sdk.Profile;
import com.taptap.sdk.TapLoginHelper;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.umverify.UMVerifyHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SocialLoginTest extends SdkTestBase {

    @Test
    public void weChatLoginGoesFromWeChatsCodeToTheServerLogin() throws Exception {
        Activity login = openLogin();
        // WeChat must look installed here: the second test shows that without it wxLogin stops at
        // a toast and starts nothing.
        installWeChat();
        agree(login);
        click(login, "layout_login_wx");
        // getNextStartedActivity takes the next intent that Robolectric recorded; its package
        // being WeChat's shows the click handed the login off to WeChat.
        assertEquals("com.tencent.mm", shadowOf(game.getApplication()).getNextStartedActivity().getComponent().getPackageName());

        // The reply WeChat would send after the player agrees is an ERR_OK answer carrying code
        // p1, delivered by building WXEntryActivity and calling onResp directly.
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.errCode = BaseResp.ErrCode.ERR_OK;
        answer.code = "p1";
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(answer);
        // From code p1, SdkServer's /sns answers give access token at_p1 and then unionid u_p1.
        // That is why the wxlogin body is expected to carry openid u_p1.
        awaitCall("login");

        assertEquals("u_p1", server.received("/sdk/login_main/wxlogin").get(0).get("openid").getAsString());
        // The login screen closes itself once the server login has succeeded.
        assertTrue(login.isFinishing());
    }

    @Test
    public void weChatAnswersOtherThanACodeReachTheListener() throws Exception {
        // Only initSdk runs, with no login screen, so wxLogin is called directly with this test's
        // own listener.
        sdk = initSdk();
        ValidateCallback listener = new ValidateCallback() {
            @Override
            public void onSuccess(String unionId, String token, String way) {
                calls.add("wx " + unionId);
            }

            @Override
            public void onError(int code, String message) {
                calls.add("wxError " + code + " " + message);
            }

            @Override
            public void onCancel() {
                calls.add("wxCancel");
            }
        };
        // initSdk has already added its own "init …" entry, as StartupTest shows, so calls is
        // emptied to compare only this listener's entries.
        calls.clear();
        // WeChat is not installed in this test, so wxLogin only toasts and the listener hears
        // nothing yet. The listener is still kept, because the entry answers below reach it.
        sdk.wxLogin(game, "", listener);
        assertEquals("未安装微信", toast());

        // One entry activity is reused for two answers, with errCode and errStr changed between
        // them: ERR_USER_CANCEL becomes onCancel, and ERR_AUTH_DENIED (-4) becomes onError with
        // errStr as the message.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(answer);
        answer.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        answer.errStr = "denied";
        entry.onResp(answer);
        assertEquals("[wxCancel, wxError -4 denied]", calls.toString());

        calls.clear();
        sdk.wxEnabled = false;
        sdk.wxLogin(game, "", listener);
        // On this call wxEnabled is still false and the secret is also empty, yet the answer is
        // 9999, not 9998, so the parameter check is made before the enabled check.
        sdk.wxAppSecret = "";
        sdk.wxLogin(game, "", listener);
        assertEquals("[wxError 9998 未启动微信登录, wxError 9999 未配置微信参数]", calls.toString());
    }

    @Test
    public void tapTapLoginIsCancelledUnlessThePlayerAuthorises() throws Exception {
        Activity login = openLogin();
        agree(login);
        click(login, "layout_login_taptap");
        // No profile is granted yet, so startTapLogin answers with a cancel and the SDK only
        // toasts. It is awaited because startTapLogin posts its answer to the main looper.
        await(() -> "授权取消".equals(toast()));

        // With a granted profile the next click succeeds, and the server must receive the
        // profile's unionid tap42 as tap_user_id, not its name.
        TapLoginHelper.setGrantedProfile(new Profile("tap42", "Tapper"));
        click(login, "layout_login_taptap");
        awaitCall("login");
        assertEquals("tap42", server.received("/sdk/login_main/taplogin").get(0).get("tap_user_id").getAsString());
    }

    @Test
    public void oneKeyLoginFailsUnlessTheServiceGivesAToken() throws Exception {
        Activity login = openLogin();
        agree(login);
        // UMVerifyHelper has no granted token, so the one-key request gets its failure answer and
        // the SDK reports loginError with code 2.
        click(login, "btn_login_um");
        awaitCall("loginError");
        assertEquals("[loginError 2 一键登录失败]", calls.toString());

        UMVerifyHelper.setGrantedToken("tok7");
        click(login, "btn_login_um");
        // Unlike "login", the string "login " with its space is not the start of the "loginError 2
        // …" entry already in calls.
        awaitCall("login ");
        // The token from the one-key service is passed to the server unchanged as um_token.
        assertEquals("tok7", server.received("/sdk/login_main/umlogin").get(0).get("um_token").getAsString());
    }

    @Test
    public void thirdPartyButtonsShowOnlyWhenTheConfigEnablesThem() throws Exception {
        // All three switches are turned off in the activation config before the login screen is
        // opened and reads it.
        server.wxLogin = 0;
        server.tapLogin = 0;
        server.umLogin = 0;
        Activity login = openLogin();
        assertEquals(View.GONE, view(login, "layout_login_wx").getVisibility());
        assertEquals(View.GONE, view(login, "layout_login_taptap").getVisibility());
        // The one-key button is hidden with INVISIBLE, which keeps its space in the layout, while
        // the WeChat and TapTap rows are GONE.
        assertEquals(View.INVISIBLE, view(login, "btn_login_um").getVisibility());

        // When tapLogin is called directly it still honours the config: it reports 9998 through
        // onError instead of starting TapTap.
        sdk.tapLogin(game, new com.sydavo.sdk.callback2.SmsCallback() {
            @Override
            public void onSuccess(String unionId, String name, String way) {
                calls.add("tap");
            }

            @Override
            public void onCancel() {
                calls.add("tapCancel");
            }

            @Override
            public void onError(int code, String message) {
                calls.add("tapError " + code + " " + message);
            }
        });
        assertEquals("[tapError 9998 未启用TapTap登录]", calls.toString());
    }
}
