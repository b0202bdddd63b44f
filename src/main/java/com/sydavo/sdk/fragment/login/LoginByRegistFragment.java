/*
 * Drives the account registration screen: it inflates the layout, finds the inputs, refills them
 * from values saved in the shared controller.userInfo, and binds the click listeners. Requesting a
 * code passes the typed phone to SdkApi.sendVerifyCode. On success, message 10 on the fragment's
 * handler reschedules itself once per second to count the send button down. Registering validates
 * the inputs, writes them into controller.userInfo and switches to LoginUtilFragment, while the
 * login link switches to LoginByPwdFragment; both remove pending countdown messages. Registering
 * needs the agreement box ticked, and its state is kept in PreferenceStore under loginAgreement.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sydavo.sdk.activity.LoginActivity;
import com.sydavo.sdk.api.ErrorInfo;
import com.sydavo.sdk.callback2.UserCallback;
import com.sydavo.sdk.core.AppConfig;
import com.sydavo.sdk.core.SdkApi;
import com.sydavo.sdk.fragment.BaseFragment;
import com.sydavo.sdk.util.ResourceUtil;
import com.sydavo.sdk.util.PreferenceStore;
import com.sydavo.sdk.util.Logger;
import com.sydavo.sdk.util.StrUtil;
import com.sydavo.sdk.view.AgreementDialog;

public class LoginByRegistFragment extends BaseFragment implements LoginActivity.LoginKeyDownListener {

    //验证码倒计时（秒）
    private int countdown;

    /**
     * Set true when a code request succeeds and false again when the countdown reaches its end.
     */
    private boolean codeSent = false;

    /**
     * Login type copied from controller.userInfo by restoreState; the value 1 makes initViews
     * refill the four inputs from the fields below.
     */
    private int savedFlag;
    /**
     * Form values: restoreState fills them from saved user info, the register click listener
     * overwrites them from the inputs, and doRegist reads them.
     */
    private String account, password, mobile, verifyCode;

    private EditText nameInput;
    private EditText pwdInput;
    private EditText phoneInput;
    private EditText verifyInput;

    private ImageView showPwdIcon;
    private TextView sendCodeView;
    private TextView loginView;
    private LinearLayout registButton;

    private LinearLayout agreementLayout;
    private CheckBox agreementCheck;
    private TextView agreementText;

    /**
     * Result object kept from the last successful code request.
     */
    public ErrorInfo smsSession;

    /**
     * Phone trimmed from the input when the send-code view is clicked; sendVerifyCode reads it, so
     * it can differ from mobile, which is read only when register is clicked.
     */
    private String phone;


    /**
     * One timestamp shared by every debounced listener, so an accepted click on one view also
     * blocks the others for the next second.
     */
    protected long lastClickTime = 0;

    //防抖
    protected boolean isClickAllowed() {
        // Accepts a click only if more than 1000 ms have passed since the last accepted one.
        // Because lastClickTime starts at 0, the first click always passes. After a click accepted
        // at 5000 ms, a click at 5800 ms is refused, and one at 6001 ms is accepted and becomes
        // the new reference.
        if (System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    private void initViews() {
        // Ids are looked up by name through ResourceUtil, so the layout inflated in onCreateView
        // must define every name used below.
        nameInput = findView(ResourceUtil.getViewId(hostActivity, "edit_regist_name"));
        pwdInput = findView(ResourceUtil.getViewId(hostActivity, "edit_regist_pwd"));
        phoneInput = findView(ResourceUtil.getViewId(hostActivity, "edit_regist_phone"));
        verifyInput = findView(ResourceUtil.getViewId(hostActivity, "edit_regist_verify"));
        showPwdIcon = findView(ResourceUtil.getViewId(hostActivity, "iv_regist_showpwd"));
        sendCodeView = findView(ResourceUtil.getViewId(hostActivity, "tv_regist_verify_code"));
        loginView = findView(ResourceUtil.getViewId(hostActivity, "tv_regist_login"));
        registButton = findView(ResourceUtil.getViewId(hostActivity, "btn_regist_now"));

        agreementLayout = findView(ResourceUtil.getViewId(hostActivity, "layout_agreement"));
        agreementCheck = findView(ResourceUtil.getViewId(hostActivity, "cb_agreement"));
        agreementText = findView(ResourceUtil.getViewId(hostActivity, "tv_agreement"));

        // Restores the checkbox from the value its click listener stores, defaulting to unchecked.
        PreferenceStore preferenceStore = PreferenceStore.create(hostActivity);
        boolean isCheck = preferenceStore.getBoolean("loginAgreement", false);
        agreementCheck.setChecked(isCheck);

        // The send-code view starts clickable; a successful request disables it until the
        // countdown finishes.
        sendCodeView.setClickable(true);

        String content = "《隐私政策&用户协议》";
        agreementText.setText(content);

        //1：有已保存的注册信息
        if (savedFlag == 1) {
            // savedFlag and these fields were set by restoreState, which onActivityCreated runs
            // just before this method.
            nameInput.setText(account);
            pwdInput.setText(password);
            phoneInput.setText(mobile);
            verifyInput.setText(verifyCode);
        }
        // Listeners are bound last, after every view field is assigned, because they dereference
        // those fields.
        this.bindListeners();
    }

    /**
     * 获取验证码
     */
    private void sendVerifyCode(final String loginWay) {

        // The counter is reset before the request, so each successful request restarts the display
        // from 60 seconds.
        countdown = 60;

        // phone must be set by the send-code click listener first; an empty value only shows a
        // toast and sends nothing.
        if (!StrUtil.isEmpty(phone)) {
            SdkApi.sendVerifyCode(phone, loginWay, new UserCallback() {
                @Override
                public void onFailure(String code, String msg) {
                    // A failure shows the returned message and leaves the send view clickable, so
                    // the user can try again.
                    controller.showToast(msg);
                    Logger.print("---------------" + msg);
                }

                @Override
                public void onSuccess(ErrorInfo sms) {
                    //10：倒计时消息
                    handler.sendEmptyMessageDelayed(10, 1000);
                    // Together with the delayed message above, this locks the send view until
                    // handleMessage counts down to zero; the first tick arrives one second after
                    // success.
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

    /**
     * 恢复状态
     */
    private void restoreState() {
        // Type 1 means registration fields were saved in userInfo. They are copied here and the
        // type is reset to 0, so one save is restored only once.
        savedFlag = controller.userInfo.getLoginType();

        if (savedFlag == 1) {
            account = controller.userInfo.getAccount();
            password = controller.userInfo.getPassword();
            mobile = controller.userInfo.getPhone();
            verifyCode = controller.userInfo.getVerifyCode();
            controller.userInfo.setLoginType(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports only the first back press (repeat count 0) as handled; other keys and repeated
        // events return false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                Logger.logError("", "倒计时：" + countdown);
                // Runs once per second. Starting from 60, the ticks show 59 down to 0, and the
                // tick after the one showing 0 restores the clickable label, so the view stays
                // locked for about 61 seconds.
                if (countdown > 0) {
                    countdown--;
                    sendCodeView.setTextSize(12);
                    String countStr = String.format("已发送(%s秒)", countdown);
                    sendCodeView.setText(countStr);
                    // The chain reschedules itself; gotoPwdLogin and doRegist remove pending
                    // message 10 to end it when leaving the screen.
                    handler.sendEmptyMessageDelayed(10, 1000);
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

        // restoreState must run before initViews, which reads savedFlag and the restored fields to
        // fill the inputs.
        restoreState();
        this.initViews();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container; the fragment framework
        // attaches the returned view.
        View fragmentContainer = inflater.inflate(ResourceUtil.getLayoutId(hostActivity, "rm_fragment_login_by_regist"), container, false);
        return fragmentContainer;
    }

    /**
     * 切换密码可见与不可见
     */
    public void togglePasswordVisibility(EditText pwdView) {

        TransformationMethod transformationMethod = pwdView.getTransformationMethod();

        // HideReturnsTransformationMethod means the text is shown, so it becomes masked and the
        // icon is swapped, and PasswordTransformationMethod does the reverse. Any other method, or
        // none, returns early and leaves the field and the cursor unchanged.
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

    protected void gotoPwdLogin() {
        BaseFragment loginByPwdFragment = new LoginByPwdFragment();
        // Queues message 3 on the new fragment's handler before switching, for that fragment to
        // handle.
        loginByPwdFragment.handler.sendEmptyMessage(3);
        //切换到密码登录
        switchFragment(loginByPwdFragment);
        // Ends this fragment's countdown chain, so no later tick updates views of the replaced
        // screen.
        handler.removeMessages(10);
    }

    /*******************************注册***********************************/

    protected void doRegist() {

        // Precondition: account and password must be non-null, as the register click listener
        // leaves them, or this line throws. These two checks repeat the listener's own.
        if (account.length() < 4) {
            controller.showToast("账号长度为4到16位");
            return;
        }

        if (password.length() < 6) {
            controller.showToast("密码长度为6到16位");
            return;
        }

        // The phone and the code are only checked for emptiness.
        if (StrUtil.isEmpty(mobile)) {
            controller.showToast("请填写手机号");
            return;
        }

        if (StrUtil.isEmpty(verifyCode)) {
            controller.showToast("请填写验证码");
            return;
        }

        LoginUtilFragment loginUtilFragment = new LoginUtilFragment();
        // The form reaches LoginUtilFragment through the shared controller.userInfo. Setting
        // loginType 0 keeps restoreState from refilling a form from these values.
        controller.userInfo.setLoginType(0);
        controller.userInfo.setAccount(account);
        controller.userInfo.setPassword(password);
        controller.userInfo.setPhone(mobile);
        controller.userInfo.setVerifyCode(verifyCode);
        controller.userInfo.setUserName("usnStr");
        controller.userInfo.setLoginWay("1");
        switchFragment(loginUtilFragment);
        handler.removeMessages(10);
    }


    public void bindListeners() {
        // The eye icon toggles the password field on every click, with no debounce.
        showPwdIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePasswordVisibility(pwdInput);
            }
        });
        sendCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClickAllowed()) {
                    // The phone is captured at click time into phone, which sendVerifyCode then
                    // reads.
                    phone = phoneInput.getText().toString().trim();
                    sendVerifyCode(AppConfig.LOGIN_WAY_1);
                }
            }
        });
        registButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClickAllowed()) {
                    // Registration needs the agreement box ticked; otherwise only a toast is shown
                    // and the inputs are not read.
                    boolean isChecked = agreementCheck.isChecked();
                    if(isChecked){
                        // Trimmed input replaces any values restoreState copied into these fields.
                        account = nameInput.getText().toString().trim();
                        password = pwdInput.getText().toString().trim();
                        mobile = phoneInput.getText().toString().trim();
                        verifyCode = verifyInput.getText().toString().trim();

                        // Checked before doRegist, which repeats the checks; for example, a
                        // 3-character account stops at the first toast.
                        if (account.length() < 4) {
                            controller.showToast("账号长度为4到16位");
                            return;
                        }

                        if (password.length() < 6) {
                            controller.showToast("密码长度为6到16位");
                            return;
                        }

                        doRegist();
                    }else {
                        Toast.makeText(hostActivity, "请先同意隐私政策&用户协议", Toast.LENGTH_SHORT).show();

                    }

                }
            }
        });
        loginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClickAllowed()) {
                    gotoPwdLogin();
                }
            }
        });
        agreementCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferenceStore ps = PreferenceStore.create(hostActivity);
                // The new checked state is stored on every click, so initViews restores it the
                // next time the screen is built.
                ps.putBoolean("loginAgreement", agreementCheck.isChecked());
            }
        });
        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isClickAllowed()){
                    // Shows AppConfig.PRIVACY_POLICY_URL in an AgreementDialog that uses the
                    // dialog style resource.
                    new AgreementDialog(hostActivity, "温馨提示", AppConfig.PRIVACY_POLICY_URL, ResourceUtil.getStyleId(hostActivity, "dialog"), false).show();
                }
            }
        });
    }


}
