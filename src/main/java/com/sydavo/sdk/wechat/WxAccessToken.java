/*
 * Plain holder for an access-token response, filled either from a JSONObject or through setters.
 */
package com.sydavo.sdk.wechat;

import org.json.JSONObject;

public class WxAccessToken {
    private String accessToken;   //	接口调用凭证
    /**
     * Kept as the string from the JSON, not as a number; a numeric 7200 is stored as "7200".
     */
    private String expiresIn;       // access_token 接口调用凭证超时时间
    private String openId;          //openid 授权用户唯一标识
    private String refreshToken;        //refresh_token 用户刷新access_token
    private String scope;           // 用户授权的作用域

    public WxAccessToken(){

    }

    // 构造方法,用一个JsonObject作为参数
    public WxAccessToken(JSONObject data) {
        accessToken = data.optString("access_token");
        expiresIn = data.optString("expires_in");
        refreshToken = data.optString("refresh_token");
        openId = data.optString("openid");
        scope = data.optString("scope");
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getExpiresIn() {
        return expiresIn;
    }

    public String getOpenId() {
        return openId;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getScope() {
        return scope;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExpiresIn(String expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }
}
