/*
 * Runs a game SDK from start-up to shutdown through one shared instance. init fills the game, app
 * and channel IDs, then loadDeviceId gets a device ID (from cache or from the server), and
 * fetchConfig gets channel switches. applyReviewConfig then starts the third-party login and
 * analytics SDKs and reports to the init listener. Login, logout and payment entry points store
 * the caller's listener and open a screen, and the matching result methods forward outcomes to
 * that listener. The remembered-accounts list is read again from AccountStore after each change.
 * Minor-playtime dialogs, online-time tracking and a once-per-day item exposure report also read
 * and write this shared state.
 */
package com.sydavo.sdk.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydavo.sdk.account.AccountStore;
import com.sydavo.sdk.account2.BannerItem;
import com.sydavo.sdk.account2.NativeAccount;
import com.sydavo.sdk.account2.PayOrderInfo2;
import com.sydavo.sdk.activity.LoginActivity;
import com.sydavo.sdk.activity.PaymentActivity;
import com.sydavo.sdk.api.RoleEvents;
import com.sydavo.sdk.callback2.AccountCallback;
import com.sydavo.sdk.callback2.LifecycleCallback;
import com.sydavo.sdk.callback2.OrderCallback;
import com.sydavo.sdk.callback2.PayViewCallback;
import com.sydavo.sdk.callback2.ProductCallback;
import com.sydavo.sdk.callback2.SmsCallback;
import com.sydavo.sdk.callback2.ToggleCallback;
import com.sydavo.sdk.callback2.TokenCallback;
import com.sydavo.sdk.callback2.ValidateCallback;
import com.sydavo.sdk.callback2.VoidCallback;
import com.sydavo.sdk.channel.AuditParam;
import com.sydavo.sdk.channel.ChannelConfig;
import com.sydavo.sdk.callback3.RequestTask;
import com.sydavo.sdk.callback.UnionIdCallback;
import com.sydavo.sdk.payment.parser.DeviceInfoParser;
import com.sydavo.sdk.payment.parser.SdkConfigParser;
import com.sydavo.sdk.payment.PayChannel;
import com.sydavo.sdk.thirdparty.AnalyticsSdk;
import com.sydavo.sdk.thirdparty.SocialLoginSdk;
import com.sydavo.sdk.util.AppInfo;
import com.sydavo.sdk.util.ChannelUtil;
import com.sydavo.sdk.util.DeviceInfo;
import com.sydavo.sdk.util.DialogHelper;
import com.sydavo.sdk.util.ForegroundWatcher;
import com.sydavo.sdk.util.Logger;
import com.sydavo.sdk.util.PreferenceStore;
import com.sydavo.sdk.util.ResourceUtil;
import com.sydavo.sdk.util.StrUtil;
import com.sydavo.sdk.view.AgreementDialog;
import com.sydavo.sdk.view.GuideDialog;
import com.sydavo.sdk.view.SingleTipsDialog;
import com.taptap.sdk.TapLoginHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.view.UMAuthUIConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Most instance methods read the static instance rather than this, so getInstance must have run
 * before any of them is called.
 */
public class SdkManager {

    /**
     * Only getInstance and peekInstance take instanceLock; every other method reads instance
     * without it.
     */
    private static SdkManager instance;
    private static final Lock instanceLock = new ReentrantLock();
    /**
     * Set once by the constructor from the first context given to getInstance. The dialog methods
     * cast it to Activity, and startLoginActivity starts a screen from it without a new-task flag,
     * so both rely on it being an Activity.
     */
    public static Context appContext;
    /**
     * When non-null, the WeChat token and user-info requests use this context instead of
     * appContext.
     */
    public static Context foregroundContext;
    /**
     * Read without a null check by isWxInstalled and wxLogin, so it must be set before either is
     * called.
     */
    public static IWXAPI wxApi;
    /**
     * Read without a null check by umVerifyLogin, so it must be set before one-click login starts.
     */
    public static UMVerifyHelper verifyHelper;
    /**
     * The three login listeners are static so result handlers can reach them; each new login call
     * replaces the previous listener.
     */
    public static ValidateCallback wxLoginListener;
    public static TokenCallback umLoginListener;
    public static SmsCallback tapLoginListener;
    /**
     * Receives exactly one outcome per init: onResult with the review flag from applyReviewConfig,
     * or onError from the device-ID or config request.
     */
    public ToggleCallback initListener;
    /**
     * notifyPayCancel calls onRegister, notifyPayFailure calls onBind and notifyPaySuccess calls
     * onLogin on payListener. On loginListener, onStart signals cancel, onError failure,
     * onPrepared success and onCancel logout.
     */
    private PayViewCallback loginListener;
    private AccountCallback payListener;
    /**
     * Created lazily by the first handleResume that finds timing both enabled and active.
     */
    public ForegroundWatcher onlineTimer;
    public LifecycleCallback exitListener;
    // -------- 静态布尔字段 --------
    public static boolean initialized = false;
    /**
     * Set at the start of applyReviewConfig; login refuses with a toast while it is false.
     */
    public static boolean configLoaded = false;
    /**
     * Changed only through setOnlineTimingEnabled; handleResume also needs onlineTimingActive
     * before it starts or resumes the timer.
     */
    private static boolean onlineTimingEnabled = false;
    public static boolean onlineTimingActive = false;
    // 设备OAID缓存
    public static String oaid = "";
    // 防重复弹窗标记
    private static boolean timeLimitDialogShowing = false;
    // -------- 全局任务/处理器字段 --------
    public RequestTask requestTask = null;
    public Handler mainHandler;
    public Handler backgroundHandler;
    // -------- 登录/配置相关字段 --------
    public boolean sdkEnabled = true;
    /**
     * Set to true whenever session is cleared by login, logout or login failure.
     */
    public boolean loggedOut = false;
    public boolean oaidReady = false;
    /**
     * These IDs are joined as gameId_appId_channelId_subChannelId when the analytics and one-click
     * SDKs start. For example, 10, 20, 3 and 7 give "10_20_3_7".
     */
    public String deviceId = "";            // 设备ID
    public String appId = "";               // 应用ID
    public String gameId = "";              // 游戏ID
    public String channelId = "";           // 渠道ID
    public String subChannelId = "";        // 子渠道ID

    // 当前登录账号信息
    public BannerItem session = null;
    public PayOrderInfo2 userInfo = new PayOrderInfo2();

    // -------- 第三方服务配置字段 --------
    public boolean loginEnabled = false;
    public boolean wxEnabled = false;
    public boolean tapEnabled = false;
    public boolean uverifyEnabled = false;
    public boolean toutiaoEnabled = false;
    public boolean hotyunEnabled = false;
    public boolean gdtEnabled = false;

    public boolean kuaishouEnabled = false;
    public boolean baiduEnabled = false;
    public boolean ucEnabled = false;
    public boolean realNameRequired = false;
    public String realNameTip = "";
    public int retryCount = 0;
    public int maxRetry = 0;
    public String loginToken = "";
    // 第三方登录密钥配置
    public String wxAppId = "";
    public String wxAppSecret = "";
    public String tapClientId = "";
    public String umAppKey = "";
    public String umAppSecret = "";
    // 广告SDK密钥配置
    public String hotyunAppId = "";
    public String toutiaoAppId = "";
    public String gdtAppId = "";
    public String gdtAppSecret = "";
    // 支付配置
    public List<PayChannel> payChannels = new ArrayList<>();
    public String payOrderId = "";
    public String payGoodsName = "";
    /**
     * Copied from startPay's price argument.
     */
    public int payAmount = 0;             // 支付金额
    public String payCustomInfo = "";
    public String payExtraData = "";
    public String payRoleId = "";
    public String payServerId = "";
    public String payCpOrderId = "";
    public String payProductName = "";
    public String wxPayAppId = "";
    public static String typedAccount = "";
    public static String typedPassword = "";
    /**
     * Time in milliseconds of the last click that isClickAllowed let through; it starts at 0, so
     * the first check always passes.
     */
    protected long lastClickTime = 0L;      // 上次点击时间
    // 账号管理
    public NativeAccount loginAccount = null;//当前登录的账号
    /**
     * Replaced with a new list object on each refresh, so any reference held to the old list sees
     * it emptied.
     */
    public ArrayList<NativeAccount> accountList = new ArrayList<>();//用户登录过的所有账号列表

    /**
     * Returns null before the first getInstance call; unlike getInstance, it never creates the
     * instance.
     */
    public static SdkManager peekInstance() {
        try {
            instanceLock.lock();
            return instance;
        } finally {
            instanceLock.unlock();
        }
    }

    /**
     * Creates the singleton on first call under the lock. Later calls ignore their context
     * argument.
     */
    public static SdkManager getInstance(Context context) {
        try {
            instanceLock.lock();
            if (instance == null) {
                instance = new SdkManager(context);
            }
            return instance;
        } finally {
            instanceLock.unlock();
        }
    }

    private SdkManager(Context context) {
        appContext = context;
    }

    /**
     * The guide shows only until the "showGuide" preference is true. After it is accepted, later
     * launches call back at once. The context is cast to Activity for the dialog, so the first
     * launch needs an Activity.
     */
    public static void initWithGuide(final Context context, final VoidCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("GameSDKSplashListener can not be null!");
        }
        getInstance(context);
        // The log level comes from manifest metadata before any logging here, so the first log
        // line already honours it.
        AppConfig.logLevel = AppInfo.getMetaDataInt(context, AppConfig.DEBUG_TAG);
        Logger.logError("", "RmSDK 初始化开始");

        final PreferenceStore prefs = PreferenceStore.create(context);
        boolean guideShown = prefs.getBoolean("showGuide", false);
        if (!guideShown) {
            GuideDialog.GuideCallback guideCallback = new GuideDialog.GuideCallback() {
                @Override
                public void onResult(Dialog dialog, boolean accepted) {
                    // The MSA library is loaded before the OAID lookup below, which may depend on
                    // it.
                    AnalyticsSdk.loadMsaLibrary(context);
                    // 标记引导已展示
                    prefs.putBoolean("showGuide", true);

                    // 获取OAID
                    PreferenceStore prefs = PreferenceStore.create(context);
                    SdkManager.oaid = prefs.getString("oaid");
                    if (StrUtil.isEmpty(SdkManager.oaid)) {
                        // Device IDs are looked up only when no OAID is cached in preferences.
                        DeviceInfo.initDeviceIds(context, true, true, true);
                    }

                    dialog.dismiss();
                    // 延迟回调
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callback.onComplete();
                        }
                    }, 800L);
                }
            };

            GuideDialog dialog = new GuideDialog(
                (Activity) context,
                ResourceUtil.getStyleId(context, "guide_dialog"),
                guideCallback
            );
            dialog.show();
        } else {
            callback.onComplete();
        }
    }

    /**
     * Joins the four values in a fixed order with no URL encoding. For example appid=A, secret=S,
     * code=C gives "appid=A&secret=S&code=C&grant_type=authorization_code". A missing key is
     * appended as the text "null", and a null map returns null.
     */
    private static String buildWxTokenParams(Map<String, String> params) {
        if (params == null) {
            return null;
        }
        try {
            StringBuffer sb = new StringBuffer("");
            sb.append("appid=").append(params.get("appid")).append("&");
            sb.append("secret=").append(params.get("secret")).append("&");
            sb.append("code=").append(params.get("code")).append("&");
            sb.append("grant_type=").append(params.get("grant_type"));
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds "access_token=T&openid=O" the same way, without encoding, and returns null for a null
     * map.
     */
    private static String buildWxUserInfoParams(Map<String, String> params) {
        if (params == null) {
            return null;
        }
        try {
            StringBuffer sb = new StringBuffer("");
            sb.append("access_token=").append(params.get("access_token")).append("&");
            sb.append("openid=").append(params.get("openid"));
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Each notifyPay method logs and then forwards only when startPay has stored a listener;
     * before that, results are dropped.
     */
    public void notifyPayCancel(String cpOrderId, String productId) {
        Logger.logError("", "支付取消，cpOrderId:" + cpOrderId + ",productId:" + productId);
        if (payListener != null) {
            payListener.onRegister(cpOrderId, productId);
        }
    }

    public void notifyPayFailure(String cpOrderId, String productId, String errorMessage) {
        Logger.logError("", "支付失败，cpOrderId:" + cpOrderId + ",productId:" + productId + ",errMsg:" + errorMessage);
        if (payListener != null) {
            payListener.onBind(cpOrderId, productId, errorMessage);
        }
    }

    public void notifyPaySuccess(String cpOrderId, String productId) {
        Logger.logError("", "支付成功，cpOrderId:" + cpOrderId + ",productId:" + productId);
        if (payListener != null) {
            payListener.onLogin(cpOrderId, productId);
        }
    }

    /**
     * Runs only from fetchConfig's success path, and marks the config as loaded before anything
     * else. Each switch is on only when its value is exactly 1. WeChat is always initialised,
     * while the other SDKs start only when their switch is on. initListener is notified last, so
     * the caller hears back only after every enabled SDK has started.
     */
    private void applyReviewConfig(ChannelConfig config) {
        configLoaded = true;
        Logger.logError("", "获取提审配置：" + config.getVerifyConfig().toString());

        // 审核模式标记
        boolean isReviewMode = config.getVerifyConfig().getVerifyFlag() == 1;
        // 配置中的渠道号非空时覆盖本地渠道号
        if (!StrUtil.isEmpty(config.getVerifyConfig().getAuditChannelId())) {
            instance.channelId = config.getVerifyConfig().getAuditChannelId();
        }
        if (!StrUtil.isEmpty(config.getVerifyConfig().getAuditPackageId())) {
            instance.subChannelId = config.getVerifyConfig().getAuditPackageId();
        }

        // 读取服务开关配置
        instance.loginEnabled = config.getOpenCertify() == 1;
        instance.wxEnabled = config.getWxLogin() == 1;
        instance.tapEnabled = config.getTapLogin() == 1;
        instance.uverifyEnabled = config.getUmLogin() == 1;
        // The community switch and its URL are kept as the real-name flag and tip text.
        instance.realNameRequired = config.getCommunity().getIsOpen() == 1;
        instance.realNameTip = config.getCommunity().getUrl();
        instance.hotyunEnabled = config.getSdkNotify().getReyun() == 1;
        instance.toutiaoEnabled = config.getSdkNotify().getToutiao() == 1;
        instance.gdtEnabled = config.getSdkNotify().getGdt() == 1;
        instance.kuaishouEnabled = config.getSdkNotify().getKuaishou() == 1;
        instance.baiduEnabled = config.getSdkNotify().getBaidu() == 1;
        instance.ucEnabled = config.getSdkNotify().getUc() == 1;

        // 初始化微信
        Logger.logError("", "微信初始化");
        SocialLoginSdk.initWeChat(appContext, instance.wxAppId);

        // 初始化TapTap
        if (tapEnabled) {
            Logger.logError("", "TapTap初始化");
            SocialLoginSdk.initTapLogin(appContext, instance.tapClientId);
            AnalyticsSdk.initTapDb(appContext, instance.tapClientId);
        }

        // 初始化友盟一键登录
        if (uverifyEnabled) {
            Logger.logError("", "友盟+ 一键登录初始化");
            SocialLoginSdk.initOneClick(
                appContext,
                umAppKey,
                umAppSecret,
                instance.gameId + "_" + instance.appId + "_" + instance.channelId + "_" + instance.subChannelId
            );
        }

        // 初始化热云SDK
        if (hotyunEnabled) {
            Logger.logError("", "热云初始化");
            // These keys are read from the app's metadata only here, so they stay empty while
            // their switch is off.
            instance.hotyunAppId = AppInfo.getTrackingKey(appContext);
            AnalyticsSdk.initReyun(
                appContext,
                instance.hotyunAppId,
                instance.gameId + "_" + instance.appId + "_" + instance.channelId + "_" + instance.subChannelId
            );
        }

        // 初始化头条SDK
        if (toutiaoEnabled) {
            instance.toutiaoAppId = AppInfo.getJrttId(appContext);
            Logger.logError("", "今日头条初始化：" + instance.toutiaoAppId);
            AnalyticsSdk.initToutiao(
                appContext,
                instance.toutiaoAppId,
                instance.gameId + "_" + instance.appId + "_" + instance.channelId + "_" + instance.subChannelId
            );
        }

        // 初始化广点通SDK
        if (gdtEnabled) {
            Logger.logError("", "广点通初始化");
            instance.gdtAppId = AppInfo.getGdtId(appContext);
            instance.gdtAppSecret = AppInfo.getGdtKey(appContext);
            AnalyticsSdk.initGdt(
                appContext,
                instance.gdtAppId,
                instance.gdtAppSecret,
                instance.gameId + "_" + instance.appId + "_" + instance.channelId + "_" + instance.subChannelId
            );
        }

        // 通知SDK初始化完成
        instance.initListener.onResult(isReviewMode);
    }

    /**
     * Appends to the end of the list and writes the account to storage at once. The callers then
     * refresh, which replaces the list with the stored copy.
     */
    private void addAccount(NativeAccount account) {
        loginAccount = account;
        accountList.add(accountList.size(), account);
        // 新增账号后立即写入存储
        AccountStore accStore = new AccountStore(appContext);
        accStore.saveAccount(loginAccount);
    }

    /**
     * Returns without storing the listener when activity is null. Otherwise the two DialogHelper
     * buttons call exitListener.onStart and onFinish.
     */
    private void showExitDialog(Activity activity, LifecycleCallback exitCallback) {
        if (activity == null) {
            return;
        }
        instance.exitListener = exitCallback;
        if (instance == null) {
            return;
        }

        DialogHelper.showExitDialog(
            activity,
            new DialogHelper.Callback() {
                @Override
                public void onAction() {
                    instance.exitListener.onStart();
                }
            },
            new DialogHelper.Callback() {
                @Override
                public void onAction() {
                    instance.exitListener.onFinish();
                }
            }
        );
    }

    /**
     * Marks the account as current in storage; the refresh then reads the list again and picks the
     * account now at index 1 as loginAccount.
     */
    public void switchAccount(String userId) {
        AccountStore accStore = new AccountStore(appContext);
        accStore.setCurrentAccount(userId);// 更新登录状态
        Logger.logError("", "onAccountChoose更新账号：" + userId);
        refreshAccounts();          // 刷新账号列表
    }

    /**
     * Storage is deleted before the refresh, so the refresh reads back an empty list and clears
     * loginAccount.
     */
    public void clearAccounts() {
        AccountStore accStore = new AccountStore(appContext);
        accStore.delete();           // 删除存储数据
        accountList.clear();     // 清空内存列表
        loginAccount = null;
        refreshAccounts();          // 刷新账号列表
    }

    /**
     * Does nothing until init has produced a device ID. The timer is paused only when timing has
     * been enabled.
     */
    public void handlePause(Activity activity) {
        Logger.logError("", "onPause()方法");
        if (instance == null || !initialized) {
            Logger.logError("", "GameSDK执行onPause()方法-初始化失败");
            return;
        }

        AnalyticsSdk.reportToutiaoDeactivate(activity);
        // 暂停在线时长统计
        if (onlineTimingEnabled) {
            ForegroundWatcher timer = onlineTimer;
            if (timer != null) {
                timer.pause();
            }
        }
    }

    /**
     * The timer needs both flags. An existing watcher has its static launchCount and elapsedMillis
     * reset to 0 before it resumes, and the first qualifying resume creates and starts a new one.
     */
    public void handleResume(Activity activity) {
        Logger.logError("", "GameSDK执行onResume()方法");
        if (instance == null || !initialized) {
            Logger.logError("", "GameSDK执行onResume()方法-初始化失败");
            return;
        }

        AnalyticsSdk.reportToutiaoActivate(activity);
        AnalyticsSdk.reportGdtAppStart(activity);
        // 启动/恢复在线时长统计
        if (onlineTimingEnabled && onlineTimingActive) {
            if (onlineTimer != null) {
                Logger.logError("", "继续在线时长统计");
                ForegroundWatcher.launchCount = 0;
                ForegroundWatcher.elapsedMillis = 0;
                onlineTimer.resumeWatcher();
            } else {
                Logger.logError("", "打开在线时长统计");
                onlineTimer = new ForegroundWatcher(activity);
                onlineTimer.start();
            }
        }
    }

    /**
     * A cached "bc_device_id" skips the server and goes straight to fetchConfig. Otherwise
     * SdkApi.initialize is called, and its success stores the returned ID, sets initialized and
     * continues to fetchConfig, while errors go to initListener.
     */
    public void loadDeviceId() {
        PreferenceStore prefs = PreferenceStore.create(appContext);
        final String cachedDeviceId = prefs.getString("bc_device_id");

        if (!StrUtil.isEmpty(cachedDeviceId)) {
            // 使用缓存设备ID
            instance.deviceId = cachedDeviceId;
            initialized = true;
            fetchConfig();
        } else {
            // 向服务端请求设备ID
            final ProductCallback deviceIdCallback = new ProductCallback() {
                @Override
                public void onError(int errCode, String errMsg) {
                    instance.initListener.onError(errCode, errMsg);
                }

                @Override
                public void onSuccess(AuditParam data) {
                    instance.deviceId = data.deviceId;
                    initialized = true;
                    fetchConfig();
                }
            };
            Log.e("RMSDK_LOG", "instance.oaid:" + oaid);
            if (StrUtil.isEmpty(oaid)) {
                // 本地获取OAID
                oaid = DeviceInfo.getOaid(appContext);
            }
            // If the OAID is still empty, it is read once more after 500 ms. The request is then
            // sent whether or not that second read found a value.
            if (StrUtil.isEmpty(oaid)) {
                // 延迟500ms重试获取OAID
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        oaid = DeviceInfo.getOaid(appContext);
                        Log.e("RMSDK_LOG", "try get oaid:" + oaid);
                        SdkApi.initialize(appContext, deviceIdCallback);
                    }
                }, 500L);
            } else {
                SdkApi.initialize(appContext, deviceIdCallback);
            }
        }
    }

    /**
     * Errors end initialisation through initListener.onError; success hands the config to
     * applyReviewConfig.
     */
    public void fetchConfig() {
        SdkApi.activate(appContext, new OrderCallback() {
            @Override
            public void onError(int errCode, String errMsg) {
                instance.initListener.onError(errCode, errMsg);
            }

            @Override
            public void onSuccess(ChannelConfig data) {
                applyReviewConfig(data);
            }
        });
    }

    /**
     * A null listener throws at once; a missing instance only logs and returns without a callback.
     */
    public void exitGame(Activity activity, LifecycleCallback exitCallback) {
        Logger.logError("", "exitGame....");
        if (exitCallback == null) {
            throw new IllegalArgumentException("GameSDKExitListener can not be null!");
        }
        if (instance == null) {
            Logger.logError("", "exitGame instance == null");
            return;
        }
        Logger.logError("", "start exitGame");
        instance.showExitDialog(activity, exitCallback);
    }

    public String getDeviceId() {
        return instance.deviceId;
    }

    /**
     * The loop counts stored accounts whose userId differs from the incoming one. If every one
     * differs, the account is new and is appended. For example, 3 stored accounts with one match
     * give a count of 2, so the stored fields are updated instead.
     */
    public void saveAccount(NativeAccount account) {
        if (accountList.size() > 0) {
            boolean existed = false;
            int changeCount = 0;
            String lastUserId = "";
            for (NativeAccount original : accountList) {
                String currentUserId = account.getUserId();
                String originalUserId = original.getUserId();
                if (currentUserId.equals(originalUserId)) {
                    lastUserId = original.getUserId();
                    // The second assignment overwrites the first, so lastUserId ends up holding
                    // the matched account's stored user name.
                    lastUserId = original.getUserName();
                    existed = true;
                    continue;
                }
                changeCount++;
            }
            if (changeCount == accountList.size()) {
                addAccount(account);
            } else if (existed == true) {
                // 如果是老账号登录过，用户重新手动输入登录，将当前手动登录的账号刷新一次
                Logger.print("如果是老账号登录过，用户重新手动输入登录，将当前手动登录的账号刷新一次");
                AccountStore accStore = new AccountStore(appContext);
                // The account is made current only when the incoming user name equals the stored
                // one; the fields below are updated either way.
                if (account.getUserName().equals(lastUserId)) {
                    accStore.setCurrentAccount(account.getUserId());
                }
                accStore.updatePassword(account.getUserId(), account.getUserPwd());
                accStore.updateUserName(account.getUserId(), account.getUserName());
                accStore.updatePhone(account.getUserId(), account.getUserPhone());
                accStore.updateLoginWay(account.getUserId(), account.getLoginWay());
                accStore.updateLoginName(account.getUserId(), account.getLoginName());
            }
        } else {
            addAccount(account);
        }
        Logger.print("saveLoginAccount更新accountList：" + accountList.toString());
        // Reading storage again brings memory into line with whatever the branches above wrote.
        refreshAccounts();
    }

    /**
     * Needs a non-null loginAccount; the new name goes to storage and reaches memory through the
     * refresh.
     */
    public void updateAccountName(String userName) {
        AccountStore accStore = new AccountStore(appContext);
        accStore.updateLoginName(loginAccount.getUserId(), userName);
        refreshAccounts();
    }

    /**
     * Sets the preferred pay way in memory and in storage, so it holds without a refresh;
     * loginAccount must be non-null.
     */
    public void selectPayWay(String payWay) {
        loginAccount.setPreferPayWay(payWay);
        new AccountStore(appContext).updatePreferPayWay(loginAccount.getUserId(), payWay);
    }

    /**
     * Clears the session and notifies the login listener before clearing the stored login flag.
     */
    public void logout(Activity activity) {
        instance.onLogoutSuccess();
        PreferenceStore.create(activity).putBoolean("isLoginSuccess", false);
    }

    /**
     * The old list object is emptied before it is replaced by the object queryAll returns, and
     * then loginAccount is chosen from the new list.
     */
    public void refreshAccounts() {
        AccountStore accStore = new AccountStore(appContext);
        // 清空旧的内存列表
        accountList.clear();

        accountList = accStore.queryAll(); // 替换为从存储读取的数据
        Logger.logError("", "initAccountChange更新accountList: " + accountList.toString());

        refreshLoginAccount();
    }

    /**
     * Reads the list, then switches to the userId saved in preferences. switchAccount reads
     * storage again, so the list is queried twice.
     */
    public void reloadAccounts() {
        AccountStore accStore = new AccountStore(appContext);
        accountList.clear();
        accountList = accStore.queryAll();
        Logger.logError("", "initAllAccount更新accountList：" + accountList.toString());
        PreferenceStore prefs = PreferenceStore.create(appContext);
        String currentUserId = prefs.getString("userId");
        switchAccount(currentUserId);
    }

    public boolean isWxInstalled() {
        return wxApi.isWXAppInstalled();
    }

    /**
     * Uses the application context, so the toast does not depend on any activity's lifetime.
     */
    public void showToast(String msg) {
        Context appCtx = appContext;
        Toast.makeText(appCtx.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Lets a click through only when more than 2000 ms have passed since the last one that was let
     * through. For example, last at 10000 and now 11500 gives 1500, which is rejected without
     * moving lastClickTime; at 12001 it passes.
     */
    protected boolean isClickAllowed() {
        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - lastClickTime;
        if (timeDiff > 2000L) {
            lastClickTime = System.currentTimeMillis();
            return true;
        } else {
            return false;
        }
    }

    /**
     * If several accounts have indexNum 1, the last one wins. If none has it while the list is
     * non-empty, loginAccount keeps its old value.
     */
    public void refreshLoginAccount() {
        if (accountList.size() > 0) {
            for (NativeAccount account : accountList) {
                if (account.getIndexNum() == 1) {
                    loginAccount = account;
                    Logger.logError("", "initLoginAccount登陆账号更新成功：" + loginAccount.toString());
                }
            }
        } else {
            loginAccount = null;
        }
    }

    /**
     * Needs the singleton already created and a listener. Empty IDs are filled from metadata,
     * while the WeChat, TapTap and one-click keys are always read again. A package channel string
     * can then override the IDs, and loadDeviceId finally leads to the listener's result.
     */
    public void init(Context context, boolean isDebug, ToggleCallback listener) {
        if (listener == null) {
            throw new IllegalArgumentException("GameSDKInitListener can not be null!");
        }
        instance.initListener = listener;
        if (StrUtil.isEmpty(instance.appId)) {
            instance.appId = AppInfo.getAppId(context);
        }
        if (StrUtil.isEmpty(instance.gameId)) {
            instance.gameId = AppInfo.getGameId(context);
        }
        if (StrUtil.isEmpty(instance.channelId)) {
            instance.channelId = AppInfo.getChannelId(context);
        }
        if (StrUtil.isEmpty(instance.subChannelId)) {
            instance.subChannelId = AppInfo.getPackageId(context);
        }
        instance.wxAppId = AppInfo.getWxId(context);
        instance.wxAppSecret = AppInfo.getWxSecret(context);
        instance.tapClientId = AppInfo.getTapTapClientId(context);
        instance.umAppKey = AppInfo.getUmLoginSecret(context);
        instance.umAppSecret = AppInfo.getUmKey(context);

        // 解析分包参数：游戏ID_应用ID_渠道ID_子渠道ID
        String channelParam = ChannelUtil.getChannel(context);
        Logger.logError("", "分包参数：" + channelParam);
        // At least four "_"-separated parts are needed; for example "100_200_30_4" sets gameId
        // 100, appId 200, channelId 30 and subChannelId 4. Extra parts are ignored, and fewer
        // parts keep the metadata values.
        if (!StrUtil.isEmpty(channelParam)) {
            String[] channelArr = channelParam.split("_");
            if (channelArr.length >= 4) {
                Logger.logError("", "分包游戏ID：" + channelArr[0] + ",应用ID：" + channelArr[1] + ",渠道ID：" + channelArr[2] + ",子渠道ID：" + channelArr[3]);
                instance.gameId = channelArr[0];
                instance.appId = channelArr[1];
                instance.channelId = channelArr[2];
                instance.subChannelId = channelArr[3];
            }
        }

        // 获取巨量渠道号
        String juLiangChannel = b.d.c.a.a_2.f(context);
        Logger.logError("devlog", "巨量分包渠道号：" + juLiangChannel);
        // A non-empty value returned on the line above replaces only subChannelId, after the
        // channel-string split.
        if (!StrUtil.isEmpty(juLiangChannel)) {
            instance.subChannelId = juLiangChannel;
        }
        // 加载设备ID并初始化
        instance.loadDeviceId();
    }

    public void startLoginActivity() {
        Intent intent = new Intent(appContext, LoginActivity.class);
        appContext.startActivity(intent);
    }

    /**
     * The listener is stored before the config check, so a later logout can still reach it. Any
     * existing session is cleared before the login screen opens.
     */
    public void login(PayViewCallback listener) {
        if (listener == null) {
            throw new IllegalArgumentException("GameSDKLoginListener can not be null!");
        }
        instance.loginListener = listener;
        if (!configLoaded) {
            instance.showToast("初始化失败，请重启游戏");
            return;
        }
        if (instance.session != null) {
            instance.loggedOut = true;
            instance.session = null;
        }
        instance.startLoginActivity();
    }

    /**
     * Clears the session and the stored login flag only when a login listener exists; otherwise it
     * just logs.
     */
    public void logoutAccount() {
        String msg = "";
        if (instance.loginListener != null) {
            instance.loggedOut = true;
            instance.session = null;
            instance.loginListener.onCancel();

            // 更新登录状态
            PreferenceStore prefs = PreferenceStore.create(appContext);
            prefs.putBoolean("isLoginSuccess", false);
            msg = "退出账号成功";
        } else {
            msg = "退出账号失败，GameSDKLoginListener 为null";
        }
        Logger.logError("", msg);
    }

    public void onLoginCancel() {
        Logger.logError("", "登录取消");
        PayViewCallback loginListener = this.loginListener;
        if (loginListener != null) {
            loginListener.onStart();
        }
    }

    /**
     * The session is cleared only when a listener exists to hear of the failure.
     */
    public void onLoginFailure(int errorCode, String errorMessage) {
        Logger.logError("", "登录失败，errorCode:" + errorCode + ",errorMessage:" + errorMessage);
        if (loginListener != null) {
            instance.loggedOut = true;
            instance.session = null;
            loginListener.onError(errorCode, errorMessage);
        }
    }

    public void onLoginSuccess(String userId, String openId, String unionId, String token) {
        Logger.logError("", "登录成功");
        if (loginListener != null) {
            loginListener.onPrepared(userId, openId, unionId, token);
        }
    }

    public void onLogoutSuccess() {
        Logger.logError("", "登出成功");
        if (loginListener != null) {
            instance.loggedOut = true;
            instance.session = null;
            loginListener.onCancel();
        }
    }

    /**
     * The listener is stored before the throttle check, and a throttled or logged-out call returns
     * with no callback. Arguments map as follows: keyword to payCpOrderId, city to payRoleId,
     * server to payServerId, payload to payCustomInfo, currency to payExtraData, name to
     * payProductName and price to payAmount.
     */
    public void startPay(Activity activity, String keyword, String name, int price, String city, String server, String payload, String currency, String cpOrderNo, AccountCallback listener) {
        String logMsg = "开始支付";
        Logger.print(logMsg);
        if (listener == null) {
            throw new IllegalArgumentException("GameSDKPayResultListener can not be null!");
        }
        instance.payListener = listener;
        if (!instance.isClickAllowed()) {
            return;
        }
        if (instance.session == null) {
            instance.showToast("用户未登录");
            return;
        }
        instance.payCustomInfo = payload;
        instance.payExtraData = currency;
        instance.payRoleId = city;
        instance.payServerId = server;
        instance.payProductName = name;
        instance.payAmount = price;
        instance.payCpOrderId = keyword;
        Logger.logError("", "准备打开支付界面");
        Intent payIntent = new Intent(activity, PaymentActivity.class);
        // The intent is handed to SdkApi.createOrder together with the pay fields stored above,
        // instead of being started here.
        SdkApi.createOrder(activity, payIntent);
    }

    /**
     * A missing client ID gives CODE_9999, and a client ID with the server switch off gives
     * CODE_9998. Otherwise TapTap login starts and the result arrives later through
     * tapLoginListener.
     */
    public void tapLogin(Activity activity, SmsCallback listener) {
        if (listener == null) {
            throw new IllegalArgumentException("LoginTapListener can not be null!");
        }
        tapLoginListener = listener;
        int errorCode;
        String errorMsg;
        if (!StrUtil.isEmpty(instance.tapClientId)) {
            if (instance.tapEnabled) {
                TapLoginHelper.startTapLogin(activity, "public_profile");
                return;
            }
            errorCode = AppConfig.CODE_9998;
            errorMsg = "未启用TapTap登录";
        } else {
            errorCode = AppConfig.CODE_9999;
            errorMsg = "未配置TapTap参数";
        }
        listener.onError(errorCode, errorMsg);
    }

    /**
     * When one-click login is available, a progress dialog is shown and the token request runs
     * with a timeout of 5000. The result reaches umLoginListener later. Otherwise the caller gets
     * error 4 straight away.
     */
    public void umVerifyLogin(Context context, TokenCallback listener) {
        if (listener == null) {
            throw new IllegalArgumentException("LoginUMListener can not be null!");
        }
        umLoginListener = listener;
        if (!SocialLoginSdk.getOneClickDisabled()) {
            DialogHelper.showProgressDialog(context, 0L, null);
            verifyHelper.setAuthUIConfig(new UMAuthUIConfig.Builder().setLogoImgPath("um_login_logo").setSwitchAccHidden(true)
                    .create());
            verifyHelper.getLoginToken(context, 5000);
        } else {
            instance.showToast("终端不支持认证");
            umLoginListener.onError(4, "终端不支持认证");
        }
    }

    /**
     * Swaps a WeChat authorisation code for an access token. The response goes to SdkConfigParser
     * and the account callback, and each call runs on a new cached thread pool. Any exception,
     * including a null query, is swallowed with no callback.
     */
    public void requestWxAccessToken(String code) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("appid", instance.wxAppId);
            params.put("secret", instance.wxAppSecret);
            params.put("code", code);
            params.put("grant_type", "authorization_code");
            String query = buildWxTokenParams(params);
            AsyncTask task = foregroundContext != null
                    ? new RequestTask<>(foregroundContext, new SdkConfigParser(), new com.sydavo.sdk.callback.AccountCallback(foregroundContext), true)
                    : new RequestTask<>(appContext, new SdkConfigParser(), new com.sydavo.sdk.callback.AccountCallback(appContext), true);
            String baseUrl = AppConfig.WX_API_URL + "/sns/oauth2/access_token";
            // The full URL carries the query string, and the same query is also passed as the
            // task's second parameter.
            String tokenUrl = baseUrl + "?" + query.toString();
            // 请求参数含密钥，日志只输出接口地址
            Logger.logError("", "wxAccountTokenUrl:" + baseUrl);
            task.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{tokenUrl, query.toString()});
        } catch (Exception e) {
        }
    }

    /**
     * Fetches the WeChat profile for the token and openid, and passes the result to
     * UnionIdCallback. Exceptions only print a stack trace.
     */
    public void requestWxUserInfo(String accessToken, String openId) {
        Logger.logError("", "wechatUserInfo");
        try {
            Map<String, String> params = new HashMap<>();
            params.put("access_token", accessToken);
            params.put("openid", openId);
            String query = buildWxUserInfoParams(params);
            AsyncTask task = foregroundContext != null
                    ? new RequestTask<>(foregroundContext, new DeviceInfoParser(), new UnionIdCallback(foregroundContext), true)
                    : new RequestTask<>(appContext, new DeviceInfoParser(), new UnionIdCallback(appContext), true);
            String userInfoUrl = AppConfig.WX_API_URL + "/sns/userinfo?" + query.toString();
            task.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{userInfoUrl, query.toString()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both the WeChat app ID and secret are needed, or CODE_9999 is returned; a disabled switch
     * gives CODE_9998. If WeChat is not installed, only a toast is shown and no callback follows.
     * Otherwise an auth request goes out with the caller's state, and the result comes back
     * through the static listener.
     */
    public void wxLogin(Activity activity, String state, ValidateCallback listener) {
        if (listener == null) {
            throw new IllegalArgumentException("LoginWXListener can not be null!");
        }
        wxLoginListener = listener;
        int errorCode;
        String errorMsg;
        if (!StrUtil.isEmpty(instance.wxAppId) && !StrUtil.isEmpty(instance.wxAppSecret)) {
            if (instance.wxEnabled) {
                if (!SocialLoginSdk.isWeChatInstalled()) {
                    Toast.makeText(activity, "未安装微信", Toast.LENGTH_SHORT).show();
                    return;
                }
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = state;
                wxApi.sendReq(req);
                return;
            }
            errorCode = AppConfig.CODE_9998;
            errorMsg = "未启动微信登录";
        } else {
            errorCode = AppConfig.CODE_9999;
            errorMsg = "未配置微信参数";
        }
        wxLoginListener.onError(errorCode, errorMsg);
    }

    public void onWxLoginCancel() {
        ValidateCallback listener = wxLoginListener;
        if (listener != null) {
            listener.onCancel();
        }
    }

    public void onWxLoginFailure(int errorCode, String errorMessage) {
        ValidateCallback listener = wxLoginListener;
        if (listener != null) {
            listener.onError(errorCode, errorMessage);
        }
    }

    /**
     * Adds the fixed login-type tag "wxlogin" to the result.
     */
    public void onWxLoginSuccess(String userId, String token) {
        ValidateCallback listener = wxLoginListener;
        if (listener != null) {
            listener.onSuccess(userId, token, "wxlogin");
        }
    }

    /**
     * appContext is cast to Activity. When forceOffline is true, closing this notice goes straight
     * on to the forced-offline dialog.
     */
    public void showMinorNotice(boolean forceOffline) {
        Activity activity = (Activity) appContext;
        int dialogStyleId = ResourceUtil.getStyleId(appContext, "dialog");
        String title = "温馨提示";
        String content = "未成年人用户仅可周五、周六、周日和法定节假日每日20时至21时体验游戏，其他时间段禁用，请合理安排游戏时间，做适当身体活动。";
        String btnText = "确定";
        boolean allowCancel = true;
        SingleTipsDialog.SingleSubmitListener listener = new SingleTipsDialog.SingleSubmitListener() {
            @Override
            public void onResult(Dialog dialog, boolean isBack) {
                dialog.dismiss();
                if (forceOffline) {
                    showForcedOffline();
                }
            }
        };
        new SingleTipsDialog(activity, title, content, btnText, dialogStyleId, allowCancel, listener).show();
    }

    /**
     * The flag stops a second dialog while one is open. Confirming clears the flag and runs the
     * logout notification. The timer is paused even when the dialog was already showing.
     */
    public void showTimeLimitLogout() {
        if (!timeLimitDialogShowing) {
            timeLimitDialogShowing = true;
            Activity activity = (Activity) appContext;
            int dialogStyleId = ResourceUtil.getStyleId(appContext, "dialog");
            String title = "温馨提示";
            String content = "您处于禁用时间段登陆，系统将强制下线休息，请合理安排游戏时间，注意休息。";
            String btnText = "确定";
            boolean allowCancel = true;
            SingleTipsDialog.SingleSubmitListener listener = new SingleTipsDialog.SingleSubmitListener() {
                @Override
                public void onResult(Dialog dialog, boolean isBack) {
                    timeLimitDialogShowing = false;
                    dialog.dismiss();
                    instance.onLogoutSuccess();
                }
            };
            new SingleTipsDialog(activity, title, content, btnText, dialogStyleId, allowCancel, listener).show();
        }
        if (onlineTimer != null) {
            onlineTimer.pause();
        }
    }

    /**
     * Shows the privacy policy page in an agreement dialog, passing false as the last setting.
     */
    public void showRiskDialog(Activity activity) {
        String title = "温馨提示";
        String url = AppConfig.PRIVACY_POLICY_URL;
        int styleId = ResourceUtil.getStyleId(activity, "dialog");
        new AgreementDialog(activity, title, url, styleId, false).show();
    }

    /**
     * Uses the same guard flag and text as showTimeLimitLogout, but confirming only closes the
     * dialog without logging out; the timer is paused either way.
     */
    public void showForcedOffline() {
        if (!timeLimitDialogShowing) {
            timeLimitDialogShowing = true;
            Activity activity = (Activity) appContext;
            int dialogStyleId = ResourceUtil.getStyleId(appContext, "dialog");
            String title = "温馨提示";
            String content = "您处于禁用时间段登陆，系统将强制下线休息，请合理安排游戏时间，注意休息。";
            String btnText = "确定";
            boolean allowCancel = true;
            SingleTipsDialog.SingleSubmitListener listener = new SingleTipsDialog.SingleSubmitListener() {
                @Override
                public void onResult(Dialog dialog, boolean isBack) {
                    timeLimitDialogShowing = false;
                    dialog.dismiss();
                }
            };
            new SingleTipsDialog(activity, title, content, btnText, dialogStyleId, allowCancel, listener).show();
        }
        if (onlineTimer != null) {
            onlineTimer.pause();
        }
    }

    public void setOnlineTimingEnabled(boolean enabled) {
        onlineTimingEnabled = enabled;
    }

    /**
     * Every event is reported to the server first; only role creation and level-up also go to
     * analytics. SdkApi receives serverName before roleId, an order different from this method's
     * own parameters.
     */
    public void reportRoleEvent(Activity activity, RoleEvents.RoleEventType eventType, String serverId, String roleId, String serverName, String roleName, int roleLevel, String payload) {
        SdkApi.reportRoleEvent(activity, eventType, serverId, serverName, roleId, roleName, roleLevel, payload);
        switch (eventType) {
            case TYPE_CREATE_ROLE:
                AnalyticsSdk.reportCreateRole(roleName);
                break;

            case TYPE_UPGRADE_ROLE:
                AnalyticsSdk.reportRoleLevelUp(roleLevel);
                break;
            default:
                break;
        }
    }

    /**
     * Returns silently when there is no context or no logged-in session. Preferences keep one
     * date, one role ID and a list of item IDs, so that each item is reported at most once per
     * role per day.
     */
    public void reportItemExposure(Context context, String serverId, String roleId, String itemId) {
        if (context == null || instance == null || session == null || instance == null) {
            return;
        }

        final PreferenceStore prefs = PreferenceStore.create(context);

        // 1. 读取本地存储的日期
        String localDate = prefs.getString("localDate");

        // 2. 校验本地存储的角色ID
        String localRoleId = prefs.getString("localRoleId");
        Logger.logError("", "localRoleId:" + localRoleId);
        // A different role ID clears the reported list and stores the new ID; the first call only
        // stores the ID.
        if (!StrUtil.isEmpty(localRoleId)) {
            if (!localRoleId.equals(roleId)) {
                // 角色ID不一致，清空上报列表
                prefs.remove("reportProductList");
                prefs.remove("localRoleId");
                prefs.putString("localRoleId", roleId);
            }
        } else {
            prefs.putString("localRoleId", roleId);
        }

        // 3. 获取当前日期
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        Date now = new Date(System.currentTimeMillis());
        String currentDate = dateFormat.format(now);

        if (currentDate.equals(localDate)) {
            // 日期一致，校验道具是否已上报
            String reportList = prefs.getString("reportProductList");
            String checkMsg = "";
            if (!StrUtil.isEmpty(reportList)) {
                new ArrayList<>();
                // The stored list is parsed as a JSON string array. For example, ["a","b"] with
                // itemId "b" returns without reporting.
                List list = new Gson().fromJson(reportList, new TypeToken<List<String>>() {
                }.getType());
                boolean contains = list.contains(itemId);

                if (contains) {
                    checkMsg = "当日已上报该道具曝光，停止上报";
                    Logger.logError("", checkMsg);
                    return;
                } else {
                    checkMsg = "当日未上报该道具曝光，开始上报";
                }
            } else {
                checkMsg = "未上报道具曝光，开始上报";
            }
            Logger.logError("", checkMsg);
        } else {
            Logger.logError("", "当前日期与存储日期不同");
            // 日期不同，更新本地日期并清空上报列表
            prefs.putString("localDate", dateFormat.format(now));
            prefs.remove("reportProductList");
        }

        // 调用SDK上报
        SdkApi.showGame(context, serverId, roleId, itemId);
    }

}
