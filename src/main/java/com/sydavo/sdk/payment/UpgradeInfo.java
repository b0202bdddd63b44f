/*
 * Carries the reply to an order pay-state query: code, msg, orderId and payState, each set and
 * read as given. Unset ints read 0 and unset strings null, so a caller cannot tell an unset
 * payState from one set to 0.
 */
package com.sydavo.sdk.payment;

/**
 * @Describe: 该类为订单支付状态查询的返回
 */
public class UpgradeInfo {

    /**
     * code and payState are plain ints; this class only stores them.
     */
    private int code;


    private int payState;

    private String msg;

    private String orderId;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPayState() { return payState; }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }
}
