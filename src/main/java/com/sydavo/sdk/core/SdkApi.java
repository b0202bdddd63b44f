/*
 * Builds, signs and sends the SDK's HTTP requests for activation, initialization, account actions,
 * login, ordering, real-name checks and game reports. Each static method reads shared identifiers
 * from the instance returned by SdkManager.peekInstance(), adds its own fields, signs the JSON
 * with CryptoUtils.signJson and appends that as "sign". It then starts a RequestTask whose parser
 * and callback turn the reply into a call on the caller's callback. The account and login methods
 * first require SdkManager.initialized and show a toast instead when it is false. Most tasks are
 * also stored in SdkManager's requestTask field, and most run on a freshly created cached thread
 * pool.
 */
package com.sydavo.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sydavo.sdk.api.RoleEvents;
import com.sydavo.sdk.callback2.DetailCallback;
import com.sydavo.sdk.callback2.OrderCallback;
import com.sydavo.sdk.callback2.PayResultCallback;
import com.sydavo.sdk.callback2.PrepayCallback;
import com.sydavo.sdk.callback2.ProductCallback;
import com.sydavo.sdk.callback2.ResponseHandler;
import com.sydavo.sdk.callback2.StatusCallback;
import com.sydavo.sdk.callback2.UserCallback;
import com.sydavo.sdk.callback3.RequestTask;
import com.sydavo.sdk.callback.ActivityResultCallback;
import com.sydavo.sdk.callback.DeviceIdCallback;
import com.sydavo.sdk.callback.HandlerCallback;
import com.sydavo.sdk.callback.LoginCallback;
import com.sydavo.sdk.callback.ReportProductCallback;
import com.sydavo.sdk.callback.ResultHandlerCallback;
import com.sydavo.sdk.callback.StringCodeCallback;
import com.sydavo.sdk.callback.UserInfoCallback;
import com.sydavo.sdk.payment.callback.DelegatingPayCallback;
import com.sydavo.sdk.payment.parser.AppConfigParser;
import com.sydavo.sdk.payment.parser.DeviceIdParser;
import com.sydavo.sdk.payment.parser.RealNameParser;
import com.sydavo.sdk.payment.parser.ResultParser;
import com.sydavo.sdk.payment.parser.SimpleResponseParser;
import com.sydavo.sdk.payment.parser.StateParser;
import com.sydavo.sdk.payment.parser.UserBaseParser;
import com.sydavo.sdk.payment.parser.UserInfoParser;
import com.sydavo.sdk.parser.PayOrderParser;
import com.sydavo.sdk.util.AppInfo;
import com.sydavo.sdk.util.CryptoUtils;
import com.sydavo.sdk.util.DeviceInfo;
import com.sydavo.sdk.util.PayOrderInfo;
import com.sydavo.sdk.util.Logger;

import java.util.concurrent.Executors;

import org.json.JSONObject;

public class SdkApi {

    //调用激活接口
    public static void activate(Context context, OrderCallback callback) {
        JSONObject activaterObj = new JSONObject();
        try {
            // Each id is read from the shared instance at build time. With Android's org.json,
            // putting a null value removes the key, so an id that is not yet set is left out of
            // the body rather than sent as null.
            activaterObj.put("device_id", SdkManager.peekInstance().deviceId);
            activaterObj.put("game_id", SdkManager.peekInstance().gameId);
            activaterObj.put("apply_id", SdkManager.peekInstance().appId);
            activaterObj.put("channel_id", SdkManager.peekInstance().channelId);
            activaterObj.put("package_id", SdkManager.peekInstance().subChannelId);
            activaterObj.put("package_name", AppInfo.getPackageName(context));
            activaterObj.put("ver", AppConfig.SDK_VERSION);
            activaterObj.put("app_version", AppInfo.getVersionName(context));
            // The signature covers only the fields added so far and is appended afterwards, so it
            // never signs itself. Any field put after this line would be outside the signature,
            // which is why "sign" is always the last put in every method.
            String sign = CryptoUtils.signJson(activaterObj);
            activaterObj.put("sign", sign);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("SdkTag", "Exception:" + e);
        }
        String url = AppConfig.BASE_URL + "/sdk/activation";
        RequestTask requestTask = new RequestTask<>(context, new AppConfigParser(), new LoginCallback(context, callback), false);
        // Storing the task overwrites any task stored by an earlier call, so only the most recent
        // request is reachable through this field.
        SdkManager.peekInstance().requestTask = requestTask;
        // The task gets a two-element array with the URL first and the JSON body second; every
        // method here passes the same layout.
        requestTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{url, activaterObj.toString()});
    }

    //Sdk初始化
    public static void initialize(Context context, ProductCallback callback) {
        // The PayOrderInfo returned by DeviceInfo is filled with the oaid and the ids before it is
        // serialized, so these values must be present on SdkManager before this call.
        PayOrderInfo deviceInfo = DeviceInfo.collectDeviceInfo(context);
        deviceInfo.setOaid(SdkManager.peekInstance().oaid);
        deviceInfo.setGameId(SdkManager.peekInstance().gameId);
        deviceInfo.setApplyId(SdkManager.peekInstance().appId);
        deviceInfo.setChannelId(SdkManager.peekInstance().channelId);
        deviceInfo.setPackageId(SdkManager.peekInstance().subChannelId);
        deviceInfo.setAppVersion(AppInfo.getVersionName(context));
        String url = AppConfig.BASE_URL + "/sdk/initialization";
        RequestTask requestTask = new RequestTask<>(context, new DeviceIdParser(), new DeviceIdCallback(callback, context), false);
        SdkManager.peekInstance().requestTask = requestTask;
        // The body comes from toJsonString, and no "sign" field is added in this method.
        requestTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{url, deviceInfo.toJsonString()});

    }

    //sdk修改密码
    public static void changePassword(Context context, String mobile, String verifyCode, String newPassword, PrepayCallback callback) {
        // Without a finished initialization, the method shows a toast and returns without sending
        // anything; the same guard opens the other account and login methods.
        if (!SdkManager.initialized) {
            SdkManager.peekInstance().showToast("初始化失败，请退出程序后再试");
            return;
        }
        String url = AppConfig.BASE_URL + "/sdk/change_password";
        try {
            JSONObject accountObj = new JSONObject();
            accountObj.put("device_id", SdkManager.peekInstance().deviceId);
            accountObj.put("mobile", mobile);
            accountObj.put("verify_code", verifyCode);
            accountObj.put("new_password", newPassword);
            accountObj.put("ver", AppConfig.SDK_VERSION);
            String sign = CryptoUtils.signJson(accountObj);
            accountObj.put("sign", sign);
            RequestTask requestTask = new RequestTask<>(context, new UserBaseParser(), new HandlerCallback(callback), false);
            SdkManager.peekInstance().requestTask = requestTask;
            requestTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{url, accountObj.toString()});
        } catch (Exception e) {
            SdkManager.peekInstance().showToast("一键登录登录失败，请稍后再试");
        }
    }

    //sdk发送验证码
    public static void sendVerifyCode(String mobile, final String key, UserCallback callback, Context context) {
        if (!SdkManager.initialized) {
            SdkManager.peekInstance().showToast("初始化失败，请退出程序后再试");
            return;
        }
        String url = AppConfig.ADMIN_URL + "/api/send";
        try {
            JSONObject accountObj = new JSONObject();
            accountObj.put("phone", mobile);
            accountObj.put("code", key);
            accountObj.put("ver", AppConfig.SDK_VERSION);
            String sign = CryptoUtils.signJson(accountObj);
            accountObj.put("sign", sign);
            RequestTask requestTask = new RequestTask<>(context, new ResultParser(), new StringCodeCallback(callback), true);
            SdkManager.peekInstance().requestTask = requestTask;
            requestTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{url, accountObj.toString()});
        } catch (Exception e) {
            SdkManager.peekInstance().showToast("获取失败，请稍后再试");
        }
    }

    //sdk注册
    public static void register(Context context, String username,
                                String password, String mobile,
                                String verifyCode, StatusCallback callback) {
        if (!SdkManager.initialized) {
            SdkManager.peekInstance().showToast("初始化失败，请退出程序后再试");
            return;
        }
        String url = AppConfig.BASE_URL + "/sdk/reg";
        try {
            JSONObject accountObj = new JSONObject();
            accountObj.put("game_id", SdkManager.peekInstance().gameId);
            accountObj.put("apply_id", SdkManager.peekInstance().appId);
            accountObj.put("channel_id", SdkManager.peekInstance().channelId);
            accountObj.put("package_id", SdkManager.peekInstance().subChannelId);
            accountObj.put("device_id", SdkManager.peekInstance().deviceId);
            accountObj.put("user_name", username);
            accountObj.put("password", password);
            accountObj.put("mobile", mobile);
            accountObj.put("verify_code", verifyCode);
            accountObj.put("ver", AppConfig.SDK_VERSION);
            String sign = CryptoUtils.signJson(accountObj);
            accountObj.put("sign", sign);
            RequestTask requestTask = new RequestTask<>(context, new SimpleResponseParser(), new ResultHandlerCallback(callback), false);
            SdkManager.peekInstance().requestTask = requestTask;
            requestTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{url, accountObj.toString()});
        } catch (Exception e) {
            SdkManager.peekInstance().showToast("注册失败，请稍后再试");
        }

    }

    //手机验证码登录
    public static void loginByMobile(Context context, String mobile, String code, PayResultCallback listenerAccount) {
        if (!SdkManager.initialized) {
            SdkManager.peekInstance().showToast("初始化失败，请退出程序后再试");
            return;
        }
        String url = AppConfig.BASE_URL + "/sdk/login_main/mblogin";
        try {
            JSONObject mobileObj = new JSONObject();
            mobileObj.put("game_id", SdkManager.peekInstance().gameId);
            mobileObj.put("apply_id", SdkManager.peekInstance().appId);
            mobileObj.put("channel_id", SdkManager.peekInstance().channelId);
            mobileObj.put("package_id", SdkManager.peekInstance().subChannelId);
            mobileObj.put("device_id", SdkManager.peekInstance().deviceId);
            mobileObj.put("ver", AppConfig.SDK_VERSION);
            mobileObj.put("mobile", mobile);
            mobileObj.put("verify_code", code);
            String sign = CryptoUtils.signJson(mobileObj);
            mobileObj.put("sign", sign);
            RequestTask requestTask = new RequestTask<>(context, new UserInfoParser(), new UserInfoCallback(listenerAccount), false);
            SdkManager.peekInstance().requestTask = requestTask;
            requestTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{url, mobileObj.toString()});
        } catch (Exception e) {
            SdkManager.peekInstance().showToast("登录失败，请稍后再试");
        }
    }

    //账号密码登录
    public static void loginByPassword(Context context, String username, String password, PayResultCallback authCallback) {
        if (!SdkManager.initialized) {
            SdkManager.peekInstance().showToast("初始化失败，请退出程序后再试");
            return;
        }
        String url = AppConfig.BASE_URL + "/sdk/login_main/pwdlogin";
        try {
            JSONObject loginObj = new JSONObject();
            loginObj.put("game_id", SdkManager.peekInstance().gameId);
            loginObj.put("apply_id", SdkManager.peekInstance().appId);
            loginObj.put("channel_id", SdkManager.peekInstance().channelId);
            loginObj.put("package_id", SdkManager.peekInstance().subChannelId);
            loginObj.put("device_id", SdkManager.peekInstance().deviceId);
            loginObj.put("ver", AppConfig.SDK_VERSION);
            loginObj.put("account_id", username);
            loginObj.put("password", password);
            String sign = CryptoUtils.signJson(loginObj);
            loginObj.put("sign", sign);
            RequestTask requestTask = new RequestTask<>(context, new UserInfoParser(), new UserInfoCallback(authCallback), false);
            SdkManager.peekInstance().requestTask = requestTask;
            requestTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{url, loginObj.toString()});
        } catch (Exception e) {
            SdkManager.peekInstance().showToast("登录失败，请稍后再试");
        }
    }

    //TapTap登录
    public static void loginByTap(Context context, String tapUserId, PayResultCallback authCallback) {
        if (!SdkManager.initialized) {
            SdkManager.peekInstance().showToast("初始化失败，请退出程序后再试");
            return;
        }
        String url = AppConfig.BASE_URL + "/sdk/login_main/taplogin";
        try {
            JSONObject loginObj = new JSONObject();
            loginObj.put("game_id", SdkManager.peekInstance().gameId);
            loginObj.put("apply_id", SdkManager.peekInstance().appId);
            loginObj.put("channel_id", SdkManager.peekInstance().channelId);
            loginObj.put("package_id", SdkManager.peekInstance().subChannelId);
            loginObj.put("device_id", SdkManager.peekInstance().deviceId);
            loginObj.put("ver", AppConfig.SDK_VERSION);
            loginObj.put("tap_user_id", tapUserId);
            String sign = CryptoUtils.signJson(loginObj);
            loginObj.put("sign", sign);
            RequestTask requestTask = new RequestTask<>(context, new UserInfoParser(), new UserInfoCallback(authCallback), false);
            SdkManager.peekInstance().requestTask = requestTask;
            requestTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{url, loginObj.toString()});
        } catch (Exception e) {
            SdkManager.peekInstance().showToast("TapTap登录失败，请稍后再试");
        }
    }

    //一键登录
    public static void loginByUmeng(Context context, String umToken, PayResultCallback authCallback) {
        if (!SdkManager.initialized) {
            SdkManager.peekInstance().showToast("初始化失败，请退出程序后再试");
            return;
        }
        String url = AppConfig.BASE_URL + "/sdk/login_main/umlogin";
        try {
            JSONObject loginObj = new JSONObject();
            loginObj.put("game_id", SdkManager.peekInstance().gameId);
            loginObj.put("apply_id", SdkManager.peekInstance().appId);
            loginObj.put("channel_id", SdkManager.peekInstance().channelId);
            loginObj.put("package_id", SdkManager.peekInstance().subChannelId);
            loginObj.put("device_id", SdkManager.peekInstance().deviceId);
            loginObj.put("ver", AppConfig.SDK_VERSION);
            loginObj.put("um_token", umToken);
            String sign = CryptoUtils.signJson(loginObj);
            loginObj.put("sign", sign);
            RequestTask requestTask = new RequestTask<>(context, new UserInfoParser(), new UserInfoCallback(authCallback), false);
            SdkManager.peekInstance().requestTask = requestTask;
            requestTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{url, loginObj.toString()});
        } catch (Exception e) {
            SdkManager.peekInstance().showToast("一键登录登录失败，请稍后再试");
        }
    }

    //微信登录
    public static void loginByWeChat(Context context, String openId, PayResultCallback authCallback) {
        if (!SdkManager.initialized) {
            SdkManager.peekInstance().showToast("初始化失败，请退出程序后再试");
            return;
        }
        String url = AppConfig.BASE_URL + "/sdk/login_main/wxlogin";
        try {
            JSONObject loginObj = new JSONObject();
            loginObj.put("game_id", SdkManager.peekInstance().gameId);
            loginObj.put("apply_id", SdkManager.peekInstance().appId);
            loginObj.put("channel_id", SdkManager.peekInstance().channelId);
            loginObj.put("package_id", SdkManager.peekInstance().subChannelId);
            loginObj.put("device_id", SdkManager.peekInstance().deviceId);
            loginObj.put("ver", AppConfig.SDK_VERSION);
            loginObj.put("openid", openId);
            String sign = CryptoUtils.signJson(loginObj);
            loginObj.put("sign", sign);
            RequestTask requestTask = new RequestTask<>(context, new UserInfoParser(), new UserInfoCallback(authCallback), false);
            SdkManager.peekInstance().requestTask = requestTask;
            requestTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{url, loginObj.toString()});
        } catch (Exception e) {
            SdkManager.peekInstance().showToast("微信登录失败，请稍后再试");
        }
    }

    //sdk创建订单
    public static void createOrder(Activity activity, Intent intent) {
        Logger.print("进入支付界面-----下单");
        String url = AppConfig.BASE_URL + "/sdk/order";
        try {
            JSONObject payObj = new JSONObject();
            // loginAccount is dereferenced inside the try, so a missing login ends in the catch
            // below: it is logged, and no order is sent.
            String userId = SdkManager.peekInstance().loginAccount.getUserId();
            String userName = SdkManager.peekInstance().loginAccount.getUserName();
            payObj.put("game_id", SdkManager.peekInstance().gameId);
            payObj.put("apply_id", SdkManager.peekInstance().appId);
            payObj.put("channel_id", SdkManager.peekInstance().channelId);
            payObj.put("package_id", SdkManager.peekInstance().subChannelId);
            payObj.put("device_id", SdkManager.peekInstance().deviceId);
            // The values are sent exactly as stored on SdkManager. server_name is taken from
            // payCustomInfo, role_name from payExtraData and product_id from payProductName.
            payObj.put("cp_order_id", SdkManager.peekInstance().payCpOrderId);
            payObj.put("user_id", userId);
            payObj.put("user_name", userName);
            payObj.put("server_id", SdkManager.peekInstance().payServerId);
            payObj.put("server_name", SdkManager.peekInstance().payCustomInfo);
            payObj.put("role_id", SdkManager.peekInstance().payRoleId);
            payObj.put("role_name", SdkManager.peekInstance().payExtraData);
            payObj.put("product_id", SdkManager.peekInstance().payProductName);
            payObj.put("order_amount", SdkManager.peekInstance().payAmount);
            payObj.put("pf_id", "1");
            payObj.put("ver", AppConfig.SDK_VERSION);
            String sign = CryptoUtils.signJson(payObj);
            payObj.put("sign", sign);

            RequestTask requestTask = new RequestTask<>(
                    activity,
                    new PayOrderParser(),
                    new DelegatingPayCallback(new ResponseHandler(activity, intent)),
                    true);
            // This is started with execute() rather than on a new cached pool, and it is not
            // stored in SdkManager's requestTask field.
            requestTask.execute(new String[]{url, payObj.toString()});

        } catch (Exception e) {
            e.printStackTrace();
            Logger.print(e.getMessage());
            Logger.print(e.toString());
            Logger.print("下单出现问题");
        }
    }

    //上报show_game
    public static void showGame(Context context, String serverId, String playerId, String productId) {
        String url = AppConfig.BASE_URL + "/sdk/show_game";
        // The user id is read before the try, so if loginAccount is missing the exception reaches
        // the caller instead of being caught here.
        String userId = SdkManager.peekInstance().loginAccount.getUserId();
        try {
            JSONObject productObj = new JSONObject();
            productObj.put("game_id", SdkManager.peekInstance().gameId);
            productObj.put("apply_id", SdkManager.peekInstance().appId);
            productObj.put("channel_id", SdkManager.peekInstance().channelId);
            productObj.put("package_id", SdkManager.peekInstance().subChannelId);
            productObj.put("server_id", serverId);
            productObj.put("player_id", playerId);
            productObj.put("user_id", userId);
            productObj.put("product_id", productId);
            // This body carries no "ver" field, so the signature covers only the ids, server,
            // player, user and product.
            String sign = CryptoUtils.signJson(productObj);
            productObj.put("sign", sign);

            RequestTask requestTask = new RequestTask<>(
                    context,
                    new StateParser(),
                    new ReportProductCallback(context, productId),
                    false);
            requestTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{url, productObj.toString()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Submits a real-name check with the name and card number. The account and user id are taken
     * from the parameters rather than from loginAccount. The reply goes through RealNameParser to
     * an ActivityResultCallback holding the caller's callback and activity, and the task is
     * started with execute() without being stored.
     */
    public static void verifyIdCard(Activity activity, String realName, String cardId, String loginAccount, String userId, DetailCallback callback) {
        String url = AppConfig.BASE_URL + "/sdk/verify_id_card";
        try {
            JSONObject realNameObject = new JSONObject();
            realNameObject.put("game_id", SdkManager.peekInstance().gameId);
            realNameObject.put("apply_id", SdkManager.peekInstance().appId);
            realNameObject.put("channel_id", SdkManager.peekInstance().channelId);
            realNameObject.put("package_id", SdkManager.peekInstance().subChannelId);
            realNameObject.put("login_account", loginAccount);
            realNameObject.put("user_id", userId);
            realNameObject.put("real_name", realName);
            realNameObject.put("card_id", cardId);
            realNameObject.put("ver", AppConfig.SDK_VERSION);
            String sign = CryptoUtils.signJson(realNameObject);
            realNameObject.put("sign", sign);

            RequestTask requestTask = new RequestTask<>(activity, new RealNameParser(), new ActivityResultCallback(callback, activity), true);
            requestTask.execute(new String[]{url, realNameObject.toString()});
        } catch (Exception e) {
            e.printStackTrace();
            SdkManager.peekInstance().showToast("认证失败，请稍后再试");
        }
    }

    /**
     * Reports a role event for the logged-in user with server, role and grade details. The event
     * kind is written as a "type" string, and the request is signed and sent without waiting for
     * any result.
     */
    public static void reportRoleEvent(Activity activity, RoleEvents.RoleEventType roleEventType, String serverId, String serverName, String roleId, String roleName, int roleGrade, String extraData) {
        String url = AppConfig.BASE_URL + "/sdk/click_game";
        try {
            JSONObject reportObj = new JSONObject();
            reportObj.put("game_id", SdkManager.peekInstance().gameId);
            reportObj.put("apply_id", SdkManager.peekInstance().appId);
            reportObj.put("channel_id", SdkManager.peekInstance().channelId);
            reportObj.put("package_id", SdkManager.peekInstance().subChannelId);
            reportObj.put("device_id", SdkManager.peekInstance().deviceId);
            // The SDK version is sent twice, as "sdk_ver" here and as "ver" below the switch, and
            // both are covered by the signature.
            reportObj.put("sdk_ver", AppConfig.SDK_VERSION);
            reportObj.put("user_name", SdkManager.peekInstance().loginAccount.getUserName());
            reportObj.put("user_id", SdkManager.peekInstance().loginAccount.getUserId());
            reportObj.put("server_id", serverId);
            reportObj.put("server_name", serverName);
            reportObj.put("player_id", roleId);
            reportObj.put("player_name", roleName);
            reportObj.put("player_grade", roleGrade);
            // extraData is sent under "level" for every event type, separate from the "type" value
            // "level" that only TYPE_PASS_LEVEL sets.
            reportObj.put("level", extraData);

            // A null roleEventType makes this switch throw a NullPointerException inside the try,
            // so it is caught below and nothing is sent. For example, TYPE_UPGRADE_ROLE is sent as
            // "upgradation".
            switch (roleEventType) {
                case TYPE_CREATE_ROLE:
                    reportObj.put("type", "create");
                    break;
                case TYPE_LOGIN_ROLE:
                    reportObj.put("type", "login");
                    break;
                case TYPE_UPGRADE_ROLE:
                    reportObj.put("type", "upgradation");
                    break;
                case TYPE_PASS_LEVEL:
                    reportObj.put("type", "level");
                    break;
                // Any other constant leaves the body without a "type" key, but it is still signed
                // and sent.
                default:
                    break;
            }
            reportObj.put("ver", AppConfig.SDK_VERSION);
            String sign = CryptoUtils.signJson(reportObj);
            reportObj.put("sign", sign);

            // Both the parser and the callback are null, so nothing in this method receives the
            // server's reply.
            RequestTask requestTask = new RequestTask<>(
                    activity,
                    null,
                    null,
                    false);
            requestTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{url, reportObj.toString()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
