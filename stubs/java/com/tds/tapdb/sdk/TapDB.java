package com.tds.tapdb.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for TapTap's analytics service (not served here): it only logs what it is given,
 * under the tag "TapDB".
 */
public class TapDB {

    public static void init(Context context, String clientId, String channel, String version, boolean isCN) {
        Log.i("TapDB", "init " + clientId + " " + channel);
    }

    public static void setUser(String userId) {
        Log.i("TapDB", "setUser " + userId);
    }

    public static void setName(String name) {
        Log.i("TapDB", "setName " + name);
    }

    public static void onCharge(String orderId, String product, long amount, String currency, String payment) {
        Log.i("TapDB", "onCharge " + orderId + " " + product + " " + amount + " " + currency + " " + payment);
    }
}
