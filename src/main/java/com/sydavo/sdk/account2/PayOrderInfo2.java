package com.sydavo.sdk.account2;

/**
 * Payment order details. Each setter stores its argument as given, with no format checks on codes
 * or URLs.
 */
public class PayOrderInfo2 {
   private String orderNo;
   private String bankName;
   private String bankCode;
   private String  brandName;
   private String accountTitle;
   private String accountHolder;
   private String imageLogo;
   private String currencyCode;
   private String routeUrl;
   /**
    * notifyUrl, returnUrl and routeUrl are stored as given; null and empty strings are kept.
    */
   private String notifyUrl;
   private String returnUrl;
   /**
    * payState is read through getType, not a getPayState, and written through setPayState.
    */
   private int payState;
   /**
    * payMode is separate from payState and has its own getter and setter.
    */
   private int payMode;
   //getMethods
    public int getPayMode() {
        return payMode;
    }

    public String getAccountHolder() {
        return accountHolder;
    }

    public String getAccountTitle() {
        return accountTitle;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getRouteUrl() { return routeUrl; }

    public String getReturnUrl() {
        return returnUrl;
    }

    public String getBrandName() { return brandName; }

    /**
     * Returns payState, so callers of getType get whatever setPayState last stored.
     */
    public int getType() {
        return payState;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getImageLogo() {
        return imageLogo;
    }

    //setMethods
    public void setPayMode(int payMode) {
        this.payMode = payMode;
    }

    public void setAccountHolder(String accountHolder) {
        this.accountHolder = accountHolder;
    }

    public void setAccountTitle(String accountTitle) {
        this.accountTitle = accountTitle;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setRouteUrl(String routeUrl) {
        this.routeUrl = routeUrl;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public void setBrandName(String brandName) { this.brandName = brandName;}

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setImageLogo(String imageLogo) {
        this.imageLogo = imageLogo;
    }
}
