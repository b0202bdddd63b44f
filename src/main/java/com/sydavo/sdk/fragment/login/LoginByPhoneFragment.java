/*
 * Drives login with a phone number and an SMS code. onActivityCreated first loads any saved login
 * state, then finds the views, pre-fills them and binds click handlers. The code button requests
 * an SMS and starts a once-per-second countdown through the handler, while the login button copies
 * the inputs into the SdkManager user info and hands over to LoginUtilFragment. Other buttons
 * switch to password login, registration or WeChat login, and each switch removes pending
 * countdown messages. Clicks share a one-second debounce, and SMS and WeChat login require the
 * agreement box to be checked.
 */
package com.sydavo.sdk.fragment.login;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sydavo.sdk.activity.LoginActivity;
import com.sydavo.sdk.api.ErrorInfo;
import com.sydavo.sdk.callback2.UserCallback;
import com.sydavo.sdk.callback2.ValidateCallback;
import com.sydavo.sdk.core.AppConfig;
import com.sydavo.sdk.core.SdkApi;
import com.sydavo.sdk.fragment.BaseFragment;
import com.sydavo.sdk.util.Logger;
import com.sydavo.sdk.util.PreferenceStore;
import com.sydavo.sdk.util.ResourceUtil;
import com.sydavo.sdk.util.StrUtil;
import com.sydavo.sdk.view.AgreementDialog;

public class LoginByPhoneFragment extends BaseFragment implements LoginActivity.LoginKeyDownListener {

    private LinearLayout pwdLoginLayout;
    private LinearLayout wxLoginLayout;
    private TextView registText;
    private TextView verifyCodeText;
    private EditText phoneEdit, verifyEdit;
    private LinearLayout phoneLoginButton;
    private LinearLayout agreementLayout;
    private CheckBox agreementCheck;
    private TextView agreementText;
    /**
     * 获取验证码用的手机号，以及登录用的手机号和验证码
     */
    private String phoneNumber, savedPhone, savedVerifyCode;

    /**
     * Login type read from user info; only the value 1 causes the fields to be pre-filled.
     */
    private int savedType;
    /**
     * Seconds left in the resend countdown, reset to 60 on every code request.
     */
    private int countdownSeconds;
    /**
     * True from a successful code request until the countdown reaches zero.
     */
    private boolean codeSent = false;
    /**
     * Time of the last accepted click in milliseconds; starting at 0 lets the first click always
     * pass.
     */
    protected long lastClickTime = 0;
    /**
     * Holds the object returned by the successful send-code call.
     */
    public ErrorInfo verifySession;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(ResourceUtil.getLayoutId(hostActivity, "rm_fragment_login_by_phone"), container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before initViews, which reads savedType, savedPhone and savedVerifyCode to fill
        // the fields.
        loadSavedLogin();
        initViews();
    }

    private void initViews() {
        phoneEdit = findView(ResourceUtil.getViewId(hostActivity, "edit_login_phone"));
        verifyEdit = findView(ResourceUtil.getViewId(hostActivity, "edit_login_verify"));
        verifyCodeText = findView(ResourceUtil.getViewId(hostActivity, "tv_login_verify_code"));
        registText = findView(ResourceUtil.getViewId(hostActivity, "tv_login_regist"));
        phoneLoginButton = findView(ResourceUtil.getViewId(hostActivity, "btn_login_phone"));
        pwdLoginLayout = findView(ResourceUtil.getViewId(hostActivity, "layout_login_pwd"));
        wxLoginLayout = findView(ResourceUtil.getViewId(hostActivity, "layout_login_wx"));
        agreementLayout = findView(ResourceUtil.getViewId(hostActivity, "layout_agreement"));
        agreementCheck = findView(ResourceUtil.getViewId(hostActivity, "cb_agreement"));
        agreementText = findView(ResourceUtil.getViewId(hostActivity, "tv_agreement"));
        PreferenceStore preferenceStore = PreferenceStore.create(hostActivity);
        // Restores the agreement box from the value its click listener stores.
        agreementCheck.setChecked(preferenceStore.getBoolean("loginAgreement", false));
        if (controller.wxEnabled) {
            wxLoginLayout.setVisibility(View.VISIBLE);
        } else {
            wxLoginLayout.setVisibility(View.GONE);
        }
        verifyCodeText.setClickable(true);
        agreementText.setText("《隐私政策&用户协议》");
        // loadSavedLogin has already reset the stored type to 0, so a later visit won't pre-fill
        // unless the type is set to 1 again.
        if (savedType == 1) {
            phoneEdit.setText(savedPhone);
            verifyEdit.setText(savedVerifyCode);
        }
        bindListeners();
    }

    private void requestVerifyCode(final String reason) {
        // The countdown value is reset even when the phone is empty or the request fails; only
        // onSuccess starts the ticks.
        countdownSeconds = 60;
        if (!StrUtil.isEmpty(phoneNumber)) {
            SdkApi.sendVerifyCode(phoneNumber, reason, new UserCallback() {
                @Override
                public void onSuccess(ErrorInfo errorInfo) {
                    // First tick one second later; the code button stays unclickable until the
                    // countdown ends.
                    handler.sendEmptyMessageDelayed(12, 1000);
                    verifyCodeText.setClickable(false);
                    controller.showToast("验证码获取成功，请注意查收");
                    codeSent = true;
                    verifySession = errorInfo;
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    controller.showToast(errorMsg);
                }
            }, hostActivity);
        } else {
            controller.showToast("请输入手机号");
        }
    }

    /**
     * 读取保存的登录状态；状态为 1 时带出手机号和验证码，并将状态重置为 0。
     */
    private void loadSavedLogin() {
        savedType = controller.userInfo.getLoginType();
        if (savedType == 1) {
            savedPhone = controller.userInfo.getPhone();
            savedVerifyCode = controller.userInfo.getVerifyCode();
            // Resetting keeps the same saved code from being pre-filled again on the next visit.
            controller.userInfo.setLoginType(0);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 12 is the countdown tick. Starting from 60, each tick decrements, shows the new
        // value and schedules the next, so the label goes from 59 down to 0; the tick after 0
        // re-enables the button, clears codeSent and restores the label, about 61 seconds after
        // the request.
        switch (msg.what) {
            case 12:
                int seconds = countdownSeconds;
                Logger.logError("", "倒计时：" + seconds);
                if (countdownSeconds > 0) {
                    countdownSeconds -= 1;
                    verifyCodeText.setTextSize(12);
                    verifyCodeText.setText(String.format("已发送(%s秒)", countdownSeconds));
                    handler.sendEmptyMessageDelayed(12, 1000);
                } else {
                    verifyCodeText.setClickable(true);
                    codeSent = false;
                    verifyCodeText.setText("获取验证码");
                }
                break;
        }
        return false;
    }

    /**
     * 短信验证码登录
     */
    protected void loginByPhone() {
        // Both values must be non-empty; otherwise the phone is checked first, so with both empty
        // only the phone prompt appears.
        if (!StrUtil.isEmpty(savedPhone) && !StrUtil.isEmpty(savedVerifyCode)) {
            LoginUtilFragment utilFragment = new LoginUtilFragment();
            // Writes the SMS credentials, with type 2 and login way "2", into the shared user info
            // before switching to LoginUtilFragment.
            controller.userInfo.setLoginType(2);
            controller.userInfo.setPhone(savedPhone);
            controller.userInfo.setVerifyCode(savedVerifyCode);
            controller.userInfo.setAccount(savedPhone);
            controller.userInfo.setLoginWay("2");
            switchFragment(utilFragment);
            // Stops the countdown so no tick updates this fragment's views after it is replaced.
            handler.removeMessages(12);
            PreferenceStore preferenceStore = PreferenceStore.create(hostActivity);
            preferenceStore.putBoolean("loginRememberPwd", true);
        } else if (StrUtil.isEmpty(savedPhone)) {
            controller.showToast("请填写手机号");
        } else if (StrUtil.isEmpty(savedVerifyCode)) {
            controller.showToast("请填写验证码");
        }
    }

    protected void goToPwdLogin() {
        LoginByPwdFragment loginByPwdFragment = new LoginByPwdFragment();
        // Message 2 is queued on the new fragment's own handler before it is shown, so that
        // fragment's handleMessage receives it.
        loginByPwdFragment.handler.sendEmptyMessage(2);
        switchFragment(loginByPwdFragment);
        handler.removeMessages(12);
    }

    protected void goToRegister() {
        LoginByRegistFragment loginByRegistFragment = new LoginByRegistFragment();
        loginByRegistFragment.handler.sendEmptyMessage(2);
        switchFragment(loginByRegistFragment);
        handler.removeMessages(12);
        PreferenceStore preferenceStore = PreferenceStore.create(hostActivity);
        // Registration clears the remember-password flag, while SMS login sets it.
        preferenceStore.putBoolean("loginRememberPwd", false);
    }

    protected void loginByWeChat() {
        // On success the WeChat openId is stored both as union id and as account, with type 4 and
        // login way "3", before handing over to LoginUtilFragment.
        controller.wxLogin(hostActivity, "", new ValidateCallback() {
            @Override
            public void onSuccess(String openId, String token, String account) {
                LoginUtilFragment loginUtilFragment = new LoginUtilFragment();
                controller.userInfo.setLoginType(4);
                controller.userInfo.setWxUnionId(openId);
                controller.userInfo.setWxToken(token);
                controller.userInfo.setAccount(openId);
                controller.userInfo.setLoginWay("3");
                switchFragment(loginUtilFragment);
                handler.removeMessages(12);
            }

            @Override
            public void onError(int code, String msg) {
                // Reports the failure to the SDK as well as showing it to the user.
                controller.onLoginFailure(code, msg);
                controller.showToast(msg);
            }

            @Override
            public void onCancel() {
                controller.showToast("授权取消");
            }
        });
        // Runs right after wxLogin is called rather than inside a callback, so the flag is cleared
        // whatever the outcome.
        PreferenceStore preferenceStore = PreferenceStore.create(hostActivity);
        preferenceStore.putBoolean("loginRememberPwd", false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the first back press (repeat count 0) so back does not leave this screen; other
        // keys and repeats are passed on.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }
        return false;
    }

    protected boolean isClickAllowed() {
        long currentTime = System.currentTimeMillis();
        long diff = currentTime - lastClickTime;
        // Requires strictly more than one second, so a click exactly 1000 ms after the last
        // accepted one is rejected. Rejected clicks leave lastClickTime unchanged, and the timer
        // is shared by every button, so tapping one blocks the others for a second.
        if (diff > 1000) {
            lastClickTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    public void bindListeners() {

        verifyCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClickAllowed()) {
                    // The number is read at click time and kept in phoneNumber for
                    // requestVerifyCode.
                    phoneNumber = phoneEdit.getText().toString().trim();
                    requestVerifyCode(AppConfig.LOGIN_WAY_2);
                }
            }
        });

        phoneLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClickAllowed()) {
                    // SMS and WeChat login both need the agreement box; password login and
                    // registration do not.
                    if (agreementCheck.isChecked()) {
                        savedPhone = phoneEdit.getText().toString().trim();
                        savedVerifyCode = verifyEdit.getText().toString().trim();
                        loginByPhone();
                    } else {
                        Toast.makeText(hostActivity, "请先同意隐私政策&用户协议", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

        pwdLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClickAllowed()) {
                    goToPwdLogin();
                }

            }
        });

        wxLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClickAllowed()) {
                    if (agreementCheck.isChecked()) {
                        loginByWeChat();
                    } else {
                        Toast.makeText(hostActivity, "请先同意隐私政策&用户协议", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

        registText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClickAllowed()) {
                    goToRegister();
                }
            }
        });

        // Not debounced, so every toggle is stored under loginAgreement, which initViews reads on
        // the next visit.
        agreementCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceStore preferenceStore = PreferenceStore.create(hostActivity);
                preferenceStore.putBoolean("loginAgreement", agreementCheck.isChecked());
            }
        });
        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClickAllowed()) {
                    new AgreementDialog(hostActivity, "温馨提示", AppConfig.PRIVACY_POLICY_URL, ResourceUtil.getStyleId(hostActivity, "dialog"), false).show();
                }
            }
        });
    }
}
