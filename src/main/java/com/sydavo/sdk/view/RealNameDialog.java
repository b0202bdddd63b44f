/*
 * Collects a real name and ID-card number, submits them for verification and applies the outcome
 * to the shared SdkManager. onCreate inflates the portrait layout, fetches the manager with
 * peekInstance and binds the submit button. Each tap runs submitRealName, which checks that both
 * fields are non-blank and calls SdkApi.verifyIdCard with the logged-in account's name and id. The
 * returned result code decides whether login is reported as a success, as failed for a minor, or
 * left pending with the dialog still open.
 */
package com.sydavo.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.sydavo.sdk.account2.AuthState;
import com.sydavo.sdk.callback2.DetailCallback;
import com.sydavo.sdk.core.SdkApi;
import com.sydavo.sdk.core.SdkManager;
import com.sydavo.sdk.util.ResourceUtil;

public class RealNameDialog extends Dialog  implements View.OnClickListener{
    private Activity activity;

    private EditText nameInput;
    private EditText idCardInput;
    private LinearLayout submitButton;

    /**
     * Set in onCreate, so submitRealName relies on the dialog having been created first; it also
     * reads loginAccount and loginToken from this manager.
     */
    public SdkManager sdkManager;

    View rootView;
    LayoutInflater inflater;

    private String accessToken, sessionId, realName, idCard;

    public RealNameDialog(Activity context, int theme) {
        super(context, theme);
        this.activity = context;
        inflater = LayoutInflater.from(context);
    }

    private void bindViews(){

        nameInput =  findViewById(ResourceUtil.getViewId(activity,"edit_realname_name"));
        idCardInput  =  findViewById(ResourceUtil.getViewId(activity,"et_realname_idcard"));
        submitButton = findViewById(ResourceUtil.getViewId(activity, "layout_realname_submit"));
        submitButton.setOnClickListener(this);
    }

    protected void submitRealName() {
        // Input that is empty after trimming shows a toast and stops before any network call, so
        // whitespace-only counts as empty.
        if(nameInput.getText().toString().trim().length() == 0) {
            Toast.makeText(getContext(), "姓名不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        if(idCardInput.getText().toString().trim().length() == 0) {
            Toast.makeText(getContext(), "身份证号不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }

        // The account's user name is sent as the token argument and its user id as the session
        // argument to verifyIdCard.
        accessToken = sdkManager.loginAccount.getUserName();
        sessionId = sdkManager.loginAccount.getUserId();
        realName = nameInput.getText().toString().trim();
        idCard = idCardInput.getText().toString().trim();

        SdkApi.verifyIdCard(activity, realName, idCard, accessToken, sessionId, new DetailCallback() {
            @Override
            public void onError(int code, String errMsg) {
                // On error the message is shown and the dialog stays open, so the user can retry.
                sdkManager.showToast(errMsg);
            }
            @Override
            public void onSuccess(AuthState authState) {

                // Results 0 and 2 take identical paths: a toast, enabling online timing, reporting
                // login success, then setting onlineTimingActive from the expire time.
                if (authState.getResult() == 0){

                    sdkManager.showToast("认证成功");
                    sdkManager.setOnlineTimingEnabled(true);
                    sdkManager.onLoginSuccess("rmsdk", sdkManager.loginAccount.getUserId(),
                            sdkManager.loginAccount.getUserName(), sdkManager.loginToken);

                    // A non-zero expire time leaves onlineTimingActive false; zero shows the minor
                    // notice with false and marks timing active.
                    if (authState.getExpireTime()!= 0){
                        sdkManager.onlineTimingActive = false;
                    }else {
                        sdkManager.showMinorNotice(false);
                        sdkManager.onlineTimingActive = true;
                    }
                }else if(authState.getResult() == 1){
                    // Result 1 disables online timing and the SDK, reports login failure with code
                    // 1001, and shows the minor notice with true.
                    sdkManager.setOnlineTimingEnabled(false);
                    sdkManager.sdkEnabled = false;
                    sdkManager.onLoginFailure(1001, "未成年人防沉迷限制");
                    sdkManager.showMinorNotice(true);
                }else if(authState.getResult() == 2){
                    sdkManager.showToast("认证成功");
                    sdkManager.setOnlineTimingEnabled(true);
                    sdkManager.onLoginSuccess("rmsdk", sdkManager.loginAccount.getUserId(),
                            sdkManager.loginAccount.getUserName(), sdkManager.loginToken);

                    if (authState.getExpireTime()!= 0){
                        sdkManager.onlineTimingActive = false;
                    }else {
                        sdkManager.showMinorNotice(false);
                        sdkManager.onlineTimingActive = true;
                    }

                } else {
                    // Any other result shows the auth URL as a toast and returns before dismiss,
                    // so the dialog stays open.
                    sdkManager.showToast(authState.getAuthUrl());
                    return;
                }

                dismiss();
            }
        });

    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceUtil.getViewId(activity,"layout_realname_submit")) {
            submitRealName();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rootView = inflater.inflate(ResourceUtil.getLayoutId(activity,"rm_dialog_realname_port"), null);
        setContentView(rootView);

        sdkManager = SdkManager.peekInstance();
        this.bindViews();
    }


    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Returns false for every key without calling super, so Dialog's own key handling, back
        // included, is skipped.
        return false;
    }
}
