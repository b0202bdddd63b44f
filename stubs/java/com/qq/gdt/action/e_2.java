package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in (under the shrunk name the SDK calls) for an ad-attribution service's entry point: it
 * only logs what it is given, under the tag "GdtAction".
 */
public class e_2 {

    public static void g(Context context, String appId, String secretKey, String channel) {
        Log.i("GdtAction", "init " + appId + " " + channel);
    }

    public static void i(String action) {
        Log.i("GdtAction", action);
    }

    public static void j(String action, JSONObject params) {
        Log.i("GdtAction", action + " " + params);
    }
}
