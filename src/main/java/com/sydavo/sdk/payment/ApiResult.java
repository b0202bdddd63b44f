/*
 * Carries the server's code, msg and data. getOrderInfo and getPayUrl both return the same data
 * field, and setMessage sets msg, so callers pick the getter by payment kind.
 */
package com.sydavo.sdk.payment;

/**
 * A plain server answer: code, msg and data as text. For a pay request the data is the Alipay
 * order string (app payment) or the pay page's url (H5 payment).
 */
public class ApiResult {
    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getOrderInfo() {
        return data;
    }

    public String getPayUrl() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String msg) {
        this.msg = msg;
    }

    public void setData(String data) {
        this.data = data;
    }
}
