/*
 * Applies a session-state check to the shared SDK manager. It turns sdkEnabled on or off and
 * adjusts the online timer, or shows the time-limit logout. A null result or an error changes
 * nothing.
 */
package com.sydavo.sdk.callback;

import android.app.Activity;

import com.sydavo.sdk.api.LoginResult;
import com.sydavo.sdk.core.SdkManager;
import com.sydavo.sdk.callback3.Callback;

public class SessionStateCallback implements Callback<LoginResult> {

    private Activity activity;

    /**
     * 构造函数
     *
     * @param activity Activity 对象
     */
    public SessionStateCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String error) {
    }

    @Override
    public void onSuccess(LoginResult entity) {
        SdkManager sdk = SdkManager.peekInstance();
        if (entity == null) {
            return;
        }
        switch (entity.getResult()) {
            case 0:
                sdk.sdkEnabled = true;
                // Adult value 1 pauses the timer if there is one. Otherwise only the fixed play
                // limit below may change.
                if (entity.getAdult() == 1) {
                    if (sdk.onlineTimer != null) {
                        sdk.onlineTimer.pause();
                    } else {
                        break;
                    }
                } else {
                    // Only 1 to 120 seconds sets a fixed target. For example, 90 becomes 90000 ms,
                    // while 0 or 121 leave the timer as it is.
                    if (entity.getOverTime() > 0 && entity.getOverTime() <= 120) {
                        // 秒转换为毫秒
                        sdk.onlineTimer.useFixedTarget = true;
                        sdk.onlineTimer.fixedTarget = entity.getOverTime() * 1000;
                    }
                }

                break;
            case 1: // session 失效
                sdk.sdkEnabled = false;
                sdk.showTimeLimitLogout();
                break;
            // Result 2 keeps the SDK enabled and pauses the timer without any limit check.
            case 2:
                sdk.sdkEnabled = true;
                if (sdk.onlineTimer != null) {
                    sdk.onlineTimer.pause();
                }
                break;
            default:
                break;
        }
    }
}
