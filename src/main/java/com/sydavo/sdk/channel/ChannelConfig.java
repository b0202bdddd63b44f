/*
 * Gathers the SDK config reply in one object. It holds a code and msg, the int switches wxLogin,
 * tapLogin, umLogin and openCertify, and three nested objects for report channels, verify settings
 * and community settings. Values go in through setters and come out through getters with nothing
 * computed between them. Unset ints therefore read 0 and unset nested objects null.
 */
package com.sydavo.sdk.channel;

/**
 * @Describe:该类是SDK配置接口的返回：登录方式开关、数据上报开关、实名与提审配置
 */
public class ChannelConfig {
      /**
       * sdkNotify holds a RewardInfo and verifyConfig a VerifyChannelParam. Getters return the same
       * instances, so changes made through them alter this config.
       */
      private RewardInfo sdkNotify;
      private VerifyChannelParam verifyConfig;
      /**
       * community is held by reference, like the other two nested configs. It stays null until
       * setCommunity is called, so callers of getCommunity must check for null before using it.
       */
      private CommunityConfig community;

      private int wxLogin;
      private String msg;
      private int openCertify;
      private int code;
      private int tapLogin;
      /**
       * umLogin and openCertify accept any int; nothing here checks them.
       */
      private int umLogin;

      public int getCode() { return code; }

      public CommunityConfig getCommunity() {
        return community;
    }
      public int getOpenCertify() { return openCertify; }

      public int getTapLogin() {
        return tapLogin;
    }

    public int getUmLogin() {
        return umLogin;
    }

    public int getWxLogin() {
        return wxLogin;
    }

      public String getMsg() {
        return msg;
    }

    public RewardInfo getSdkNotify() {
        return sdkNotify;
    }

      public VerifyChannelParam getVerifyConfig() {
          return verifyConfig;
      }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCommunity(CommunityConfig community) {
        this.community = community;
    }

    public void setOpenCertify(int openCertify) {
        this.openCertify = openCertify;
    }

    public void setTapLogin(int tapLogin) {
        this.tapLogin = tapLogin;
    }

    public void setUmLogin(int umLogin) {
        this.umLogin = umLogin;
    }

    public void setWxLogin(int wxLogin) {
        this.wxLogin = wxLogin;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Passing null clears the nested config, and getSdkNotify then returns null. setVerifyConfig
     * behaves the same way.
     */
    public void setSdkNotify(RewardInfo sdkNotify) {
        this.sdkNotify = sdkNotify;
    }

    public void setVerifyConfig(VerifyChannelParam verifyConfig) {
        this.verifyConfig = verifyConfig;
    }
}
