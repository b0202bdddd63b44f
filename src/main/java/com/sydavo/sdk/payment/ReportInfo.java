package com.sydavo.sdk.payment;

/**
 * The WeChat H5-pay order: code, msg, the pay page's URL and the Referer it needs, all stored as
 * given and left at 0 or null until set.
 */
public class ReportInfo {
    private int code;
    private String msg;
    private String h5Url;
    private String referer;

    public int getCode() {
        return code;
    }

    public String getH5Url() {
        return h5Url;
    }

    public String getMsg() {
        return msg;
    }

    public String getReferer() {
        return referer;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }
}
