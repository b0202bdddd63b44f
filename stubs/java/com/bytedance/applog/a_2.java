package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in (under the shrunk name the SDK calls) for the ad-attribution service's entry point:
 * it only logs what it is given, under the tag "AppLog".
 */
public class a_2 {

    public static void P0(boolean enabled) {
        Log.i("AppLog", "P0 " + enabled);
    }

    public static void S(Context context, s config, Activity activity) {
        Log.i("AppLog", "init " + config.appId + " " + config.channel + config.settings);
    }

    public static void n0(Activity activity) {
        Log.i("AppLog", "resume " + activity.getClass().getSimpleName());
    }

    public static void m0(Activity activity) {
        Log.i("AppLog", "pause " + activity.getClass().getSimpleName());
    }
}
