/*
 * Parses a pay-state query reply into an UpgradeInfo: code and msg always, order_id and integer
 * pay_state from data only on code 0. Malformed JSON returns null.
 */
package com.sydavo.sdk.parser;

import com.sydavo.sdk.callback3.Converter;
import com.sydavo.sdk.payment.UpgradeInfo;

import org.json.JSONObject;

/**
 * 查询支付状态
 */
public class OrderStatusParser implements Converter<UpgradeInfo> {

    @Override
    public UpgradeInfo convert(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject dataObject = jsonObject.optJSONObject("data");

            UpgradeInfo orderState = new UpgradeInfo();
            orderState.setCode(jsonObject.optInt("code"));
            orderState.setMsg(jsonObject.optString("msg"));

            // A missing code reads as 0, and a missing data object then makes the result null
            // through the catch.
            if (orderState.getCode() == 0) {
                orderState.setOrderId(dataObject.optString("order_id"));
                orderState.setPayState(dataObject.optInt("pay_state"));
            }
            return orderState;
        } catch (Exception e) {
            return null;
        }
    }
}
