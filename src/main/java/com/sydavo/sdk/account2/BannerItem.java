package com.sydavo.sdk.account2;

/**
 * The server's answer to a login or account request: code and msg, then the user's data.
 * Numeric fields default to 0 and strings to null, and no setter checks its input.
 */
public class BannerItem {
    private int code;
    private String msg;
    private int isFirst;
    private String password; //密码
    private String type; //登录方式
    /**
     * isAdult, isRealName and realNameResult accept any int, including zero and negatives.
     */
    private int isAdult;

    private int isRealName;
    private int realNameResult;
    private String mobile; //手机号
    private String token; //登录token

    private String userId;
    private String userName; //用户名

    public int getCode() {
        return code;
    }

    public int getIsAdult() {
        return isAdult;
    }

    public int getRealNameResult() {
        return realNameResult;
    }

    public int getIsFirst() {
        return isFirst;
    }

    public int getIsRealName() {
        return isRealName;
    }

    public String getMsg() {
        return msg;
    }

    public String getPassword() {
        return password;
    }

    public String getType() {
        return type;
    }

    public String getMobile() {
        return mobile;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setIsAdult(int isAdult) {
        this.isAdult = isAdult;
    }

    public void setRealNameResult(int realNameResult) {
        this.realNameResult = realNameResult;
    }

    public void setIsFirst(int isFirst) {
        this.isFirst = isFirst;
    }

    public void setIsRealName(int isRealName) {
        this.isRealName = isRealName;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
