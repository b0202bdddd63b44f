/*
 * Collects a real name and ID number after LoginUtilFragment finds that the server requires
 * real-name checking. Submitting checks that neither field is empty, then sends both with the
 * logged-in account's user name and id. Results 0 and 2 complete the login through the controller,
 * and result 1 rejects the user as a minor. In each of these three cases the activity then closes.
 * Any other result shows the returned auth URL text as a toast and keeps the form open.
 */
package com.sydavo.sdk.fragment.login;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sydavo.sdk.account2.AuthState;
import com.sydavo.sdk.activity.LoginActivity;
import com.sydavo.sdk.callback2.DetailCallback;
import com.sydavo.sdk.core.SdkApi;
import com.sydavo.sdk.core.SdkManager;
import com.sydavo.sdk.fragment.BaseFragment;
import com.sydavo.sdk.util.ResourceUtil;

public class RealNameFragment extends BaseFragment implements LoginActivity.LoginKeyDownListener {
    private EditText nameEdit;
    private EditText idCardEdit;
    private LinearLayout submitLayout;

    private String realName;
    private String idCard;
    /**
     * Filled from controller.loginAccount's user name and sent in the token position of
     * verifyIdCard.
     */
    private String sessionToken;
    private String sessionUserId;

    private void initViews() {
        nameEdit = findView(ResourceUtil.getViewId(hostActivity,"edit_realname_name"));
        idCardEdit = findView(ResourceUtil.getViewId(hostActivity,"et_realname_idcard"));
        submitLayout = findView(ResourceUtil.getViewId(hostActivity,"layout_realname_submit"));
        submitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRealName(); // 提交认证
            }
        });
    }

    /**
     * An empty name is reported before the ID number is checked, and each empty field stops the
     * submit. Both fields are trimmed before the checks, so input made only of spaces counts as
     * empty.
     */
    protected void submitRealName() { // 提交认证

        String name = nameEdit.getText().toString().trim();
        if (name.length() == 0) {
            Toast.makeText(getContext(), "姓名不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        String idCard = idCardEdit.getText().toString().trim();
        if (idCard.length() == 0) {
            Toast.makeText(getContext(), "身份证号不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }

        // Read from controller.loginAccount at submit time, so the account must already be set
        // when the user taps submit.
        sessionToken = controller.loginAccount.getUserName();
        sessionUserId = controller.loginAccount.getUserId();
        realName = nameEdit.getText().toString().trim();
        this.idCard = idCardEdit.getText().toString().trim();

        System.out.println("-------------------" + realName);
        System.out.println("-------------------" + sessionUserId);
        // 字段验证没问题
        SdkApi.verifyIdCard(hostActivity, realName, this.idCard,
                sessionToken, sessionUserId, new DetailCallback() {
                    @Override
                    public void onError(int code, String message) {
                        controller.showToast(message);
                    }

                    @Override
                    public void onSuccess(AuthState obj) {

                        // Results 0 and 2 take the same steps.
                        if (obj.getResult() == 0) {//已经实名成功
                            controller.showToast("认证成功");

                            controller.setOnlineTimingEnabled(true);

                            // The token comes from controller.loginToken, which the success
                            // callback in LoginUtilFragment stored before this page opened.
                            controller.onLoginSuccess("rmsdk",
                                    controller.loginAccount.getUserId(),
                                    controller.loginAccount.getUserName(),
                                    controller.loginToken);
                            // An expireTime of 0 shows the minor notice and turns online timing
                            // on. Any other value turns it off.
                            if (obj.getExpireTime() != 0) {
                                SdkManager.onlineTimingActive = false;
                            } else {
                                controller.showMinorNotice(false);
                                SdkManager.onlineTimingActive = true;
                            }

                        } else if (obj.getResult() == 1) {//未成年人,提示，并退出
                            // The minor path reports failure code 1001 and shows the minor notice
                            // in its true form. It then reaches the finish call below, like
                            // results 0 and 2.
                            controller.setOnlineTimingEnabled(false);

                            controller.sdkEnabled = false;
                            controller.onLoginFailure(1001, "未成年人防沉迷限制");
                            controller.showMinorNotice(true);

                        } else if (obj.getResult() == 2) {//无法判断时也登录
                            controller.showToast("认证成功");

                            controller.setOnlineTimingEnabled(true);

                            controller.onLoginSuccess("rmsdk",
                                    controller.loginAccount.getUserId(),
                                    controller.loginAccount.getUserName(),
                                    controller.loginToken);

                            if (obj.getExpireTime() != 0) {
                                SdkManager.onlineTimingActive = false;
                            } else {
                                controller.showMinorNotice(false);
                                SdkManager.onlineTimingActive = true;
                            }
                        } else {
                            // The return skips the finish call, so the user can correct the input
                            // and submit again.
                            controller.showToast(obj.getAuthUrl());
                            return;
                        }
                        hostActivity.finish();

                    }
                });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(ResourceUtil.getLayoutId(this.hostActivity, "rm_fragment_realname_port"),
                container, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves the back key unhandled here, unlike the waiting page, which
        // handles the first back press.
        return false;
    }
}
