/*
 * Holds a product's id, name and price with plain accessors; the price is an int in fen, so 600
 * means 6 yuan, as in the example game's purchase.
 */
package com.sydavo.sdk.payment;

/**
 * The product of an order; the price is in fen.
 */
public class GoodsInfo {
    private String productId;
    private String productName;
    private int productPrice;

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getProductPrice() {
        return productPrice;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductPrice(int productPrice) {
        this.productPrice = productPrice;
    }
}
