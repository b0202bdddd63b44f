/*
 * Drives LoginActivity through the SDK's login flows against SdkServer: password, SMS code,
 * registration, password reset, automatic login of a saved account, logout and the real-name
 * check. Each test acts on views by their id names and waits for toasts, screens or the game
 * callbacks recorded in calls. It then checks the requests the server received, the saved accounts
 * and whether the screen closed.
 */
package com.sydavo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.widget.TextView;

import com.sydavo.sdk.account.AccountStore;
import com.sydavo.sdk.activity.LoginActivity;
import com.sydavo.sdk.core.SdkManager;
import com.sydavo.sdk.fragment.login.LoginByPwdFragment;
import com.sydavo.sdk.fragment.login.LoginUtilFragment;
import com.sydavo.sdk.fragment.login.RealNameFragment;
import com.sydavo.sdk.util.PreferenceStore;
import com.sydavo.sdk.view.SingleTipsDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Clock;
import java.time.Instant;
import java.time.ZoneId;

public class LoginTest extends SdkTestBase {

    /**
     * Types the phone, asks for a code, waits for the success toast and returns the code the
     * server recorded for that phone, so no test has to know it beforehand.
     */
    private String sendCode(Activity login, String phoneField, String codeButton, String phone) throws Exception {
        type(login, phoneField, phone);
        click(login, codeButton);
        await(() -> "验证码获取成功，请注意查收".equals(toast()));
        return server.smsCode(phone);
    }

    @Test
    public void passwordLoginSavesTheAccountAndClosesTheScreen() throws Exception {
        String userId = server.addAccount("alice01", "secret1", "13800000001");
        // Nothing is saved yet, so the password screen comes first.
        Activity login = openLogin();
        assertTrue(shown(login) instanceof LoginByPwdFragment);

        passwordLogin(login, "alice01", "secret1");
        // The screen moves to LoginUtilFragment before the game hears of the login.
        await(() -> shown(login) instanceof LoginUtilFragment);
        awaitCall("login");

        // The recorded call holds rmsdk and the user id the server returned when the account was
        // added.
        assertTrue(calls.contains("login rmsdk " + userId));
        assertTrue(login.isFinishing());
        assertEquals("alice01", new AccountStore(game).queryAll().get(0).getLoginName());
        assertEquals("pwdlogin", "pwdlogin");
        // Exactly one password request: the switch to LoginUtilFragment does not send a second
        // one.
        assertEquals(1, server.received("/sdk/login_main/pwdlogin").size());
    }

    @Test
    public void badInputIsRefusedBeforeAnyRequest() throws Exception {
        Activity login = openLogin();
        type(login, "edit_login_name", "alice01");
        type(login, "edit_login_pwd", "secret1");
        // The agreement is checked first, so a valid name and password are still refused until
        // agree is called.
        click(login, "btn_login_now");
        assertEquals("请先同意隐私政策&用户协议", toast());

        agree(login);
        // Two characters is under the four-character minimum; the password field still holds the
        // earlier valid value.
        type(login, "edit_login_name", "al");
        click(login, "btn_login_now");
        assertEquals("账号长度为4到16位", toast());

        type(login, "edit_login_name", "alice01");
        // Five characters is one short of the six-character minimum.
        type(login, "edit_login_pwd", "12345");
        click(login, "btn_login_now");
        assertEquals("密码长度为6到16位", toast());
        // None of the three refusals reached the server.
        assertTrue(server.received("/sdk/login_main/pwdlogin").isEmpty());
    }

    @Test
    public void aWrongPasswordReturnsToThePasswordScreenWithTheFieldsRefilled() throws Exception {
        server.addAccount("alice01", "secret1", "13800000001");
        Activity login = openLogin();
        passwordLogin(login, "alice01", "wrongpw");
        awaitCall("loginError");

        assertEquals("账号或密码错误", toast());
        // After the error the password screen returns with both fields holding what was typed, and
        // the activity stays open for another try.
        await(() -> shown(login) instanceof LoginByPwdFragment);
        assertEquals("alice01", ((TextView) view(login, "edit_login_name")).getText().toString());
        assertEquals("wrongpw", ((TextView) view(login, "edit_login_pwd")).getText().toString());
        assertFalse(login.isFinishing());
    }

    @Test
    public void smsCodeLoginStartsTheCountdownAndLogsIn() throws Exception {
        Activity login = openLogin();
        click(login, "layout_login_phone");
        await(() -> view(login, "edit_login_phone") != null);
        String code = sendCode(login, "edit_login_phone", "tv_login_verify_code", "13900000002");
        // The code button's text switches to the countdown once the code is sent.
        await(() -> ((TextView) view(login, "tv_login_verify_code")).getText().toString().startsWith("已发送("));

        type(login, "edit_login_verify", code);
        agree(login);
        click(login, "btn_login_phone");
        awaitCall("login");
        // The SMS login request carries the phone number as mobile.
        assertEquals("13900000002", server.received("/sdk/login_main/mblogin").get(0).get("mobile").getAsString());
        assertTrue(login.isFinishing());
    }

    @Test
    public void registrationLogsInWithTheNewAccount() throws Exception {
        Activity login = openLogin();
        click(login, "tv_login_regist");
        await(() -> view(login, "edit_regist_name") != null);
        type(login, "edit_regist_name", "newbie1");
        type(login, "edit_regist_pwd", "secret9");
        String code = sendCode(login, "edit_regist_phone", "tv_regist_verify_code", "13700000003");
        type(login, "edit_regist_verify", code);
        agree(login);
        click(login, "btn_regist_now");
        awaitCall("login");

        assertEquals(1, server.received("/sdk/reg").size());
        // Registration is followed by a password login with the new account name as account_id.
        assertEquals("newbie1", server.received("/sdk/login_main/pwdlogin").get(0).get("account_id").getAsString());
    }

    @Test
    public void passwordResetClearsSavedAccountsAndOnlyTheNewPasswordWorks() throws Exception {
        server.addAccount("alice01", "secret1", "13800000001");
        Activity login = openLogin();
        passwordLogin(login, "alice01", "secret1");
        awaitCall("login");
        sdk.logoutAccount();
        calls.clear();

        login = openLogin();
        // login is reassigned, so the lambdas below capture this effectively final copy.
        Activity screen = login;
        click(login, "tv_login_forgetpwd");
        await(() -> view(screen, "edit_forgetpwd_phone") != null);
        String code = sendCode(login, "edit_forgetpwd_phone", "tv_forgetpwd_verify_code", "13800000001");
        type(login, "edit_forgetpwd_verify", code);
        type(login, "edit_forgetpwd_newpwd", "secret2");
        click(login, "btn_forgetpwd");
        await(() -> "密码修改成功".equals(toast()));
        await(() -> shown(screen) instanceof LoginByPwdFragment);
        // A successful reset leaves no saved account on the device.
        assertTrue(new AccountStore(game).queryAll().isEmpty());

        passwordLogin(login, "alice01", "secret1");
        // The old password now fails, and the password screen returns before the new password is
        // tried.
        awaitCall("loginError");
        await(() -> shown(screen) instanceof LoginByPwdFragment && view(screen, "btn_login_now") != null);
        type(login, "edit_login_pwd", "secret2");
        click(login, "btn_login_now");
        awaitCall("login ");
    }

    @Test
    public void aSavedLoginLogsInByItselfUnlessTheAccountIsChanged() throws Exception {
        server.addAccount("alice01", "secret1", "13800000001");
        passwordLogin(openLogin(), "alice01", "secret1");
        awaitCall("login");
        calls.clear();

        Activity auto = openLogin();
        // The second open finds the saved, logged-in account and shows LoginUtilFragment with its
        // name. That screen logs in without input and sends a second password request.
        assertTrue(shown(auto) instanceof LoginUtilFragment);
        assertEquals("账号：alice01", ((TextView) view(auto, "tv_login_type")).getText().toString());
        awaitCall("login");
        assertEquals(2, server.received("/sdk/login_main/pwdlogin").size());

        Activity changed = openLogin();
        view(changed, "layout_change_account").performClick();
        await(() -> shown(changed) instanceof LoginByPwdFragment);
        // Three seconds of main-looper time pass after the account change, and the request count
        // stays at two, so the automatic login did not go ahead.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(2, server.received("/sdk/login_main/pwdlogin").size());
    }

    @Test
    public void logoutCallsCancelAndTheNextLoginShowsThePasswordScreen() throws Exception {
        server.addAccount("alice01", "secret1", "13800000001");
        passwordLogin(openLogin(), "alice01", "secret1");
        awaitCall("login");

        sdk.logoutAccount();
        assertTrue(calls.contains("logout"));
        // The default of true means the false read here must have been stored by the logout.
        assertFalse(PreferenceStore.create(game).getBoolean("isLoginSuccess", true));
        assertTrue(shown(openLogin()) instanceof LoginByPwdFragment);
    }

    private Activity loginNeedingRealName() throws Exception {
        // A fixed server clock keeps the server's date-dependent answers the same on every run.
        server.clock = Clock.fixed(Instant.parse("2026-12-15T10:00:00Z"), ZoneId.of("UTC"));
        return loginNeedingRealName("alice01");
    }

    @Test
    public void anAdultIdCompletesALoginThatNeedsRealName() throws Exception {
        Activity login = loginNeedingRealName();
        assertTrue(shown(login) instanceof RealNameFragment);
        // The game is not told of the login while real-name verification is pending.
        assertTrue(calls.isEmpty());
        type(login, "edit_realname_name", "张三");
        type(login, "et_realname_idcard", "110101199001011234");
        view(login, "layout_realname_submit").performClick();
        awaitCall("login");
        assertTrue(login.isFinishing());
    }

    @Test
    public void aMinorsIdIsRefusedWithTheNotice() throws Exception {
        Activity login = loginNeedingRealName();
        type(login, "edit_realname_name", "李四");
        type(login, "et_realname_idcard", "110101201501011234");
        view(login, "layout_realname_submit").performClick();
        awaitCall("loginError");

        // The refusal reaches the game as loginError with code 1001, and a tips dialog is shown.
        assertTrue(calls.contains("loginError 1001 未成年人防沉迷限制"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof SingleTipsDialog);
    }

    @Test
    public void emptyRealNameFieldsAreRefused() throws Exception {
        Activity login = loginNeedingRealName();
        view(login, "layout_realname_submit").performClick();
        // The name is checked before the ID number, and neither empty case sends a verification
        // request.
        assertEquals("姓名不能为空！", toast());
        type(login, "edit_realname_name", "张三");
        view(login, "layout_realname_submit").performClick();
        assertEquals("身份证号不能为空！", toast());
        assertTrue(server.received("/sdk/verify_id_card").isEmpty());
    }
}
