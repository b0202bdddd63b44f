package com.sydavo.sdk.payment;

/**
 * Result code with message and description, plus an optional GoodsInfo and PayChannel. Unset
 * values read as 0 or null.
 */
public class PayResult {

    private int resultCode;
    private String resultMsg;
    private String resultDesc;
    /**
     * extra and detail are held by reference, so the getters return the same objects the setters
     * were given.
     */
    private GoodsInfo extra;
    private PayChannel detail;

    public PayResult(){

    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public GoodsInfo getExtra() {
        return extra;
    }

    public PayChannel getDetail() {
        return detail;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public void setExtra(GoodsInfo extra) {
        this.extra = extra;
    }

    public void setDetail(PayChannel detail) {
        this.detail = detail;
    }

}
