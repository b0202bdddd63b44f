/*
 * Forwards SDK lifecycle and business events (app start, login, registration, role, order and
 * payment results) to several analytics back ends. Each report is gated by its own flag on
 * SdkManager.peekInstance(). The init methods set each back end up, and the report methods are
 * then called independently. Payment reports take only the pay method as a parameter. They read
 * the order id, goods name, product name and amount from SdkManager, so that state must be filled
 * in before reportPaymentFailed or reportPaymentSuccess is called.
 */
package com.sydavo.sdk.thirdparty;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bytedance.applog.a_2;
import com.bytedance.applog.s;
import com.sydavo.sdk.core.SdkManager;
import com.sydavo.sdk.util.DeviceInfo;
import com.sydavo.sdk.util.Logger;
import com.sydavo.sdk.util.StrUtil;
import com.qq.gdt.action.c_2;
import com.qq.gdt.action.e_2;
import com.tds.tapdb.sdk.TapDB;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsSdk {

    /**
     * Does nothing unless gdtEnabled is set, and the activity argument is not used.
     */
    public static void reportGdtAppStart(Activity activity) {
        if (SdkManager.peekInstance().gdtEnabled) {
            e_2.i("START_APP");
            Logger.logError("", "广点通上报数据-激活(启动)");
        }
    }

    /**
     * Here the log line comes before the call, while reportToutiaoDeactivate logs after it.
     */
    public static void reportToutiaoActivate(Activity activity) {
        if (SdkManager.peekInstance().toutiaoEnabled) {
            Logger.logError("", "今日头条上报数据-激活(启动)");
            a_2.n0(activity);
        }
    }

    public static void reportToutiaoDeactivate(Activity activity) {
        if (SdkManager.peekInstance().toutiaoEnabled) {
            a_2.m0(activity);
            Logger.logError("", "今日头条上报数据-激活(关闭)");
        }
    }

    /**
     * Runs unconditionally, unlike the report methods, which each check gdtEnabled first.
     */
    public static void initGdt(Context context, String appId, String secretKey, String channelId) {
        Logger.logError("", "广点通上报数据-初始化");
        e_2.g(context, appId, secretKey, channelId);
    }

    /**
     * UnsatisfiedLinkError is caught alongside Exception, so a missing or incompatible native
     * library is only printed and the caller carries on.
     */
    public static void loadMsaLibrary(Context context) {
        try {
            System.loadLibrary("msaoaidsec");
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * Precondition: context must be an Activity, because it is cast to Activity twice below, and
     * any other Context throws ClassCastException. The method ends by sending the activation
     * report, which only fires when toutiaoEnabled is set.
     */
    public static void initToutiao(Context context, String appId, String channelId) {
        Logger.logError("", "今日头条上报数据-初始化:" + appId);
        s config = new s(appId, channelId);
        config.W1(0);
        config.m1(false);
        config.Q0(true);
        config.r1(false);
        config.t1(false);
        config.W0(true);
        a_2.P0(true);
        a_2.S(context, config, (Activity) context);
        AnalyticsSdk.reportToutiaoActivate((Activity) context);
    }

    public static void initTapDb(Context context, String clientID) {
        // Passes a fixed "taptap" channel and an empty string rather than values from the caller.
        TapDB.init(context, clientID, "taptap", "", true);
    }

    /**
     * The oaid comes from SdkManager.oaid when that is non-empty, and otherwise from
     * DeviceInfo.getOaid(context). For example, an empty SdkManager.oaid makes both the log line
     * and field c use the device lookup.
     */
    public static void initReyun(Context context, String appId, String channelId) {
        Logger.logError("", "热云上报数据-初始化");
        b.g.a.b.a_2 hotyunInit = new b.g.a.b.a_2();
        hotyunInit.a = appId;
        hotyunInit.b = channelId;
        if (StrUtil.isEmpty(SdkManager.oaid)) {
            // On this branch the device lookup runs once for the log and once for the stored
            // value.
            Logger.logError("", "热云上报oaid:" + DeviceInfo.getOaid(context));
            hotyunInit.c = DeviceInfo.getOaid(context);
        } else {
            Logger.logError("", "热云上报oaid:" + SdkManager.oaid);
            hotyunInit.c = SdkManager.oaid;
        }

        // The application context is cast to Application, which holds for a Context obtained from
        // a running app.
        b.g.a.b.b_2.y((Application) context.getApplicationContext(), hotyunInit);
    }

    /**
     * Reports the logged-in account's user id, so loginAccount must be non-null whenever
     * toutiaoEnabled is set.
     */
    public static void reportCreateRole(String roleName) {
        if (SdkManager.peekInstance().toutiaoEnabled) {
            Logger.logError("", "今日头条上报数据-创建角色");
            com.bytedance.applog.z.a_2.f(SdkManager.peekInstance().loginAccount.getUserId());
        }
    }

    public static void reportRoleLevelUp(int level) {
        if (SdkManager.peekInstance().toutiaoEnabled) {
            Logger.logError("", "今日头条上报数据-角色升级");
            com.bytedance.applog.z.a_2.k(level);
        }
    }

    /**
     * Each enabled back end is checked on its own, so one login can reach up to four back ends.
     * betaloadId is the user identifier for hotyun and TapDB, and nickname goes only to TapDB.
     */
    public static void reportLogin(String betaloadId, String nickname) {
        if (SdkManager.peekInstance().toutiaoEnabled) {
            Logger.logError("", "今日头条上报数据-账号登录");
            com.bytedance.applog.z.a_2.g("账号登录", true);
        }
        if (SdkManager.peekInstance().hotyunEnabled) {
            Logger.logError("", "热云上报数据-账号登录");
            b.g.a.b.b_2.V(betaloadId);
        }
        if (SdkManager.peekInstance().gdtEnabled) {
            Logger.logError("", "广点通上报数据-账号登录");
            c_2.f("SDK", true);
        }
        if (SdkManager.peekInstance().tapEnabled) {
            Logger.logError("", "TapTap上报数据-账号登录");
            TapDB.setUser(betaloadId);
            TapDB.setName(nickname);
        }
    }

    /**
     * Only hotyun receives order events; amount is passed unchanged with the currency fixed to
     * CNY.
     */
    public static void reportOrder(String orderId, float amount) {
        if (SdkManager.peekInstance().hotyunEnabled) {
            Logger.logError("", "热云上报数据-下单");
            b.g.a.b.b_2.Y(orderId, "CNY", amount);
        }
    }

    /**
     * Reads the pending payment from SdkManager and divides payAmount by 100 for both reports. For
     * the hotyun call, the float cast makes a payAmount of 650 arrive as 6.5.
     */
    public static void reportPaymentFailed(String payMethod) {
        if (SdkManager.peekInstance().toutiaoEnabled) {
            Logger.logError("", "今日头条上报数据-" + payMethod + "支付结果:失败");
            com.bytedance.applog.z.a_2.h("gift", SdkManager.peekInstance().payGoodsName, SdkManager.peekInstance().payProductName, 1, payMethod, "¥", false, SdkManager.peekInstance().payAmount / 100);
        }
        if (SdkManager.peekInstance().hotyunEnabled) {
            Logger.logError("", "热云上报数据-" + payMethod + "支付结果:失败");
            b.g.a.b.b_2.a0(SdkManager.peekInstance().payOrderId, payMethod, "CNY", (float) SdkManager.peekInstance().payAmount / 100);
        }
    }

    /**
     * Reports to the same two back ends as reportPaymentFailed with a true result flag, then also
     * reports to gdt and TapDB. Those two receive payAmount without the division by 100.
     */
    public static void reportPaymentSuccess(String payMethod) {
        if (SdkManager.peekInstance().toutiaoEnabled) {
            Logger.logError("", "今日头条上报数据-" + payMethod + "支付结果:成功");
            com.bytedance.applog.z.a_2.h("gift", SdkManager.peekInstance().payGoodsName, SdkManager.peekInstance().payProductName, 1, payMethod, "¥", true, SdkManager.peekInstance().payAmount / 100);
        }
        if (SdkManager.peekInstance().hotyunEnabled) {
            Logger.logError("", "热云上报数据-" + payMethod + "支付结果:成功");
            b.g.a.b.b_2.a0(SdkManager.peekInstance().payOrderId, payMethod, "CNY", (float) SdkManager.peekInstance().payAmount / 100);
        }
        if (SdkManager.peekInstance().gdtEnabled) {
            // A JSONException while building the payload is printed and skips only the gdt report,
            // and the TapDB block below still runs.
            try {
                Logger.logError("", "广点通上报数据-" + payMethod + "支付结果:成功");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("value", SdkManager.peekInstance().payAmount);
                jsonObject.put("name", SdkManager.peekInstance().payGoodsName);
                jsonObject.put("payType", payMethod);
                e_2.j("PURCHASE", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (SdkManager.peekInstance().tapEnabled) {
            Logger.logError("", "TapTap上报数据-" + payMethod + "支付结果:成功," + SdkManager.peekInstance().payAmount);
            TapDB.onCharge(SdkManager.peekInstance().payOrderId, SdkManager.peekInstance().payGoodsName, SdkManager.peekInstance().payAmount, "CNY", payMethod);
        }
    }

    /**
     * betaloadId reaches only hotyun, and the other two back ends get fixed arguments.
     */
    public static void reportRegister(String betaloadId) {
        if (SdkManager.peekInstance().toutiaoEnabled) {
            Logger.logError("", "今日头条上报数据-账号注册");
            com.bytedance.applog.z.a_2.j("SDK", true);
        }
        if (SdkManager.peekInstance().hotyunEnabled) {
            Logger.logError("", "热云上报数据-账号注册");
            b.g.a.b.b_2.c0(betaloadId);
        }
        if (SdkManager.peekInstance().gdtEnabled) {
            Logger.logError("", "广点通上报数据-账号注册");
            e_2.i("REGISTER");
        }
    }

}
