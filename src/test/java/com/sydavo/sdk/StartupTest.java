/*
 * Exercises start-up: the privacy guide that SdkManager.initWithGuide shows before calling back,
 * the question dialog raised when the guide is cancelled, and init. Init gets a device id from
 * /sdk/initialization and the config from /sdk/activation. Dialogs are found as Robolectric's
 * latest shown dialog and their buttons are clicked by resource id. The server's request log is
 * counted to show which calls are repeated.
 */
package com.sydavo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.sydavo.sdk.core.SdkManager;
import com.sydavo.sdk.view.DoubleTipsDialog;
import com.sydavo.sdk.view.GuideDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StartupTest extends SdkTestBase {

    /**
     * Robolectric records each dialog shown; this returns the most recent one, so it stays the
     * same until another dialog is shown.
     */
    private Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void privacyGuideIsShownOnceAndAgreeingCallsBack() throws Exception {
        SdkManager.initWithGuide(game, () -> calls.add("guide"));
        Dialog guide = dialog();
        assertTrue(guide instanceof GuideDialog);
        assertTrue(((TextView) guide.findViewById(com.sydavo.sdk.util.ResourceUtil.getViewId(game, "tv_guide_content")))
                .getText().toString().contains("《隐私政策》&《用户协议》"));

        // Confirming both closes the guide and calls back. The callback arrives later, so it is
        // awaited.
        guide.findViewById(com.sydavo.sdk.util.ResourceUtil.getViewId(game, "btn_guide_confirm")).performClick();
        await(() -> calls.contains("guide"));
        assertFalse(guide.isShowing());

        // A second initWithGuide calls back at once and shows no new dialog, so the agreement is
        // remembered from the first run.
        SdkManager.initWithGuide(game, () -> calls.add("second"));
        assertTrue(calls.contains("second"));
        assertTrue(dialog() == guide);
    }

    @Test
    public void cancellingTheGuideAsksAgainAndThinkingAgainKeepsTheGuide() {
        SdkManager.initWithGuide(game, () -> calls.add("guide"));
        Dialog guide = dialog();
        // Cancelling leaves the guide open and shows a DoubleTipsDialog above it.
        guide.findViewById(com.sydavo.sdk.util.ResourceUtil.getViewId(game, "btn_guide_cancel")).performClick();
        Dialog ask = dialog();
        assertTrue(ask instanceof DoubleTipsDialog);

        // dialog_secret_submit closes only the question, leaving the guide showing and the
        // callback not run.
        ask.findViewById(com.sydavo.sdk.util.ResourceUtil.getViewId(game, "dialog_secret_submit")).performClick();
        assertFalse(ask.isShowing());
        assertTrue(guide.isShowing());
        assertTrue(calls.isEmpty());
    }

    @Test
    public void anOaidReadDuringTheGuideStillGetsADeviceId() throws Exception {
        // An oaid is already stored before the guide is confirmed, and init must still come back
        // with a device id made by the server.
        com.sydavo.sdk.util.PreferenceStore.create(game).putString("oaid", "oaid1");
        SdkManager.initWithGuide(game, () -> calls.add("guide"));
        dialog().findViewById(com.sydavo.sdk.util.ResourceUtil.getViewId(game, "btn_guide_confirm")).performClick();
        await(() -> calls.contains("guide"));

        // SdkServer names devices DEV plus a counter that starts at 1000, for example DEV1000 for
        // the first device, so the prefix shows the id came from /sdk/initialization.
        assertTrue(initSdk().getDeviceId().startsWith("DEV"));
    }

    @Test
    public void initGetsTheDeviceIdAppliesTheConfigAndKeepsTheId() throws Exception {
        // The verify block (is_open 1, with an audit channel) makes the SDK take auditCh as its
        // channelId.
        server.verifyOpen = 1;
        server.auditChannelId = "auditCh";
        SdkManager sdk = initSdk();

        assertEquals("[init true]", calls.toString());
        assertTrue(sdk.getDeviceId().startsWith("DEV"));
        assertEquals("auditCh", sdk.channelId);
        // All three logins are on because SdkServer's config sets wxLogin, tapLogin and umLogin to
        // 1 by default.
        assertTrue(sdk.wxEnabled && sdk.tapEnabled && sdk.uverifyEnabled);
        assertEquals(1, server.received("/sdk/initialization").size());

        calls.clear();
        // A second init keeps the device id: /sdk/initialization stays at one request, while
        // /sdk/activation runs again, for two in all.
        initSdk();
        assertEquals(1, server.received("/sdk/initialization").size());
        assertEquals(2, server.received("/sdk/activation").size());
    }

    @Test
    public void aRefusedConfigShowsRetryAndRetrySucceeds() throws Exception {
        // The first activation gets HTTP 500. SdkServer still logs it, which is why two activation
        // requests are counted after the retry.
        server.refuse("/sdk/activation", 1);
        // getInstance and init are used instead of initSdk, so the test supplies its own callback
        // and can see that neither method runs while the retry dialog waits.
        SdkManager sdk = SdkManager.getInstance(game);
        sdk.init(game, false, new com.sydavo.sdk.callback2.ToggleCallback() {
            @Override
            public void onError(int code, String message) {
                calls.add("error");
            }

            @Override
            public void onResult(boolean reviewMode) {
                calls.add("init");
            }
        });
        await(() -> dialog() instanceof DoubleTipsDialog);
        assertTrue(calls.isEmpty());

        // The retry dialog's submit button repeats the activation, which now succeeds and reaches
        // onResult.
        dialog().findViewById(com.sydavo.sdk.util.ResourceUtil.getViewId(game, "dialog_secret_submit")).performClick();
        await(() -> calls.contains("init"));
        assertEquals(2, server.received("/sdk/activation").size());
    }
}
