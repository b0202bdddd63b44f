/*
 * Holds one authorization answer: a result code, an auth type, an expiry value, a token and a URL.
 * Each field is read and written through plain getters and setters with no checks, so ints read 0
 * and strings null until set.
 */
package com.sydavo.sdk.account2;

public class AuthState {
    private int authType;
    private int expireTime;
    private int result;

    private String authToken;
    private String authUrl;

    public int getAuthType() {
        return authType;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public String getAuthUrl() {
        return authUrl;
    }

    public String getAuthToken() {
        return authToken;
    }

    public int getResult() {
        return result;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    /**
     * The argument is stored into expireTime exactly as given, and no unit or range is applied.
     */
    public void setExpireTime(int expire_time) {
        this.expireTime = expire_time;
    }

    public void setAuthUrl(String authUrl) {
        this.authUrl = authUrl;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
