package com.sydavo.sdk.account2;

/**
 * What one login screen hands the next: the login type and the values that type logs in with.
 * Each setter stores its argument as given, with no format checks.
 */
public class PayOrderInfo2 {
   private String account;
   private String password;
   private String phone;
   private String  verifyCode;
   private String loginWay;
   private String wxUnionId;
   private String wxToken;
   private String tapUnionId;
   private String tapToken;
   /**
    * umToken, userName and tapToken are stored as given; null and empty strings are kept.
    */
   private String umToken;
   private String userName;
   private int loginType;
   /**
    * payMode is separate from loginType and has its own getter and setter.
    */
   private int payMode;
   //getMethods
    public int getPayMode() {
        return payMode;
    }

    public String getWxUnionId() {
        return wxUnionId;
    }

    public String getLoginWay() {
        return loginWay;
    }

    public String getUmToken() {
        return umToken;
    }

    public String getTapToken() { return tapToken; }

    public String getUserName() {
        return userName;
    }

    public String getVerifyCode() { return verifyCode; }

    public int getLoginType() {
        return loginType;
    }

    public String getAccount() {
        return account;
    }

    public String getPhone() {
        return phone;
    }

    public String getPassword() {
        return password;
    }

    public String getTapUnionId() {
        return tapUnionId;
    }

    public String getWxToken() {
        return wxToken;
    }

    //setMethods
    public void setPayMode(int payMode) {
        this.payMode = payMode;
    }

    public void setWxUnionId(String wxUnionId) {
        this.wxUnionId = wxUnionId;
    }

    public void setLoginWay(String loginWay) {
        this.loginWay = loginWay;
    }

    public void setUmToken(String umToken) {
        this.umToken = umToken;
    }

    public void setTapToken(String tapToken) {
        this.tapToken = tapToken;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVerifyCode(String verifyCode) { this.verifyCode = verifyCode;}

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setTapUnionId(String tapUnionId) {
        this.tapUnionId = tapUnionId;
    }

    public void setWxToken(String wxToken) {
        this.wxToken = wxToken;
    }
}
