/*
 * Parses a pay-order reply into the PayResult that ResponseHandler consumes: code and msg always,
 * and on code 0 the order id, a PayChannel built from pay_config and a GoodsInfo built from
 * goods_info. Malformed JSON prints a stack trace and returns null.
 */
package com.sydavo.sdk.parser;

import com.sydavo.sdk.callback3.Converter;
import com.sydavo.sdk.payment.GoodsInfo;
import com.sydavo.sdk.payment.PayChannel;
import com.sydavo.sdk.payment.PayResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付订单
 */
public class PayOrderParser implements Converter<PayResult> {

    @Override
    public PayResult convert(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject dataObject = jsonObject.optJSONObject("data");

            PayResult resultPay = new PayResult();
            resultPay.setCode(jsonObject.optInt("code"));
            resultPay.setMsg(jsonObject.optString("msg"));

            // Channel, goods and order id are set only on code 0, so readers must check the code
            // first, as ResponseHandler does.
            if (resultPay.getCode() == 0) {
                JSONObject configObject = dataObject.optJSONObject("pay_config");
                PayChannel configPay = new PayChannel();
                configPay.setAlipay(configObject.optInt("alipay"));
                configPay.setWxpay(configObject.optInt("wxpay"));

                JSONObject infoObject = dataObject.optJSONObject("goods_info");
                GoodsInfo infoPay = new GoodsInfo();
                infoPay.setProductId(infoObject.optString("product_id"));
                infoPay.setProductName(infoObject.optString("product_name"));
                // optInt yields an integer price, or 0 when the key is absent.
                infoPay.setProductPrice(infoObject.optInt("product_price"));

                resultPay.setOrderId(dataObject.optString("order_id"));
                resultPay.setPayChannel(configPay);
                resultPay.setGoodsInfo(infoPay);
            }
            return resultPay;

        } catch (JSONException e) {
            // Only JSONException is caught; a missing data, pay_config or goods_info object throws
            // a NullPointerException out of convert.
            e.printStackTrace();
        }
        return null;
    }
}
