/*
 * Checks the SDK's reporting paths and its helper dialogs. The reporting covers role events and
 * item exposures posted to the server, and online-time tracking for a minor; the dialogs are the
 * exit, agreement, splash and progress dialogs. Tests that need an account log in through logIn
 * first, while minorPlaying goes on through the real-name screen and resumes the game so
 * ForegroundWatcher starts timing. Results are read from server.received, from ShadowLog tags,
 * from ShadowDialog's latest dialog and from the shared calls list.
 */
package com.sydavo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.sydavo.sdk.api.RoleEvents;
import com.sydavo.sdk.callback2.LifecycleCallback;
import com.sydavo.sdk.core.AppConfig;
import com.sydavo.sdk.report.OnlineTimeReporter;
import com.sydavo.sdk.util.DialogHelper;
import com.sydavo.sdk.util.ForegroundWatcher;
import com.sydavo.sdk.util.ResourceUtil;
import com.sydavo.sdk.view.AgreementDialog;
import com.sydavo.sdk.view.SingleTipsDialog;
import com.sydavo.sdk.view.SplashDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Clock;
import java.time.Instant;
import java.time.ZoneId;

public class ReportTest extends SdkTestBase {

    /**
     * Registers an account, logs in with its password, waits for the login callback and empties
     * calls so later checks see only what the test itself caused.
     */
    private void logIn() throws Exception {
        server.addAccount("alice01", "secret1", "13800000001");
        passwordLogin(openLogin(), "alice01", "secret1");
        awaitCall("login");
        calls.clear();
    }

    /**
     * True once any log entry under the tag begins with start, looking at every entry logged so
     * far in the test.
     */
    private static boolean logged(String tag, String start) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.startsWith(start));
    }

    @Test
    public void roleEventsPostTheirTypeAndRoleAndReachTheAnalytics() throws Exception {
        server.sdkNotify[1] = 1;
        logIn();
        sdk.reportRoleEvent(game, RoleEvents.RoleEventType.TYPE_CREATE_ROLE, "s1", "role1", "Server One", "Hero", 1, "x");
        sdk.reportRoleEvent(game, RoleEvents.RoleEventType.TYPE_UPGRADE_ROLE, "s1", "role1", "Server One", "Hero", 5, "x");
        await(() -> server.received("/sdk/click_game").size() == 2);

        // The first body carries type create with the server and role fields, and the upgrade
        // event is posted with type upgradation.
        JsonObject created = server.received("/sdk/click_game").get(0);
        assertEquals("create s1 Server One role1 Hero", created.get("type").getAsString() + " "
                + created.get("server_id").getAsString() + " " + created.get("server_name").getAsString() + " "
                + created.get("player_id").getAsString() + " " + created.get("player_name").getAsString());
        assertEquals("upgradation", server.received("/sdk/click_game").get(1).get("type").getAsString());
        // The analytics entries are read from the AppLogEvent log tag. createRole carries the
        // logged-in user id, and levelUp carries the level 5 passed in.
        assertTrue(logged("AppLogEvent", "createRole " + sdk.loginAccount.getUserId()));
        assertTrue(logged("AppLogEvent", "levelUp 5"));
    }

    @Test
    public void anItemIsReportedOncePerDayUntilTheRoleChanges() throws Exception {
        logIn();
        sdk.reportItemExposure(game, "s1", "role1", "item1");
        await(() -> server.received("/sdk/show_game").size() == 1);
        // Waits until the reported product list is saved in preferences, so the repeat call below
        // finds item1 already reported.
        await(() -> !com.sydavo.sdk.util.PreferenceStore.create(game).getString("reportProductList").isEmpty());

        // The repeat of item1 for the same role is skipped and only item2 is posted, making two
        // posts in all. item1 under role2 counts again and becomes the third.
        sdk.reportItemExposure(game, "s1", "role1", "item1");
        sdk.reportItemExposure(game, "s1", "role1", "item2");
        await(() -> server.received("/sdk/show_game").size() == 2);
        sdk.reportItemExposure(game, "s1", "role2", "item1");
        await(() -> server.received("/sdk/show_game").size() == 3);
        assertEquals("item2", server.received("/sdk/show_game").get(1).get("product_id").getAsString());
    }

    /** A minor logs in during play hours, so the SDK times the session. */
    private ForegroundWatcher minorPlaying() throws Exception {
        // The server clock is fixed, so every run sees the same time of day.
        server.clock = Clock.fixed(Instant.parse("2026-12-18T20:30:00Z"), ZoneId.of("UTC"));
        Activity login = loginNeedingRealName("kid0001");
        type(login, "edit_realname_name", "小明");
        type(login, "et_realname_idcard", "110101201501011234");
        view(login, "layout_realname_submit").performClick();
        awaitCall("login");
        // Closes the latest dialog left after the real-name login, so it is not mistaken for the
        // dialogs later tests wait on.
        ShadowDialog.getLatestDialog().dismiss();
        calls.clear();

        // Resuming the game starts online timing. The first /sdk/online_time post, together with
        // useFixedTarget being set, shows the server's interval was taken.
        sdk.handleResume(game);
        await(() -> server.received("/sdk/online_time").size() == 1 && ForegroundWatcher.useFixedTarget);
        // Returns the timing watcher so tests can check its thread state.
        return sdk.onlineTimer;
    }

    @Test
    public void onlineTimeIsReportedPausedAndResumedAndSetsTheNextInterval() throws Exception {
        ForegroundWatcher watcher = minorPlaying();
        // The server's answer set the next interval to 120000 ms.
        assertEquals(120000, ForegroundWatcher.fixedTarget);

        sdk.handlePause(game);
        // Pausing leaves the watcher thread WAITING, and resuming posts online time a second time.
        await(() -> watcher.getState() == Thread.State.WAITING);
        sdk.handleResume(game);
        await(() -> server.received("/sdk/online_time").size() == 2);
        sdk.handlePause(game);
    }

    @Test
    public void anExpiredSessionForcesTheMinorOffline() throws Exception {
        ForegroundWatcher watcher = minorPlaying();
        sdk.handlePause(game);
        // Moves the server clock later, so the next report is answered as an expired session.
        server.clock = Clock.fixed(Instant.parse("2026-12-18T21:05:00Z"), ZoneId.of("UTC"));

        // Reports directly with a new reporter instead of waiting for the watcher. The answer
        // disables the SDK and shows a tips dialog whose button logs out.
        new OnlineTimeReporter(60000, game).report();
        await(() -> ShadowDialog.getLatestDialog() instanceof SingleTipsDialog && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(sdk.sdkEnabled);
        ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getViewId(game, "dialog_secret_submit")).performClick();
        assertEquals("[logout]", calls.toString());
        await(() -> watcher.getState() == Thread.State.WAITING);
    }

    @Test
    public void theExitDialogCallsStartOnConfirmAndFinishOnCancelAndBack() throws Exception {
        LifecycleCallback exit = new LifecycleCallback() {
            @Override
            public void onStart() {
                calls.add("exit");
            }

            @Override
            public void onFinish() {
                calls.add("stay");
            }
        };
        sdk = initSdk();
        calls.clear();
        // A null entry stands for the back key. Over the three rounds the callback should see
        // onStart once and onFinish twice, and each dialog must be closed afterwards.
        for (String button : new String[]{"btn_dialog_exit_mbt", "btn_dialog_exit_cancel", null}) {
            sdk.exitGame(game, exit);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (button == null) {
                dialog.onBackPressed();
            } else {
                dialog.findViewById(ResourceUtil.getViewId(game, button)).performClick();
            }
            assertFalse(dialog.isShowing());
        }
        assertEquals("[exit, stay, stay]", calls.toString());

        // These helper forms take no LifecycleCallback, so calls stays unchanged. Back closes the
        // confirm-only form without running its action.
        DialogHelper.showExitDialog(game);
        ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getViewId(game, "btn_dialog_exit_mbt")).performClick();
        DialogHelper.showExitDialog(game, () -> calls.add("confirm only"));
        ShadowDialog.getLatestDialog().onBackPressed();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("[exit, stay, stay]", calls.toString());
    }

    @Test
    public void theAgreementDialogSwitchesTabsAndCloses() throws Exception {
        sdk = initSdk();
        sdk.showRiskDialog(game);
        AgreementDialog dialog = (AgreementDialog) ShadowDialog.getLatestDialog();
        WebView page = dialog.findViewById(ResourceUtil.getViewId(game, "dialog_tips_content"));
        // The dialog opens on the privacy policy, and the dialog_secret_yhxy tab switches its
        // WebView to the user agreement.
        assertEquals(AppConfig.PRIVACY_POLICY_URL, shadowOf(page).getLastLoadedUrl());
        dialog.findViewById(ResourceUtil.getViewId(game, "dialog_secret_yhxy")).performClick();
        assertEquals(AppConfig.USER_AGREEMENT_URL, shadowOf(page).getLastLoadedUrl());
        dialog.findViewById(ResourceUtil.getViewId(game, "btn_close")).performClick();
        assertFalse(dialog.isShowing());

        // The agreement link on the login screen opens the same dialog type.
        Activity login = openLogin();
        click(login, "tv_agreement");
        assertTrue(ShadowDialog.getLatestDialog() instanceof AgreementDialog);
    }

    @Test
    public void theSplashDialogShowsItsArtAndBackDoesNotCloseIt() {
        SplashDialog splash = new SplashDialog(game, ResourceUtil.getStyleId(game, "dialog"), () -> calls.add("splash"));
        splash.show();
        assertTrue(((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0).isShown());
        // Sends a full back press, key down then key up; the splash must still be showing
        // afterwards.
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(splash.isShowing());
    }

    @Test
    public void theProgressDialogShowsWhileACodeIsRequested() throws Exception {
        Activity login = openLogin();
        click(login, "layout_login_phone");
        await(() -> view(login, "edit_login_phone") != null);
        type(login, "edit_login_phone", "13900000002");
        click(login, "tv_login_verify_code");
        // The progress dialog shows right after the click, before the code request is answered. It
        // is kept in a local so the wait below checks that same dialog.
        assertTrue(DialogHelper.progressDialog.isShowing());
        Dialog progress = DialogHelper.progressDialog;
        await(() -> !progress.isShowing());
        assertEquals(1, server.received("/api/send").size());
    }
}
