package com.sydavo.sdk.payment.parser;

import com.sydavo.sdk.account2.PayOrderInfo;
import com.sydavo.sdk.callback3.Converter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps only code and msg from the response, and any data field is ignored.
 */
public class SimpleResponseParser implements Converter<PayOrderInfo> {
    @Override
    public PayOrderInfo convert(String json) {
        try {
            final JSONObject jsonObject = new JSONObject(json);
            final PayOrderInfo appVersion = new PayOrderInfo();
            appVersion.setCode(jsonObject.optInt("code"));
            appVersion.setMsg(jsonObject.optString("msg"));
            return appVersion;
        } catch (final JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
