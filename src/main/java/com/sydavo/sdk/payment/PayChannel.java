/*
 * Holds the Alipay and WeChat switches as ints using the 0, 1, 2 codes; no value is checked.
 */
package com.sydavo.sdk.payment;

/**
 * The pay channels an order allows: 0 off, 1 app payment, 2 H5 payment.
 */
public class PayChannel {
    private int alipay;
    private int wxpay;

    public int getAlipay() {
        return alipay;
    }

    public int getWxpay() {
        return wxpay;
    }

    public void setAlipay(int alipay) {
        this.alipay = alipay;
    }

    public void setWxpay(int wxpay) {
        this.wxpay = wxpay;
    }
}
