package com.umeng.umverify.model;

/**
 * Stand-in for the one-key sign-in service's token answer, read from its JSON by Gson.
 */
public class UMTokenRet {
    private String code;
    private String token;

    public String getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }
}
