package com.qq.gdt.action;

import android.util.Log;

/**
 * Stand-in (under the shrunk name the SDK calls) for an ad-attribution service's login report: it
 * only logs what it is given, under the tag "GdtAction".
 */
public class c_2 {

    public static void f(String method, boolean success) {
        Log.i("GdtAction", "login " + method + " " + success);
    }
}
