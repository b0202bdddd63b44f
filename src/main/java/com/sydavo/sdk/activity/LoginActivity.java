/*
 * Chooses the first login screen from the saved current account and the stored login-success flag.
 * showFragment then swaps screens so only one is attached at a time. When both are present, the
 * account's login name, password and login way are copied into SdkManager's userInfo before
 * LoginUtilFragment is shown, so that screen starts from them.
 */
package com.sydavo.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.sydavo.sdk.account2.NativeAccount;
import com.sydavo.sdk.core.PrefKeys;
import com.sydavo.sdk.core.SdkManager;
import com.sydavo.sdk.fragment.BaseFragment;
import com.sydavo.sdk.fragment.login.LoginByPwdFragment;
import com.sydavo.sdk.fragment.login.LoginUtilFragment;
import com.sydavo.sdk.util.PreferenceStore;

/**
 * Hosts the login screens. A saved account that is still logged in logs in again by itself
 * (LoginUtilFragment); otherwise the password screen shows. Key presses go to the shown screen
 * first.
 */
public class LoginActivity extends Activity {

    /**
     * Implemented by the login screens; true means the screen used the key.
     */
    public interface LoginKeyDownListener {
        boolean onKeyDown(int keyCode, KeyEvent event);
    }

    private BaseFragment shownFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SdkManager controller = SdkManager.peekInstance();
        // Reloads the saved accounts so loginAccount reflects the database before it is read.
        controller.refreshAccounts();
        NativeAccount account = controller.loginAccount;
        boolean loggedIn = PreferenceStore.create(this).getBoolean(PrefKeys.IS_LOGIN_SUCCESS_KEY, false);
        // Both must hold: a saved account whose flag was cleared by a logout still gets the
        // password screen.
        if (account != null && loggedIn) {
            controller.userInfo.setLoginType(1);
            controller.userInfo.setAccount(account.getLoginName());
            controller.userInfo.setPassword(account.getUserPwd());
            controller.userInfo.setLoginWay(account.getLoginWay());
            showFragment(new LoginUtilFragment());
        } else {
            showFragment(new LoginByPwdFragment());
        }
    }

    public void showFragment(BaseFragment fragment) {
        // The screens look their views up in the whole window, so the old screen leaves first.
        if (shownFragment != null) {
            // commitNow removes the old screen at once, before the new one is added.
            getFragmentManager().beginTransaction().remove(shownFragment).commitNowAllowingStateLoss();
        }
        shownFragment = fragment;
        getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys reach the shown screen only when it implements LoginKeyDownListener. Otherwise, or
        // when the screen returns false, the activity's default handling runs.
        if (shownFragment instanceof LoginKeyDownListener
                && ((LoginKeyDownListener) shownFragment).onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
