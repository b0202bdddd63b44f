package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

/**
 * Stand-in for the device-id (OAID) service, a device service that cannot be had here. It answers
 * as on a device that the service does not support: no certificate is accepted without a PEM, and
 * InitSdk returns 1008612 without calling the listener, so the SDK goes on without an OAID.
 */
public class MdidSdkHelper {

    public static boolean InitCert(Context context, String pem) {
        return pem != null && pem.contains("BEGIN CERTIFICATE");
    }

    public static void setGlobalTimeout(long timeoutMillis) {
    }

    public static int InitSdk(Context context, boolean logEnabled, boolean oaid, boolean vaid, boolean aaid,
                              IIdentifierListener listener) {
        return 1008612;
    }
}
