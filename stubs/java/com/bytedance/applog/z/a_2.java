package com.bytedance.applog.z;

import android.util.Log;

/**
 * Stand-in (under the shrunk name the SDK calls) for the ad-attribution service's game events:
 * it only logs what it is given, under the tag "AppLogEvent".
 */
public class a_2 {

    public static void f(String roleId) {
        Log.i("AppLogEvent", "createRole " + roleId);
    }

    public static void k(int level) {
        Log.i("AppLogEvent", "levelUp " + level);
    }

    public static void g(String method, boolean success) {
        Log.i("AppLogEvent", "login " + method + " " + success);
    }

    public static void j(String method, boolean success) {
        Log.i("AppLogEvent", "register " + method + " " + success);
    }

    public static void h(String type, String name, String id, int count, String channel, String currency,
                         boolean success, int amount) {
        Log.i("AppLogEvent", "purchase " + name + " " + id + " " + channel + " " + success + " " + amount);
    }
}
