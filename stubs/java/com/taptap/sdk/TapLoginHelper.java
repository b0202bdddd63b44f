package com.taptap.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for TapTap's sign-in service, which cannot be had here. startTapLogin answers on the
 * main thread through the registered callback: by default as a player who did not authorise
 * (cancel); only a test's own call to setGrantedProfile makes it answer with that profile.
 */
public class TapLoginHelper {

    public interface TapLoginResultCallback {
        void onLoginSuccess(AccessToken token);

        void onLoginCancel();

        void onLoginError(AccountGlobalError error);
    }

    private static TapLoginResultCallback callback;
    private static Profile grantedProfile;
    private static Profile currentProfile;

    /** Test hook: the profile the next sign-ins answer with, or null to cancel again. */
    public static void setGrantedProfile(Profile profile) {
        grantedProfile = profile;
    }

    /**
     * clientId is ignored here, whereas TapTap's init sets its service up with it.
     */
    public static void init(Context context, String clientId) {
    }

    public static void registerLoginCallback(TapLoginResultCallback resultCallback) {
        callback = resultCallback;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    /**
     * No TapTap authorisation is opened and the permissions are ignored, whereas TapTap's SDK asks
     * the player.
     */
    public static void startTapLogin(Activity activity, String... permissions) {
        final Profile profile = grantedProfile;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (profile == null) {
                    callback.onLoginCancel();
                } else {
                    currentProfile = profile;
                    callback.onLoginSuccess(new AccessToken());
                }
            }
        });
    }
}
