/*
 * Runs the login or registration chosen on an earlier screen and shows a waiting page while it
 * runs. loadLoginState copies the chosen type and its inputs from controller.userInfo into fields.
 * updateLoginTitle sets the page text and schedules a handler message two seconds later. When that
 * message arrives, performLogin sends the matching SdkApi request. A successful reply saves a
 * NativeAccount, stores the user id in preferences and passes the reply to handleLoginResult; a
 * failed reply reports the failure and switches back to an input fragment. The shared running flag
 * is cleared by the change-account tap, and the delayed message, each request and each success
 * callback check it first.
 */
package com.sydavo.sdk.fragment.login;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sydavo.sdk.account2.BannerItem;
import com.sydavo.sdk.account2.NativeAccount;
import com.sydavo.sdk.api.ServerResponse;
import com.sydavo.sdk.activity.LoginActivity;
import com.sydavo.sdk.callback2.PayResultCallback;
import com.sydavo.sdk.callback2.StatusCallback;
import com.sydavo.sdk.core.SdkApi;
import com.sydavo.sdk.core.SdkManager;
import com.sydavo.sdk.fragment.BaseFragment;
import com.sydavo.sdk.thirdparty.AnalyticsSdk;
import com.sydavo.sdk.util.Logger;
import com.sydavo.sdk.util.PreferenceStore;
import com.sydavo.sdk.util.ResourceUtil;

//切换登录，注册的工具
public class LoginUtilFragment extends BaseFragment implements LoginActivity.LoginKeyDownListener {
    /**
     * Once cleared, nothing in this fragment sets it back to true. A cleared flag stops the
     * delayed message, any request not yet sent and any reply that has not yet been handled.
     */
    private boolean running = true;
    /**
     * Message code that startAutoLogin posts and handleMessage matches, so other messages on the
     * shared handler are passed straight to the base class.
     */
    private int autoLoginWhat = 100;
    private TextView loginTypeView; // 登录类型
    private TextView accountView; // 显示账号/登录中

    /**
     * Chooses both which fields loadLoginState fills and which request performLogin sends. Fields
     * that belong to other types stay null.
     */
    private int loginType = 0; // 0是注册,1是账号登录,2是手机登录，3是找回密码(没使用),4是微信登录，5是tap授权登录,
    // 6是一键登录
    private String account; // 登录类别为1时的 账号
    private String phone; // 登录类别为2时的 手机号
    private String password; // 登录类别为1时的密码
    private String code; // 登录类别为2时的 验证码
    private String loginWay; // 登陆类别为1 的，登录方式
    private String wechatUnionId; // 微信登录
    private String wechatToken; // 微信登录,没用
    private String taptapUnionId; // taptap授权登录
    private String taptapToken; // taptap授权登录,没用
    private String oneKeyToken; // 一键登录，用户的登录token

    private String pendingAccount;

    private LinearLayout changeAccountLayout; // 切换账号布局

    /**
     * Only the fields of the current type are read. For example, type 4 fills wechatUnionId and
     * wechatToken and leaves account, phone and password null.
     */
    private void loadLoginState() { // 加载从其他登录界面传过来的用户登录参数
        loginType = controller.userInfo.getLoginType();

        if (loginType == 0) { // 0是注册
            account = controller.userInfo.getAccount();
            password = controller.userInfo.getPassword();
            phone = controller.userInfo.getPhone();
            code = controller.userInfo.getVerifyCode();
        } else if (loginType == 1) { // 1是账号登录
            account = controller.userInfo.getAccount();
            password = controller.userInfo.getPassword();
            loginWay = controller.userInfo.getLoginWay(); // 微信账号登录loginWay=3,tap账号登录loginWay=5
        } else if (loginType == 2) { // 2是手机登录
            phone = controller.userInfo.getPhone();
            code = controller.userInfo.getVerifyCode();
        } else if (loginType == 3) { // 3是找回密码
            phone = controller.userInfo.getPhone();
            code = controller.userInfo.getVerifyCode();
            password = controller.userInfo.getPassword();
        } else if (loginType == 4) { // 4是微信登录
            wechatUnionId = controller.userInfo.getWxUnionId();
            wechatToken = controller.userInfo.getWxToken();
        } else if (loginType == 5) { // 5是tap登录
            taptapUnionId = controller.userInfo.getTapUnionId();
            taptapToken = controller.userInfo.getTapToken();
        } else if (loginType == 6) { // 6是一键登录
            oneKeyToken = controller.userInfo.getUmToken();
        }
    }

    /**
     * Must run after onCreateView has inflated the layout. The text set from account here is
     * replaced by updateLoginTitle, which onActivityCreated calls next.
     */
    private void initViews() {
        loginTypeView = findView(ResourceUtil.getViewId(hostActivity, "tv_login_type"));
        loginTypeView.setText(account);
        accountView = findView(ResourceUtil.getViewId(hostActivity, "tv_login_account"));
        changeAccountLayout = findView(ResourceUtil.getViewId(hostActivity, "layout_change_account"));
        changeAccountLayout.setOnClickListener(changeAccountListener);
    }

    /**
     * If controller holds a pending request task, the first tap only cancels it and clears it, and
     * the page stays as it is. Only a tap with no pending task clears running and returns to the
     * password form, so a delayed message that arrives later does nothing.
     */
    View.OnClickListener changeAccountListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (controller.requestTask != null) {
                controller.requestTask.cancel();
                controller.requestTask = null;
                return;
            }
            running = false;
            changeAccountLayout.setVisibility(View.GONE);
            LoginByPwdFragment loginByPwdFragment = new LoginByPwdFragment();
            switchFragment(loginByPwdFragment);
        }
    };

    /**
     * Handles one of three outcomes in login mode. If isRealName is 2, the real-name page opens
     * and the activity stays open. If realNameResult is 1, the login fails with code 1001 and the
     * user is forced offline. Otherwise the login succeeds. Outside login mode the login succeeds
     * with no real-name or minor checks and online timing is off.
     */
    private void handleLoginResult(BannerItem response, String sdkName, String toastMsg) {
        if (response.getIsFirst() == 1) // 新注册的用户
            AnalyticsSdk.reportRegister(response.getUserId());
        AnalyticsSdk.reportLogin(response.getUserId(), response.getUserName());

        if (controller.loginEnabled) { // 登录模式
            // Example: a reply with isRealName 2 sets oaidReady to true, shows the toast and opens
            // RealNameFragment. The finish call sits in the else branch, so it is skipped and the
            // user stays on the real-name page.
            if (response.getIsRealName() == 2) { // 如果需要实名认证
                controller.oaidReady = true;
                controller.showToast(toastMsg);
                Logger.logError("", "未实名，打开实名认证页");
                RealNameFragment realNameFragment = new RealNameFragment();
                switchFragment(realNameFragment);
            } else { // 不需要强制实名认证
                if (response.getRealNameResult() == 1) { // 如果是未成年
                    controller.oaidReady = false;

                    controller.setOnlineTimingEnabled(false);

                    controller.sdkEnabled = false;
                    controller.onLoginFailure(1001, "未成年人防沉迷限制");
                    controller.showForcedOffline();
                } else { // 不需要实名认证并且不是未成年
                    controller.oaidReady = false;
                    controller.setOnlineTimingEnabled(true);

                    controller.onLoginSuccess(sdkName,
                            response.getUserId(), response.getUserName(), response.getToken());
                    controller.showToast(toastMsg);

                    // An isAdult value of 0 shows the minor notice and turns the static
                    // online-timing flag on. Any other value turns it off.
                    if (response.getIsAdult() == 0) {
                        controller.showMinorNotice(false);
                        SdkManager.onlineTimingActive = true;
                    } else {
                        SdkManager.onlineTimingActive = false;
                    }
                }
                // Runs after both the minor rejection and the normal success, so the login
                // activity closes in either case.
                hostActivity.finish();
            }
        } else { // 不是登录模式
            controller.oaidReady = false;
            controller.setOnlineTimingEnabled(false);
            controller.onLoginSuccess(sdkName,
                    response.getUserId(), response.getUserName(), response.getToken());
            SdkManager.onlineTimingActive = false;
            hostActivity.finish();
        }
        // Written after every branch, including the minor rejection and the redirect to real-name
        // checking.
        PreferenceStore.create(hostActivity).putBoolean("isLoginSuccess", true);
    }

    /**
     * Type 3 has no case here, so its title keeps the text from initViews. The method always ends
     * by scheduling the automatic login.
     */
    private void updateLoginTitle() { // 修改登录界面
        Logger.logError("", "登录type:" + loginType);
        if (loginType == 0) {
            loginTypeView.setText("账号：" + account);
            accountView.setText("正在注册...");
        }
        if (loginType == 1) {
            // When loggedOut is set, the typed account is shown and loginWay is not read.
            if (controller.loggedOut) {
                loginTypeView.setText("账号：" + account);
                accountView.setText("正在登录...");
            } else {
                // Only reached when the user has not logged out. A loginWay of "3" or "5" marks an
                // account created through WeChat or TapTap (see loadLoginState), so the
                // authorized-account title is shown instead of the account name.
                if (loginWay.equals("3")) {
                    loginTypeView.setText("微信授权账号");
                    accountView.setText("登录中...");
                } else if (loginWay.equals("5")) {
                    loginTypeView.setText("TapTap授权账号");
                    accountView.setText("登录中...");
                } else {
                    loginTypeView.setText("账号：" + account);
                    accountView.setText("正在登录...");
                }
            }
        }
        if (loginType == 2) {
            loginTypeView.setText("账号：" + phone);
            accountView.setText("正在登录...");
        }
        if (loginType == 4) {
            loginTypeView.setText("微信授权账号");
            accountView.setText("登录中...");
        }
        if (loginType == 5) {
            loginTypeView.setText("TapTap授权账号");
            accountView.setText("登录中...");
        }
        if (loginType == 6) {
            loginTypeView.setText("一键登录账号");
            accountView.setText("登录中...");
        }
        startAutoLogin();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // running is checked when the message arrives, not when it was sent. A change-account tap
        // during the two-second wait therefore cancels the login. Hiding the layout stops further
        // taps from switching screens once the request is sent.
        if (msg.what == autoLoginWhat) {
            if (running) {
                changeAccountLayout.setVisibility(View.GONE);
                performLogin();
            }
        }
        return super.handleMessage(msg);
    }

    public void startAutoLogin() { // 开始自动登录
        if (running) {
            Logger.logError("", "要执行自动登录对话框！");
            // The two-second delay is the time the user has to tap change account before the
            // request goes out.
            handler.sendEmptyMessageDelayed(autoLoginWhat, 2000);
        }
    }

    /**
     * Sends exactly one request for types 0, 1, 2, 4, 5 and 6. Type 3 goes to resetPassword, which
     * sends nothing, and any other value sends nothing.
     */
    public void performLogin() {
        if (!running) {
            Logger.logError("", "---------------停止---------------");
            return;
        }
        if (loginType == 0) { //0是注册
            Logger.logError("", "---------------你点的注册，账号是：" + account);
            registerAccount();
        } else if (loginType == 1) { //1是登录
            Logger.logError("", "---------------你点的账号登录，账号号是：" + account);
            loginByPassword();
        } else if (loginType == 2) { //2是手机登录
            Logger.logError("", "---------------你点的手机登录，手机号是：" + phone);
            loginByPhone();
        } else if (loginType == 3) { //3是找回密码
            Logger.logError("", "---------------你点的是找回密码：" + phone);
            resetPassword();
        } else if (loginType == 4) { //4是微信登录
            Logger.logError("", "---------------你点的微信登录，unionId是：" + wechatUnionId);
            // 作用：微信授权登录
            loginByWechat();
        } else if (loginType == 5) { //5是taptap登录
            Logger.logError("", "---------------你点的TapTap登录，unionId是：" + taptapUnionId);
            loginByTaptap(); // 作用：TapTap授权登录
        } else if (loginType == 6) { //6是一键登录
            Logger.logError("", "---------------你点的一键登录");
            loginByOneKey();
        }
    }

    private void loginByPhone() { // 手机登录
        if (!running) {
            Logger.print("---------------停止---------------");
            return;
        }
        // On failure, the failure is reported and the phone login form opens, with loginType set
        // to 1 in userInfo.
        SdkApi.loginByMobile(hostActivity, phone, code, new PayResultCallback() {
            @Override
            public void onError(int code, String message) {
                controller.onLoginFailure(code, message);
                controller.showToast(message);
                LoginByPhoneFragment loginByPhoneFragment = new LoginByPhoneFragment();
                controller.userInfo.setAccount(account);
                controller.userInfo.setPassword(password);
                controller.userInfo.setLoginType(1); // 账号登录
                switchFragment(loginByPhoneFragment);
            }

            @Override
            public void onSuccess(BannerItem obj) {
                // A reply that arrives after running was cleared is dropped, so nothing is saved
                // and the activity does not close.
                if (!running) {
                    Logger.print("---------------停止---------------");
                    return;
                }
                // Kept on the controller because RealNameFragment passes controller.loginToken to
                // onLoginSuccess once verification succeeds.
                controller.loginToken = obj.getToken();

                NativeAccount account = new NativeAccount();
                account.setUserId(obj.getUserId());
                account.setUserName(obj.getUserName());
                account.setUserPwd(obj.getPassword());
                account.setUserPhone(obj.getMobile());
                account.setLoginWay(obj.getType());
                // Phone login saves the phone number as the login name.
                account.setLoginName(phone);
                controller.saveAccount(account);

                PreferenceStore.create(hostActivity).putString("userId", obj.getUserId());

                // "rmsdk" is the source name reported for phone, password and registration logins.
                handleLoginResult(obj, "rmsdk", "登录成功");
            }
        });
    }

    private void loginByPassword() { // 通过密码登录
        if (!running) {
            Logger.print("---------------停止---------------");
            return;
        }
        // On failure, account, password and type 1 are written back to userInfo before the
        // password form opens, so it can show the same entry.
        SdkApi.loginByPassword(hostActivity, account, password, new PayResultCallback() {
            @Override
            public void onError(int code, String message) {
                controller.onLoginFailure(code, message);
                controller.showToast(message);
                LoginByPwdFragment loginByPwdFragment = new LoginByPwdFragment();
                controller.userInfo.setAccount(account);
                controller.userInfo.setPassword(password);
                controller.userInfo.setLoginType(1); // 账号登录
                switchFragment(loginByPwdFragment);
            }

            @Override
            public void onSuccess(BannerItem obj) {
                if (!running) {
                    Logger.print("---------------停止---------------");
                    return;
                }
                controller.loginToken = obj.getToken();

                NativeAccount nativeAccount = new NativeAccount();
                nativeAccount.setUserId(obj.getUserId());
                nativeAccount.setUserName(obj.getUserName());
                nativeAccount.setUserPwd(obj.getPassword());
                nativeAccount.setUserPhone(obj.getMobile());
                nativeAccount.setLoginWay(obj.getType());
                // The stored account name differs by path: the typed account here, the phone
                // number for phone login, getUserName for WeChat and TapTap, and getMobile for
                // one-key login.
                nativeAccount.setLoginName(account);
                controller.saveAccount(nativeAccount);

                PreferenceStore.create(hostActivity).putString("userId", obj.getUserId());

                handleLoginResult(obj, "rmsdk", "登录成功");
            }
        });
    }

    private void registerAccount() { // 通过账号注册
        if (!running) {
            Logger.print("---------------停止---------------");
            return;
        }
        // Sends account, password, phone and verification code together. A successful registration
        // does not complete the login by itself.
        SdkApi.register(hostActivity, account, password, phone, code, new StatusCallback() {
            @Override
            public void onError(int code, String message) {
                controller.onLoginFailure(code, message);
                controller.showToast(message);
                LoginByRegistFragment loginByRegistFragment = new LoginByRegistFragment();
                controller.userInfo.setAccount(account);
                controller.userInfo.setPassword(password);
                controller.userInfo.setPhone(phone);
                // Inside this callback the name code refers to the error-code parameter, so the
                // outer field is qualified to write back the verification code.
                controller.userInfo.setVerifyCode(LoginUtilFragment.this.code);
                controller.userInfo.setLoginType(1); // 账号登录
                switchFragment(loginByRegistFragment);
            }

            @Override
            public void onSuccess(ServerResponse info) {
                // Chains into a password login with the same account and password. That login's
                // callbacks then decide the outcome, and they save the account under the typed
                // name.
                loginByPassword();
            }
        });
    }

    private void loginByTaptap() { // 通过tap登录(tap授权)
        if (!running) {
            Logger.print("---------------停止---------------");
            return;
        }
        // Only the union id is sent; the token read in loadLoginState is not passed.
        SdkApi.loginByTap(hostActivity, taptapUnionId, new PayResultCallback() {
            @Override
            public void onError(int code, String message) {
                controller.onLoginFailure(code, message);
                controller.showToast(message);
                LoginByPwdFragment loginByPwdFragment = new LoginByPwdFragment();
                // Writes type 2 into userInfo before the password form opens.
                controller.userInfo.setLoginType(2);
                switchFragment(loginByPwdFragment);
            }

            @Override
            public void onSuccess(BannerItem obj) {
                if (!running) {
                    Logger.print("---------------停止---------------");
                    return;
                }

                controller.loginToken = obj.getToken();

                NativeAccount nativeAccount = new NativeAccount();
                nativeAccount.setUserId(obj.getUserId());
                nativeAccount.setUserName(obj.getUserName());
                nativeAccount.setUserPwd(obj.getPassword());
                nativeAccount.setUserPhone(obj.getMobile());
                nativeAccount.setLoginWay(obj.getType());
                // The user name returned by the server is saved as the login name, because no
                // typed account exists on this path.
                nativeAccount.setLoginName(obj.getUserName());
                controller.saveAccount(nativeAccount);

                PreferenceStore.create(hostActivity).putString("userId", obj.getUserId());

                // The reply is reported under the source name "taptap".
                handleLoginResult(obj, "taptap", "登录成功");
            }
        });
    }

    private void loginByOneKey() { // 一键登录

        if (!running) {
            Logger.print("---------------停止---------------");
            return;
        }
        // Sends the login token that loadLoginState read from userInfo.getUmToken.
        SdkApi.loginByUmeng(hostActivity, oneKeyToken, new PayResultCallback() { // 一键登录
            @Override
            public void onError(int code, String message) {
                controller.onLoginFailure(code, message);
                controller.showToast(message);
                LoginByPwdFragment loginByPwdFragment = new LoginByPwdFragment();
                controller.userInfo.setLoginType(2);
                switchFragment(loginByPwdFragment);
            }

            @Override
            public void onSuccess(BannerItem obj) {
                if (!running) {
                    Logger.print("---------------停止---------------");
                    return;
                }
                controller.loginToken = obj.getToken();

                NativeAccount nativeAccount = new NativeAccount();
                nativeAccount.setUserId(obj.getUserId());
                nativeAccount.setUserName(obj.getUserName());
                nativeAccount.setUserPwd(obj.getPassword());
                nativeAccount.setUserPhone(obj.getMobile());
                nativeAccount.setLoginWay(obj.getType());
                // The mobile number from the reply is saved as the login name.
                nativeAccount.setLoginName(obj.getMobile());
                controller.saveAccount(nativeAccount);

                PreferenceStore.create(hostActivity).putString("userId", obj.getUserId());

                // The reply is reported under the source name "um".
                handleLoginResult(obj, "um", "登录成功");
            }
        });
    }

    private void loginByWechat() { // 通过微信登录(微信授权登录)
        if (!running) {
            Logger.print("---------------停止---------------");
            return;
        }
        // Sends wechatUnionId only; wechatToken is not passed.
        SdkApi.loginByWeChat(hostActivity, wechatUnionId, new PayResultCallback() {
            @Override
            public void onError(int code, String message) {
                controller.onLoginFailure(code, message);
                controller.showToast(message);
                LoginByPwdFragment loginByPwdFragment = new LoginByPwdFragment();
                controller.userInfo.setLoginType(2);
                switchFragment(loginByPwdFragment);
            }

            @Override
            public void onSuccess(BannerItem obj) {
                if (!running) {
                    Logger.print("---------------停止---------------");
                    return;
                }
                controller.loginToken = obj.getToken();

                NativeAccount nativeAccount = new NativeAccount();
                nativeAccount.setUserId(obj.getUserId());
                nativeAccount.setUserName(obj.getUserName());
                nativeAccount.setUserPwd(obj.getPassword());
                nativeAccount.setUserPhone(obj.getMobile());
                nativeAccount.setLoginWay(obj.getType());
                nativeAccount.setLoginName(obj.getUserName());
                controller.saveAccount(nativeAccount);

                PreferenceStore.create(hostActivity).putString("userId", obj.getUserId());

                // The reply is reported under the source name "wechat".
                handleLoginResult(obj, "wechat", "登录成功");
            }
        });
    }

    private void resetPassword() { // 重置密码
        if (!running) {
            Logger.print("---------------停止---------------");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters here. The state must be loaded before the views are bound. The title is
        // set last because it reads both the fields and the views, and it schedules the delayed
        // login.
        loadLoginState();
        initViews();
        updateLoginTitle();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout id is looked up by name through ResourceUtil, not through a generated R
        // constant.
        return inflater.inflate(ResourceUtil.getLayoutId(this.hostActivity, "rm_fragment_logining"),
                container, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for the first back press reports it as handled, so the back key does not
        // leave this page while a login is pending. Repeated presses and other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }
        return false;
    }
}
