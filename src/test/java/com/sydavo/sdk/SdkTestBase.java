/*
 * Shared groundwork for the SDK tests. Before each test it resets named static fields by
 * reflection, starts a new SdkServer and points AppConfig's three URLs at it. It also writes the
 * app's meta-data and builds a plain Activity to act as the game. Tests then bring the SDK up
 * through initSdk and openLogin, find and drive views by resource name through ResourceUtil, and
 * call await to run the main looper until asynchronous server answers arrive. Listeners record
 * each callback as a string in calls, which await prints if it times out.
 */
package com.sydavo.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sydavo.sdk.activity.LoginActivity;
import com.sydavo.sdk.callback2.PayViewCallback;
import com.sydavo.sdk.callback2.ToggleCallback;
import com.sydavo.sdk.core.AppConfig;
import com.sydavo.sdk.core.SdkManager;
import com.sydavo.sdk.util.ResourceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.SdkServer;

/**
 * Starts the server stand-in and a plain game Activity, and clears the SDK's process-wide state
 * that Robolectric keeps from one test to the next.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    /**
     * A new server for every test, stopped in stopServer after it.
     */
    protected SdkServer server;
    protected Activity game;
    /**
     * Filled by every listener; each entry is a short string whose first word names the callback.
     */
    protected final List<String> calls = new ArrayList<>();

    @Before
    public void startServerAndGame() throws Exception {
        // This reset runs before anything calls SdkManager.getInstance, so the instance and flags
        // set by a previous test cannot carry over.
        reset(com.sydavo.sdk.core.SdkManager.class, "instance", "appContext", "foregroundContext",
                "verifyHelper", "wxLoginListener", "umLoginListener", "tapLoginListener", "initialized", "configLoaded",
                "onlineTimingEnabled", "onlineTimingActive", "timeLimitDialogShowing", "oaid", "typedAccount", "typedPassword");
        reset(com.sydavo.sdk.account.AccountDatabaseHelper.class, "instance");
        reset(com.sydavo.sdk.util.DialogHelper.class, "progressDialog", "exitDialog");
        reset(com.sydavo.sdk.util.ForegroundWatcher.class, "launchCount", "elapsedMillis", "useFixedTarget", "fixedTarget");
        reset(com.sydavo.sdk.thirdparty.SocialLoginSdk.class, "oneClickDisabled");
        reset(com.sydavo.sdk.wechat.WeChatPay.class, "instance");
        // Clears the grants held in these helper classes, so no earlier login result is picked up.
        com.taptap.sdk.TapLoginHelper.setGrantedProfile(null);
        com.umeng.umverify.UMVerifyHelper.setGrantedToken(null);
        server = new SdkServer();
        // Set before init, so every request of the test goes to this test's server.
        AppConfig.BASE_URL = server.url();
        AppConfig.ADMIN_URL = server.url();
        AppConfig.WX_API_URL = server.url();
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("RM_APP_ID", "app1");
        metaData.putString("RM_GAME_ID", "game1");
        metaData.putString("RM_CHANNEL_ID", "ch1");
        metaData.putString("RM_PACKAGE_ID", "pk1");
        metaData.putString("WX_ID", "wx123");
        metaData.putString("WX_Secret", "wxsecret");
        metaData.putString("TapTap_Client_ID", "tap123");
        metaData.putInt("BC_DEBUG", 1);
        // The meta-data is written into the package info Robolectric keeps for the app; BC_DEBUG
        // is stored as an int and the rest as strings.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Sets each named static field to its type's empty value: "" for String, false for boolean, 0
     * for int and null for anything else. Static fields are set with a null target.
     */
    private static void reset(Class<?> type, String... names) throws ReflectiveOperationException {
        for (String name : names) {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            Class<?> kind = field.getType();
            field.set(null, kind == String.class ? "" : kind == boolean.class ? false : kind == int.class ? 0 : null);
        }
    }

    /** Runs the main looper, moving its clock on, until the condition holds (at most 10 s real time). */
    protected void await(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 10 s of real time in nanoseconds. Each round moves the looper clock 100
        // ms and sleeps 5 ms so background threads can post their answers; a 2100 ms delay
        // therefore needs 21 rounds.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                // The failure message includes the recorded calls and the latest toast, to show
                // how far the flow got.
                throw new AssertionError("condition not reached; calls " + calls + ", toast " + toast());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    /** init as a game calls it, waiting for its answer. */
    protected SdkManager initSdk() throws InterruptedException {
        SdkManager sdk = SdkManager.getInstance(game);
        sdk.init(game, true, new ToggleCallback() {
            @Override
            public void onError(int code, String message) {
                calls.add("initError " + code);
            }

            @Override
            public void onResult(boolean reviewMode) {
                calls.add("init " + reviewMode);
            }
        });
        // Either result counts, because reviewMode comes from the server's config.
        await(() -> calls.contains("init false") || calls.contains("init true"));
        return sdk;
    }

    /** A login listener that writes each call into calls. */
    protected PayViewCallback loginListener() {
        return new PayViewCallback() {
            @Override
            public void onStart() {
                calls.add("loginStart");
            }

            @Override
            public void onPrepared(String userId, String openId, String unionId, String token) {
                calls.add("login " + userId + " " + openId);
            }

            @Override
            public void onCancel() {
                calls.add("logout");
            }

            @Override
            public void onError(int code, String message) {
                calls.add("loginError " + code + " " + message);
            }
        };
    }

    protected static <T extends View> T view(Activity activity, String name) {
        return activity.findViewById(ResourceUtil.getViewId(activity, name));
    }

    protected static void type(Activity activity, String name, String text) {
        ((TextView) view(activity, name)).setText(text);
    }

    /**
     * Idles the looper 2100 ms first, as startPay does, so clicks made in quick succession are
     * more than 2 s apart on the looper clock.
     */
    protected void click(Activity activity, String name) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        view(activity, name).performClick();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected SdkManager sdk;

    protected Activity openLogin() throws Exception {
        // Only the first call initialises the SDK; later calls in the same test reuse it.
        if (sdk == null) {
            sdk = initSdk();
            calls.clear();
        }
        sdk.login(loginListener());
        // The intent is read at once without await, so login must start the activity
        // synchronously.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // Waits until a fragment fills the content area.
        await(() -> shown(login) != null);
        return login;
    }

    /**
     * Installs WeChat as its SDK checks it: signed with the signature that the SDK compares against,
     * with a pay entry and a new enough version in its meta-data.
     */
    protected void installWeChat() throws ReflectiveOperationException {
        // Reads the expected signature from the WeChat SDK's class by reflection, so the installed
        // package matches whatever that class compares against.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        // Integer.MAX_VALUE passes any minimum version check.
        weChat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Integer.MAX_VALUE);
        shadowOf(game.getPackageManager()).installPackage(weChat);
    }

    protected static Fragment shown(Activity activity) {
        // Returns the fragment now placed in the content area, or null if there is none.
        return activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    protected static void agree(Activity login) {
        android.widget.CheckBox box = view(login, "cb_agreement");
        // Clicks only when unchecked, since a click toggles the box.
        if (!box.isChecked()) {
            box.performClick();
        }
    }

    protected void passwordLogin(Activity login, String name, String password) throws Exception {
        type(login, "edit_login_name", name);
        type(login, "edit_login_pwd", password);
        agree(login);
        click(login, "btn_login_now");
    }

    protected void awaitCall(String prefix) throws InterruptedException {
        await(() -> calls.stream().anyMatch(c -> c.startsWith(prefix)));
    }

    /** Logs in with a new account while the config asks for real-name, up to the real-name screen. */
    protected Activity loginNeedingRealName(String name) throws Exception {
        // Set before login, so the config answer asks for real-name verification.
        server.openCertity = 1;
        server.addAccount(name, "secret1", "13800000001");
        Activity login = openLogin();
        passwordLogin(login, name, "secret1");
        // Waits until the real-name screen's submit view exists, which marks the end of this
        // helper's part of the flow.
        await(() -> view(login, "layout_realname_submit") != null);
        return login;
    }
}
