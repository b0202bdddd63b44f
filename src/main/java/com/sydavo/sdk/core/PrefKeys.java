/*
 * Holds the preference key strings the SDK uses to store the device id, guide and login flags,
 * agreement consent, remembered password and user id.
 */
package com.sydavo.sdk.core;

public class PrefKeys {

    public static final String DEVICE_ID_KEY = "bc_device_id";
    //是否显示guide
    public static final String SHOW_GUIDE_KEY = "showGuide";
    //是否登录成功
    public static final String IS_LOGIN_SUCCESS_KEY = "isLoginSuccess";
    //是否同意user协议
    public static final String LOGIN_AGREEMENT_KEY = "loginAgreement";
    //登录页面记住密码
    public static final String LOGIN_REMEMBER_PWD_KEY = "loginRememberPwd";
    public static final String USER_ID_KEY = "userId";

}
