/*
 * Drives the password reset screen: the user enters a phone number, requests a code, then submits
 * the code with a new password. Requesting a code sends the trimmed phone to SdkApi.sendVerifyCode
 * with LOGIN_WAY_3. On success, message 11 on the fragment's handler counts the send view down
 * once per second. Submitting validates the inputs and calls SdkApi.changePassword. On success the
 * countdown is stopped, controller.clearAccounts runs and the screen switches to
 * LoginByPwdFragment, as the password-login link also does. All debounced listeners share one 1000
 * ms window.
 */
package com.sydavo.sdk.fragment.login;

import android.os.Bundle;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sydavo.sdk.account2.BannerItem;
import com.sydavo.sdk.activity.LoginActivity;
import com.sydavo.sdk.api.ErrorInfo;
import com.sydavo.sdk.callback2.PrepayCallback;
import com.sydavo.sdk.callback2.UserCallback;
import com.sydavo.sdk.core.AppConfig;
import com.sydavo.sdk.core.SdkApi;
import com.sydavo.sdk.fragment.BaseFragment;
import com.sydavo.sdk.util.ResourceUtil;
import com.sydavo.sdk.util.Logger;
import com.sydavo.sdk.util.StrUtil;

public class LoginForgetPwdFragment extends BaseFragment implements LoginActivity.LoginKeyDownListener {

    //验证码倒计时（秒）
    private int countdown;

    /**
     * True from a successful code request until the countdown ends or the password change
     * succeeds.
     */
    private boolean codeSent = false;

    private EditText phoneInput;
    private EditText verifyInput;
    private EditText newPwdInput;

    private TextView sendCodeView;
    private ImageView showPwdIcon;
    private LinearLayout submitButton;
    private LinearLayout pwdLoginButton;

    public ErrorInfo smsSession;
    /**
     * sendPhone is read when a code is requested, and phone when the form is submitted. If the
     * field is edited in between, changePassword gets a different number from the one the code was
     * sent to.
     */
    private String phone, sendPhone;
    private String verifyCode;
    private String newPwd;

    /**
     * One timestamp shared by every debounced listener, so an accepted click on one view blocks
     * the others for a second.
     */
    protected long lastClickTime = 0;

    //防抖
    protected boolean isClickAllowed() {
        // A click is accepted only if more than 1000 ms have passed since the last accepted one.
        // For example, after one at 2000 ms, a click at 2900 ms is refused and one at 3001 ms is
        // accepted.
        if (System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    private void initViews() {
        // Ids are looked up by name through ResourceUtil, so the forget-password layout must
        // define each name.
        phoneInput = findView(ResourceUtil.getViewId(hostActivity, "edit_forgetpwd_phone"));
        verifyInput = findView(ResourceUtil.getViewId(hostActivity, "edit_forgetpwd_verify"));
        newPwdInput = findView(ResourceUtil.getViewId(hostActivity, "edit_forgetpwd_newpwd"));

        sendCodeView = findView(ResourceUtil.getViewId(hostActivity, "tv_forgetpwd_verify_code"));
        showPwdIcon = findView(ResourceUtil.getViewId(hostActivity, "iv_forgetpwd_showpwd"));

        submitButton = findView(ResourceUtil.getViewId(hostActivity, "btn_forgetpwd"));
        pwdLoginButton = findView(ResourceUtil.getViewId(hostActivity, "layout_forgetpwd_pwdlogin"));

        // Starts clickable; a successful code request disables it until the countdown ends.
        sendCodeView.setClickable(true);

        // Bound after every view field is assigned, because the listeners dereference them.
        bindListeners();
    }

    /**
     * 获取验证码
     */
    private void sendVerifyCode(final String loginWay) {
        // Reset before the request, so each successful request counts down again from 60.
        countdown = 60;
        // An empty number only shows a toast; nothing is sent and no countdown starts.
        if (!StrUtil.isEmpty(sendPhone)) {
            SdkApi.sendVerifyCode(sendPhone, loginWay, new UserCallback() {
                @Override
                public void onFailure(String code, String msg) {
                    // A failure shows the returned message and leaves the send view clickable for
                    // another try.
                    controller.showToast(msg);
                }

                @Override
                public void onSuccess(ErrorInfo sms) {
                    //11：倒计时消息
                    handler.sendEmptyMessageDelayed(11, 1000);
                    // Together with the delayed message above, this locks the view until
                    // handleMessage reaches zero; the first tick comes one second later.
                    sendCodeView.setClickable(false);
                    controller.showToast("验证码获取成功，请注意查收");
                    codeSent = true;
                    smsSession = sms;
                }

            }, hostActivity);
        } else {
            controller.showToast("请输入手机号");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean rValue = false;
        // Only the first back press (repeat count 0) is reported as handled; other keys and
        // repeats return false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            rValue = true;
        }
        return rValue;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 11:
                Logger.logError("", "倒计时：" + countdown);
                // Starting from 60, the ticks show 59 down to 0, and the next tick restores the
                // clickable label, so the lock lasts about 61 seconds.
                if (countdown > 0) {
                    countdown--;
                    sendCodeView.setTextSize(12);
                    String countStr = String.format("已发送(%s秒)", countdown);
                    sendCodeView.setText(countStr);
                    // The chain reschedules itself until zero; submitResetPwd's success path and
                    // gotoPwdLogin remove pending message 11 to end it early.
                    handler.sendEmptyMessageDelayed(11, 1000);
                } else {
                    sendCodeView.setClickable(true);
                    codeSent = false;
                    sendCodeView.setText("获取验证码");
                }
                break;
        }
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // No saved values are restored here before the views are found and the listeners bound.
        this.initViews();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment framework attaches the
        // returned view.
        View fragmentContainer = inflater.inflate(ResourceUtil.getLayoutId(hostActivity, "rm_fragment_login_forget_pwd"), container, false);
        return fragmentContainer;
    }

    /**
     * 切换密码可见与不可见
     */
    public void togglePasswordVisibility(EditText pwdView) {

        TransformationMethod transformationMethod = pwdView.getTransformationMethod();

        // A shown password (HideReturns) becomes masked and a masked one becomes shown, with the
        // icon swapped each time. Any other method, or none, returns early and leaves the field
        // and the cursor as they were.
        if (transformationMethod instanceof HideReturnsTransformationMethod) {
            pwdView.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showPwdIcon.setBackgroundResource(ResourceUtil.getMipmapId(hostActivity, "rm_chakanpwd"));
        } else if (transformationMethod instanceof PasswordTransformationMethod) {
            pwdView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showPwdIcon.setBackgroundResource(ResourceUtil.getMipmapId(hostActivity, "rm_buchakan"));
        } else {
            return;
        }

        //光标移到最后
        pwdView.setSelection( pwdView.getText().toString().length());
    }

    protected void submitResetPwd() {
        // Sends the phone, code and new password that the submit listener captured; on error the
        // returned message is shown and the inputs stay as typed.
        SdkApi.changePassword(hostActivity, phone, verifyCode, newPwd, new PrepayCallback() {
            @Override
            public void onError(int errCode, String msg) {
                controller.showToast(msg);
            }

            @Override
            public void onSuccess(BannerItem item) {
                // Clears the countdown state and removes pending message 11, so the label resets
                // at once instead of waiting for a tick.
                codeSent = false;
                countdown = 0;
                sendCodeView.setText("获取验证码");
                handler.removeMessages(11);
                controller.showToast("密码修改成功");
                // Saved accounts are cleared once the password has changed. Message 4 is then
                // queued on the new password-login fragment's handler before switching.
                controller.clearAccounts();
                BaseFragment loginByPwdFragment = new LoginByPwdFragment();
                loginByPwdFragment.handler.sendEmptyMessage(4);
                switchFragment(loginByPwdFragment);
            }
        });
    }

    protected void gotoPwdLogin() {
        BaseFragment loginByPwdFragment = new LoginByPwdFragment();
        // Queues message 4 on the new fragment's handler before switching, for that fragment to
        // handle.
        loginByPwdFragment.handler.sendEmptyMessage(4);
        //切换到密码登录
        switchFragment(loginByPwdFragment);
        // Ends the countdown chain, so no later tick updates views of the replaced screen.
        handler.removeMessages(11);
    }

    public void bindListeners() {
        sendCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isClickAllowed()) {
                    // The number is captured at click time into sendPhone, which sendVerifyCode
                    // reads.
                    sendPhone = phoneInput.getText().toString().trim();
                    sendVerifyCode(AppConfig.LOGIN_WAY_3);
                }
            }
        });
        showPwdIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the new-password field on every click, with no debounce.
                togglePasswordVisibility(newPwdInput);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClickAllowed()) {
                    phone = phoneInput.getText().toString().trim();
                    verifyCode = verifyInput.getText().toString().trim();
                    newPwd = newPwdInput.getText().toString().trim();

                    // Checks run in order: phone present, code present, password at least 6
                    // characters. The first failure shows its toast and nothing is sent. For
                    // example, with phone and code filled, a 5-character password stops at the
                    // third check.
                    if (StrUtil.isEmpty(phone)) {
                        controller.showToast("请输入手机号");
                        return;
                    }

                    if (StrUtil.isEmpty(verifyCode)) {
                        controller.showToast("请填写验证码");
                        return;
                    }

                    if (newPwd.length() < 6) {
                        controller.showToast("密码长度为6到16位");
                        return;
                    }

                    submitResetPwd();
                }
            }
        });
        pwdLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClickAllowed()) {
                    // Leaves for password login and ends the countdown, subject to the shared
                    // one-second debounce.
                    gotoPwdLogin();
                }
            }
        });
    }

}
