/*
 * Describes one account saved on the device: an index number, id, name, password, phone, login
 * way, login name and preferred pay way. It can be built empty and filled through setters, or read
 * from a JSONObject. In the JSON form the phone arrives Base64-encoded and is decoded, while every
 * other field is taken as stored. It is Serializable, and toString prints every field.
 */
package com.sydavo.sdk.account2;

import java.io.Serializable;

import org.json.JSONObject;

import com.sydavo.sdk.util.Base64Utils;

public class NativeAccount implements Serializable {

    private int indexNum;
    private String userId;
    private String userName;
    private String userPwd;
    private String  userPhone;
    private String loginWay;

    private String loginName;

    private String preferPayWay;

    public NativeAccount() {

    }


    /**
     * optInt and optString fall back to 0 and the empty string for missing keys, so an empty
     * object gives indexNum 0 and empty strings for every string field except userPhone. A null
     * jsonObject throws.
     */
    public NativeAccount(JSONObject jsonObject) {

        indexNum = jsonObject.optInt("indexNum");
        userId = jsonObject.optString("userId");
        userName = jsonObject.optString("userName");
        userPwd = jsonObject.optString("userPwd");
        // optString never returns null, so it is the empty-string test that leaves userPhone null
        // when the key is missing or blank. This keeps an empty value out of the decoder. Any
        // other value goes through Base64Utils.decodeBase64 and then toString.
        userPhone = jsonObject.optString("userPhone")==null||jsonObject.optString("userPhone").toString().equals("")? null:Base64Utils.decodeBase64(jsonObject.optString("userPhone")).toString();
        loginWay = jsonObject.optString("loginWay");
        loginName = jsonObject.optString("loginName");
        preferPayWay = jsonObject.optString("preferPayWay");
    }

    public int getIndexNum() {
        return indexNum;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getLoginWay() {
        return loginWay;
    }

    public String getPreferPayWay() {
        return preferPayWay;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public void setIndexNum(int indexNum) {
        this.indexNum = indexNum;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setLoginWay(String loginWay) {
        this.loginWay = loginWay;
    }

    public void setPreferPayWay(String preferPayWay) {
        this.preferPayWay = preferPayWay;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    @Override
    public String toString() {
        return "NativeAccountInfor{" +
                "indexNum=" + indexNum +
                ", userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", userPwd='" + userPwd + '\'' +
                ", userPhone='" + userPhone + '\'' +
                ", loginWay='" + loginWay + '\'' +
                ", loginName='" + loginName + '\'' +
                ", preferPayWay='" + preferPayWay + '\'' +
                '}';
    }
}
