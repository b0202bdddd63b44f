/*
 * Turns a pay-order query reply into UpgradeInfo. Any exception is caught, not only JSONException,
 * so any failure while reading the reply gives null instead of throwing.
 */
package com.sydavo.sdk.payment.parser;

import com.sydavo.sdk.payment.UpgradeInfo;
import com.sydavo.sdk.callback3.Converter;

import org.json.JSONObject;

/**
 * Keeps code and msg. When code is 0, order_id and pay_state are kept too; PayResultQueryCallback
 * reads pay_state.
 */
public class OrderQueryParser implements Converter<UpgradeInfo> {
    @Override
    public UpgradeInfo convert(String json) {
        try {
            final JSONObject jsonObject = new JSONObject(json);
            final JSONObject data = jsonObject.optJSONObject("data");
            final UpgradeInfo userResult = new UpgradeInfo();
            userResult.setCode(jsonObject.optInt("code"));
            userResult.setMsg(jsonObject.optString("msg"));
            if (userResult.getCode() == 0) {
                userResult.setOrderId(data.optString("order_id"));
                // optInt gives 0 for a missing pay_state, which PayResultQueryCallback treats as
                // unpaid, since only 2 counts as paid.
                userResult.setPayState(data.optInt("pay_state"));
            }
            return userResult;
        } catch (Exception e) {
            return null;
        }
    }
}
