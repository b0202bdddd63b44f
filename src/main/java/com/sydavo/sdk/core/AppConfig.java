/*
 * Holds process-wide SDK settings: log tags, an environment number, service base addresses,
 * numbered result codes, login way values and a log level. Every field except SDK_VERSION is a
 * non-final static, so any code can reassign it at run time and all readers see the change.
 */
package com.sydavo.sdk.core;

public class AppConfig {


    public static String LOG_TAG = "RMSDK_LOG";
    public static String DEBUG_TAG = "BC_DEBUG";

    /**
     * Starts at 0 until some code assigns it.
     */
    public static int environment;

    public static String BASE_URL = "https://sdk.vendor.example";

    public static String ADMIN_URL = "https://admin.vendor.example";

    public static String WX_API_URL = "https://api.weixin.qq.com";

    public static String USER_AGREEMENT_URL = "https://adminweb.vendor.example/userAgreement.html";

    public static String PRIVACY_POLICY_URL = "https://adminweb.vendor.example/privacyPolicy.html";
    public static int CODE_9994 = 9994;
    public static int CODE_9995 = 9995;
    public static int CODE_9996 = 9996;
    public static int CODE_9997 = 9997;
    public static int CODE_9998 = 9998;
    public static int CODE_9999 = 9999;
    public static final String SDK_VERSION = "1.2.6";


    public static String LOGIN_WAY_1 = "1";
    public static String LOGIN_WAY_2 = "2";
    public static String LOGIN_WAY_3 = "3";
    public static String EMPTY_TEXT = "";


    public static int logLevel = 1;
}
