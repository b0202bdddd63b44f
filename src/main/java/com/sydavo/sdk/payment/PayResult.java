package com.sydavo.sdk.payment;

/**
 * The order answer: code, message and order id, plus an optional GoodsInfo and PayChannel. Unset
 * values read as 0 or null.
 */
public class PayResult {

    private int code;
    private String msg;
    private String orderId;
    /**
     * goodsInfo and payChannel are held by reference, so the getters return the same objects the
     * setters were given.
     */
    private GoodsInfo goodsInfo;
    private PayChannel payChannel;

    public PayResult(){

    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getOrderId() {
        return orderId;
    }

    public GoodsInfo getGoodsInfo() {
        return goodsInfo;
    }

    public PayChannel getPayChannel() {
        return payChannel;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setGoodsInfo(GoodsInfo goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public void setPayChannel(PayChannel payChannel) {
        this.payChannel = payChannel;
    }

}
