/*
 * Sets up third-party login channels (TapTap, Umeng one-click verification, WeChat) and routes
 * their results to listeners held as static fields on SdkManager. The init methods store helper
 * objects there (verifyHelper, wxApi) that later calls dereference. So initOneClick must run
 * before any token callback, and initWeChat must run before isWeChatInstalled. The one-click
 * callback also latches a static flag when the service returns code 600024, which
 * getOneClickDisabled exposes.
 */
package com.sydavo.sdk.thirdparty;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;

import com.sydavo.sdk.core.SdkManager;
import com.sydavo.sdk.util.DialogHelper;
import com.sydavo.sdk.util.Logger;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.Profile;
import com.taptap.sdk.TapLoginHelper;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.model.UMTokenRet;
import com.umeng.umverify.view.UMAuthUIConfig;

public class SocialLoginSdk {

    /**
     * Starts false and is set true only by the 600024 branch of the token callback, with nothing
     * here resetting it.
     */
    private static boolean oneClickDisabled;

    public static boolean getOneClickDisabled() {
        return oneClickDisabled;
    }

    /**
     * Registers one callback for all TapTap login outcomes. Each branch checks tapLoginListener
     * for null, so results that arrive before a listener is set are only logged. On success the
     * profile's union id and name are passed on with the tag "taplogin".
     */
    public static void initTapLogin(Context context, String clientId) {
        TapLoginHelper.init(context, clientId);
        TapLoginHelper.registerLoginCallback(new TapLoginHelper.TapLoginResultCallback() {
            @Override
            public void onLoginSuccess(AccessToken token) {
                Logger.logError("", "TapTap 登录成功");
                Profile profile = TapLoginHelper.getCurrentProfile();
                if (SdkManager.tapLoginListener != null)
                    SdkManager.tapLoginListener.onSuccess(profile.getUnionid(), profile.getName(), "taplogin");
            }

            @Override
            public void onLoginCancel() {
                Logger.logError("", "TapTap 登录取消");
                if (SdkManager.tapLoginListener != null) SdkManager.tapLoginListener.onCancel();
            }

            @Override
            public void onLoginError(AccountGlobalError e) {
                Logger.logError("", "TapTap 登录失败：" + e.getError() + e.getMessage());
                if (SdkManager.tapLoginListener != null)
                    SdkManager.tapLoginListener.onError(e.getCode(), e.getMessage());
            }
        });
    }

    /**
     * Umeng is initialised first. Then verifyHelper is created with the listener, given appId, and
     * asked to check the login environment. The same listener is passed both to getInstance and to
     * setAuthListener.
     */
    public static void initOneClick(Context context, String appId, String appKey, String channel) {
        UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, "");

        UMTokenResultListener tokenResultListener = new UMTokenResultListener() {
            @Override
            public void onTokenSuccess(final String ret) {
                // A parse failure leaves umTokenRet null, which takes the else branch and reports
                // error code 1.
                Gson gson = new Gson();
                UMTokenRet umTokenRet = null;
                try {
                    umTokenRet = gson.fromJson(ret, UMTokenRet.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (umTokenRet != null) {
                    Logger.logError("", "友盟+ umTokenRet.getCode()" + umTokenRet.getCode());
                    // Only the 600000 case breaks out to the hide-loading and quit-page calls
                    // below. Every other code returns early after dismissing the progress dialog,
                    // and any unlisted code reports error 3 along with the raw code.
                    switch (umTokenRet.getCode()) {
                        case "600000":// 成功
                            DialogHelper.dismissProgressDialog();
                            if (SdkManager.umLoginListener != null)
                                SdkManager.umLoginListener.onSuccess(umTokenRet.getToken(), "oneclick");
                            break;
                        case "600001":
                            DialogHelper.dismissProgressDialog();
                            return;
                        case "600013":
                            DialogHelper.dismissProgressDialog();
                            Toast.makeText(context, "一键登系统维护" + ret, Toast.LENGTH_SHORT).show();
                            return;
                        case "600024":
                            DialogHelper.dismissProgressDialog();
                            // Latches oneClickDisabled for the rest of the process.
                            oneClickDisabled = true;
                            return;
                        default:
                            DialogHelper.dismissProgressDialog();
                            if (SdkManager.umLoginListener != null)
                                SdkManager.umLoginListener.onError(3, "tokenRetCode:" + umTokenRet.getCode());
                            return;
                    }
                } else {
                    // After this, control falls through to hide the loading view and quit the
                    // login page.
                    if (SdkManager.umLoginListener != null)
                        SdkManager.umLoginListener.onError(1, "一键登录失败");
                }
                SdkManager.verifyHelper.hideLoginLoading();
                SdkManager.verifyHelper.quitLoginPage();
            }

            @Override
            public void onTokenFailed(final String ret) {
                Logger.logError("", "友盟Failed:" + ret);
                DialogHelper.dismissProgressDialog();
                if (SdkManager.umLoginListener != null) {
                    Toast.makeText(context, "一键登录失败", Toast.LENGTH_SHORT).show();
                    SdkManager.umLoginListener.onError(2, "一键登录失败");
                }
                SdkManager.verifyHelper.hideLoginLoading();
                SdkManager.verifyHelper.quitLoginPage();
            }
        };

        // verifyHelper is shared static state that the token callbacks above dereference, so it
        // must be assigned before any token result can arrive.
        SdkManager.verifyHelper = UMVerifyHelper.getInstance(context, tokenResultListener);
        SdkManager.verifyHelper.setAuthSDKInfo(appId);
        SdkManager.verifyHelper.setAuthListener(tokenResultListener);
        SdkManager.verifyHelper.checkEnvAvailable(UMVerifyHelper.SERVICE_TYPE_LOGIN);
        // Enables JavaScript in the authorisation page's web content.
        SdkManager.verifyHelper.setAuthUIConfig(new UMAuthUIConfig.Builder()
                .setWebSupportedJavascript(true)
                .create());
    }

    /**
     * wxApi is stored globally and registered with the same app id. isWeChatInstalled throws
     * NullPointerException if it is called before this runs.
     */
    public static void initWeChat(Context context, String wxAppId) {
        SdkManager.wxApi = WXAPIFactory.createWXAPI(context, wxAppId);
        //将应用的appid注册到微信
        SdkManager.wxApi.registerApp(wxAppId);
    }

    public static boolean isWeChatInstalled() {
        return SdkManager.wxApi.isWXAppInstalled();
    }

}
