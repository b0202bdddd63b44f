package com.umeng.umverify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.view.UMAuthUIConfig;

/**
 * Stand-in for the one-key sign-in service (a carrier sign-in service that cannot be had here).
 * getLoginToken answers on the main thread through the listener: by default it fails, as on a
 * device without a SIM ("600011"); only a test's own call to setGrantedToken makes it answer
 * "600000" with that token.
 */
public class UMVerifyHelper {
    public static final int SERVICE_TYPE_LOGIN = 2;

    private static String grantedToken;
    private UMTokenResultListener listener;
    public UMAuthUIConfig authUIConfig;

    private UMVerifyHelper(UMTokenResultListener listener) {
        this.listener = listener;
    }

    /** Test hook: the token the next requests answer with, or null to fail again. */
    public static void setGrantedToken(String token) {
        grantedToken = token;
    }

    public static UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        return new UMVerifyHelper(listener);
    }

    public void setAuthSDKInfo(String info) {
    }

    public void setAuthListener(UMTokenResultListener listener) {
        this.listener = listener;
    }

    public void checkEnvAvailable(int type) {
    }

    public void setAuthUIConfig(UMAuthUIConfig config) {
        this.authUIConfig = config;
    }

    /**
     * No authorisation page is shown and timeout is ignored, whereas the carrier service's
     * getLoginToken opens its sign-in page and answers after the player acts.
     */
    public void getLoginToken(Context context, int timeout) {
        final String token = grantedToken;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token == null) {
                    listener.onTokenFailed("{\"code\":\"600011\",\"msg\":\"no token\"}");
                } else {
                    listener.onTokenSuccess("{\"code\":\"600000\",\"token\":\"" + token + "\"}");
                }
            }
        });
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }
}
