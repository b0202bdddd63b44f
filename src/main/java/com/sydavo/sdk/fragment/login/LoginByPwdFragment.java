/*
 * Password login screen of the login flow. onActivityCreated calls restoreLoginState first, which
 * reads the pending login type and credentials from controller.userInfo; initViews then uses them
 * to prefill the account and password fields. Otherwise it falls back to controller.loginAccount
 * and to SdkManager's last typed values. Each login route, whether password, one-tap, WeChat or
 * TapTap, fills controller.userInfo with a login type, a login way and credentials, then switches
 * to LoginUtilFragment. Two preference flags persist across builds: "loginAgreement" mirrors the
 * agreement checkbox, and "loginRememberPwd" decides whether a WeChat or TapTap account ("3" or
 * "5") is prefilled.
 */
package com.sydavo.sdk.fragment.login;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sydavo.sdk.activity.LoginActivity;
import com.sydavo.sdk.callback2.SmsCallback;
import com.sydavo.sdk.callback2.TokenCallback;
import com.sydavo.sdk.callback2.ValidateCallback;
import com.sydavo.sdk.core.AppConfig;
import com.sydavo.sdk.core.SdkManager;
import com.sydavo.sdk.fragment.BaseFragment;
import com.sydavo.sdk.util.PreferenceStore;
import com.sydavo.sdk.util.ResourceUtil;
import com.sydavo.sdk.util.StrUtil;
import com.sydavo.sdk.view.AgreementDialog;

/**
 * 密码登录
 */
public class LoginByPwdFragment extends BaseFragment implements LoginActivity.LoginKeyDownListener {
    private EditText nameEdit, pwdEdit;
    private ImageView showPwdIcon;
    private TextView forgetPwdText, agreementText;
    private TextView registText;
    private LinearLayout loginButton, phoneLayout, wxLayout, taptapLayout, agreementLayout, umButton;
    private CheckBox agreementCheckBox;
    /**
     * Copied from controller.userInfo by restoreLoginState; in this class only doLogin sets the
     * value 1, so 1 means this view is being rebuilt after a password login attempt.
     */
    private int loginType;
    /**
     * accountName and rememberedPassword double as the values doLogin submits; the login button
     * overwrites them with the trimmed field text before calling it.
     */
    private String rememberedType, rememberedAccount, rememberedPassword,
            accountName, extraInfo;
    /**
     * Shared by every guarded click handler, so a click on any of them blocks all the others for
     * the next second too.
     */
    protected long lastClickTime = 0L;

    /**
     * 界面初始化
     */
    private void initViews() {
        nameEdit = findView(ResourceUtil.getViewId(hostActivity, "edit_login_name"));
        pwdEdit = findView(ResourceUtil.getViewId(hostActivity, "edit_login_pwd"));
        showPwdIcon = findView(ResourceUtil.getViewId(hostActivity, "iv_login_showpwd"));
        forgetPwdText = findView(ResourceUtil.getViewId(hostActivity, "tv_login_forgetpwd"));
        registText = findView(ResourceUtil.getViewId(hostActivity, "tv_login_regist"));
        loginButton = findView(ResourceUtil.getViewId(hostActivity, "btn_login_now"));
        umButton = findView(ResourceUtil.getViewId(hostActivity, "btn_login_um"));
        phoneLayout = findView(ResourceUtil.getViewId(hostActivity, "layout_login_phone"));
        wxLayout = findView(ResourceUtil.getViewId(hostActivity, "layout_login_wx"));
        taptapLayout = findView(ResourceUtil.getViewId(hostActivity, "layout_login_taptap"));
        agreementLayout = findView(ResourceUtil.getViewId(hostActivity, "layout_agreement"));
        agreementCheckBox = findView(ResourceUtil.getViewId(hostActivity, "cb_agreement"));
        agreementText = findView(ResourceUtil.getViewId(hostActivity, "tv_agreement"));

        //读取同意记录
        PreferenceStore preferenceStore = PreferenceStore.create(hostActivity);
        // Restores the checkbox from the value saved by its own click listener, defaulting to
        // unchecked on first run.
        agreementCheckBox.setChecked(preferenceStore.getBoolean("loginAgreement", false));

        if (controller.wxEnabled) {
            wxLayout.setVisibility(View.VISIBLE);
        } else {
            wxLayout.setVisibility(View.GONE);
        }
        if (controller.tapEnabled) {
            taptapLayout.setVisibility(View.VISIBLE);
        } else {
            taptapLayout.setVisibility(View.GONE);
        }
        if (controller.uverifyEnabled) {
            umButton.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the hidden one-tap button still keeps its space in
            // the layout.
            umButton.setVisibility(View.INVISIBLE);
        }

        //判断登录过的账号、密码、记住密码状态，从本地获取
        if (loginType == 1) {
            // Returning from a password attempt: rememberedType is the login way restored from
            // userInfo. Only ways "3" and "5", which the WeChat and TapTap routes write, clear
            // both fields when the remember flag is off; any other way refills what was submitted.
            if ((rememberedType.equals("3")||rememberedType.equals("5"))&&!preferenceStore.getBoolean("loginRememberPwd", false)){
                nameEdit.setText("");
                pwdEdit.setText("");
            }else{
                nameEdit.setText(rememberedAccount);
                pwdEdit.setText(rememberedPassword);
            }
        } else {
            // With no pending attempt the stored account is used; if it is null both fields keep
            // the text from the layout.
            if (controller.loginAccount != null) {
                if (controller.loginAccount.getLoginWay().equals("3")||controller.loginAccount.getLoginWay().equals("5")){
                    // The WeChat and TapTap routes both write false to this flag, and doLogin and
                    // the one-tap route write true, so the last route used decides whether a
                    // "3"/"5" account is shown.
                    if (!preferenceStore.getBoolean("loginRememberPwd",false)){
                        nameEdit.setText("");
                        pwdEdit.setText("");
                    }else{
                        nameEdit.setText(controller.loginAccount.getLoginName());
                        pwdEdit.setText(controller.loginAccount.getUserPwd());
                    }
                }else{
                    // SdkManager.typedAccount and typedPassword are written on every login button press,
                    // so text typed in an earlier attempt takes precedence over the stored account
                    // name and password.
                    if (!StrUtil.isEmpty(SdkManager.typedAccount)) {
                        // Example: typedAccount "abcd" with a stored login name "user01" shows
                        // "abcd"; an empty typedAccount shows "user01". The password field is
                        // decided on its own in the same way.
                        nameEdit.setText(SdkManager.typedAccount);
                    } else {
                        nameEdit.setText(controller.loginAccount.getLoginName());
                    }
                    if (!StrUtil.isEmpty(SdkManager.typedPassword)) {
                        pwdEdit.setText(SdkManager.typedPassword);
                    } else {
                        pwdEdit.setText(controller.loginAccount.getUserPwd());
                    }
                }
            }

        }

        agreementText.setText("《隐私政策&用户协议》");
        //添加事件
        bindListeners();
    }

    /**
     * Must run before initViews, which branches on loginType. Resetting the type to 0 means only
     * the first rebuild after a password attempt takes the remembered-values branch; later
     * rebuilds use the stored account.
     */
    private void restoreLoginState() {
        loginType = controller.userInfo.getLoginType();
        if (loginType == 1) {
            accountName = controller.userInfo.getAccount();
            rememberedPassword = controller.userInfo.getPassword();
            rememberedType = controller.userInfo.getLoginWay();
            rememberedAccount = controller.userInfo.getAccount();
            controller.userInfo.setLoginType(0);
        }
    }

    /**
     * 显示密码
     */
    public void togglePasswordVisibility(EditText editText) {
        // Toggles between the two transformations and swaps the eye icon to match; any other
        // transformation returns early with nothing changed.
        TransformationMethod currentMethod = editText.getTransformationMethod();
        if (currentMethod instanceof HideReturnsTransformationMethod) {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showPwdIcon.setBackgroundResource(ResourceUtil.getMipmapId(hostActivity, "rm_chakanpwd"));
        } else if (currentMethod instanceof PasswordTransformationMethod) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showPwdIcon.setBackgroundResource(ResourceUtil.getMipmapId(hostActivity, "rm_buchakan"));
        } else {
            return;
        }
        // Puts the cursor after the last character, e.g. after 6 for "abc123", so the toggle
        // leaves the caret at the end of the text.
        editText.setSelection(editText.getText().toString().length());
    }

    /**
     * 忘记密码
     */
    protected void openForgetPwd() {
        // The message is posted to the new fragment's handler before switchFragment, so the
        // handler gets it no matter how long the switch takes.
        LoginForgetPwdFragment forgetPwdFragment = new LoginForgetPwdFragment();
        forgetPwdFragment.handler.sendEmptyMessage(1);
        switchFragment(forgetPwdFragment);

        //记住密码保存状态
        PreferenceStore preferenceStore = PreferenceStore.create(hostActivity);
        // Clearing the flag here means a later rebuild shows a stored WeChat or TapTap account
        // with empty fields.
        preferenceStore.putBoolean("loginRememberPwd", false);
    }

    /**
     * 登录
     */
    protected void doLogin() {
        // The login button already rejects an account shorter than 4 and a password shorter than 6
        // characters, so these empty checks matter only when doLogin is reached without that
        // listener.
        if (StrUtil.isEmpty(accountName)) {
            controller.showToast("请填写账号");
        } else {
            if (StrUtil.isEmpty(rememberedPassword)) {
                controller.showToast("请填写密码");
            } else {
                LoginUtilFragment loginFragment = new LoginUtilFragment();
                // All userInfo fields are written before switchFragment, so LoginUtilFragment can
                // read a complete request; type 1 is also what restoreLoginState looks for when
                // this view is rebuilt.
                controller.userInfo.setLoginType(1);
                controller.userInfo.setAccount(accountName);
                controller.userInfo.setPassword(rememberedPassword);
                controller.userInfo.setUserName(accountName);
                controller.userInfo.setLoginWay("1");
                switchFragment(loginFragment);

                //记住密码保存状态
                PreferenceStore preferenceStore = PreferenceStore.create(hostActivity);
                preferenceStore.putBoolean("loginRememberPwd", true);
            }
        }
    }

    /**
     * 一键登录
     */
    protected void loginWithUm() {
        // The callback runs later; on success userInfo gets type 6 and way "4" with the token
        // before the switch, and on error the failure goes to controller.onLoginFailure.
        controller.umVerifyLogin(hostActivity, new TokenCallback() {
            @Override
            public void onSuccess(String token, String tid) {
                LoginUtilFragment loginFragment = new LoginUtilFragment();
                controller.userInfo.setLoginType(6);
                controller.userInfo.setUmToken(token);
                controller.userInfo.setUserName("umLogin");
                controller.userInfo.setLoginWay("4");
                switchFragment(loginFragment);
            }

            @Override
            public void onError(int status, String msg) {
                controller.onLoginFailure(status, msg);
            }
        });
        //记住密码保存状态
        PreferenceStore preferenceStore = PreferenceStore.create(hostActivity);
        // Written right after the request starts, not in onSuccess, so the flag is true even if
        // the one-tap login then fails.
        preferenceStore.putBoolean("loginRememberPwd", true);
    }

    /**
     * 手机号登录
     */
    protected void openPhoneLogin() {
        // Needs no agreement check: the phone button listener calls this without looking at the
        // checkbox.
        LoginByPhoneFragment phoneFragment = new LoginByPhoneFragment();
        phoneFragment.handler.sendEmptyMessage(1);
        switchFragment(phoneFragment);
    }

    /**
     * 微信登录
     */
    protected void loginWithWechat() {
        // On success userInfo gets type 4 and way "3", with the union id used as the user name;
        // cancel only shows a toast and leaves userInfo unchanged.
        controller.wxLogin(hostActivity, "", new ValidateCallback() {
            @Override
            public void onSuccess(String unionId, String accessToken, String transactionId) {
                LoginUtilFragment loginFragment = new LoginUtilFragment();
                controller.userInfo.setLoginType(4);
                controller.userInfo.setWxUnionId(unionId);
                controller.userInfo.setWxToken(accessToken);
                controller.userInfo.setUserName(unionId);
                controller.userInfo.setLoginWay("3");
                switchFragment(loginFragment);
            }

            @Override
            public void onError(int status, String msg) {
                controller.onLoginFailure(status, msg);
            }

            @Override
            public void onCancel() {
                controller.showToast("授权取消");
            }
        });
        //记住密码保存状态
        PreferenceStore preferenceStore = PreferenceStore.create(hostActivity);
        // Set as soon as the request starts, whatever its result, so a stored WeChat account is
        // shown with empty fields on the next build.
        preferenceStore.putBoolean("loginRememberPwd", false);
    }

    /**
     * TapTap登录
     */
    protected void loginWithTapTap() {
        // Works like the WeChat route but writes type 5 and way "5" and the TapTap union id and
        // token.
        controller.tapLogin(hostActivity, new SmsCallback() {
            @Override
            public void onSuccess(String unionId, String accessToken, String transactionId) {
                LoginUtilFragment tapFragment = new LoginUtilFragment();
                controller.userInfo.setLoginType(5);
                controller.userInfo.setTapUnionId(unionId);
                controller.userInfo.setTapToken(accessToken);
                controller.userInfo.setUserName(unionId);
                controller.userInfo.setLoginWay("5");
                switchFragment(tapFragment);

            }

            @Override
            public void onCancel() {
                controller.showToast("授权取消");
            }

            @Override
            public void onError(int status, String msg) {
                controller.onLoginFailure(status, msg);
            }

        });
        //记住密码保存状态
        PreferenceStore preferenceStore = PreferenceStore.create(hostActivity);
        preferenceStore.putBoolean("loginRememberPwd", false);
    }

    /**
     * 注册
     */
    protected void openRegister() {
        // Like the phone route, registration needs no agreement check, but this path also clears
        // the remember flag.
        LoginByRegistFragment fragment = new LoginByRegistFragment();
        fragment.handler.sendEmptyMessage(1);
        switchFragment(fragment);

        //记住密码保存状态
        PreferenceStore preferenceStore = PreferenceStore.create(hostActivity);
        preferenceStore.putBoolean("loginRememberPwd", false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: loginType and the remembered values must be restored before initViews
        // reads them.
        restoreLoginState();
        initViews();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(ResourceUtil.getLayoutId(hostActivity, "rm_fragment_login_by_pwd"), container, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true only for the first back key press (repeat count 0); held-key repeats and
        // all other keys return false.
        return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
    }

    protected boolean checkClickInterval() {
        // Strictly more than 1000 ms is required, and a rejected click does not move the
        // timestamp. Example: with lastClickTime at t, clicks at t+800 and t+1000 are refused and
        // one at t+1200 passes. The first click always passes because lastClickTime starts at 0.
        if ((System.currentTimeMillis() - lastClickTime) > 1000) {
            lastClickTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * 添加事件
     */
    public void bindListeners() {
        // The visibility toggle is the one listener with no interval guard, so it reacts to every
        // tap.
        showPwdIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //控制密码显示
                togglePasswordVisibility(pwdEdit);
            }
        });

        forgetPwdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkClickInterval()) {
                    //忘记密码
                    openForgetPwd();
                }
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkClickInterval()) {
                    if (agreementCheckBox.isChecked()) {
                        // The typed values are written before the length checks, so even input
                        // rejected as too short is prefilled the next time this view is built.
                        SdkManager.typedAccount = nameEdit.getText().toString().trim();
                        SdkManager.typedPassword = pwdEdit.getText().toString().trim();
                        accountName = nameEdit.getText().toString().trim();
                        rememberedPassword = pwdEdit.getText().toString().trim();

                        // Only lower bounds are tested here. Example: "abc" (3 characters) gets
                        // the account toast; "abcd" with "12345" gets the password toast; "abcd"
                        // with "123456" reaches doLogin.
                        if (accountName.length() < 4) {
                            controller.showToast("账号长度为4到16位");
                        } else {
                            if (rememberedPassword.length() < 6) {
                                controller.showToast("密码长度为6到16位");
                            } else {
                                //登录
                                doLogin();
                            }
                        }
                    } else {
                        Toast.makeText(hostActivity, "请先同意隐私政策&用户协议", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        umButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkClickInterval()) {
                    if (agreementCheckBox.isChecked()) {
                        loginWithUm();
                    } else {
                        Toast.makeText(hostActivity, "请先同意隐私政策&用户协议", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        taptapLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkClickInterval()) {
                    if (agreementCheckBox.isChecked()) {
                        loginWithTapTap();
                    } else {
                        Toast.makeText(hostActivity, "请先同意隐私政策&用户协议", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        //手机号登录
        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkClickInterval()) {
                    openPhoneLogin();
                }
            }
        });

        //微信方式登录
        wxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkClickInterval()) {
                    if (agreementCheckBox.isChecked()) {
                        loginWithWechat();
                    } else {
                        Toast.makeText(hostActivity, "请先同意隐私政策&用户协议", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        //前往注册
        registText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkClickInterval()) {
                    openRegister();
                }
            }
        });

        // By the time onClick runs the checkbox has already toggled, so isChecked gives the new
        // state that is saved.
        agreementCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //保存同意记录
                PreferenceStore preferenceStore = PreferenceStore.create(hostActivity);
                preferenceStore.putBoolean("loginAgreement", agreementCheckBox.isChecked());
            }
        });

        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the agreement dialog is throttled like the login actions but works
                // whether or not the box is checked.
                if (checkClickInterval()) {
                    AgreementDialog dialog = new AgreementDialog(hostActivity, "温馨提示", AppConfig.PRIVACY_POLICY_URL,
                            ResourceUtil.getStyleId(hostActivity, "dialog"), false);
                    dialog.show();
                }
            }
        });
    }
}
