/*
 * Parses the reply text as one JSON object and gives it whole to WxUserInfo, which reads its own
 * fields; text that is not a JSON object yields null after a stack trace.
 */
package com.sydavo.sdk.payment.parser;

import com.sydavo.sdk.callback3.Converter;
import com.sydavo.sdk.wechat.WxUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoParser implements Converter<WxUserInfo> {
    @Override
    public WxUserInfo convert(String json) {
        try {
            final JSONObject jsonObject = new JSONObject(json);
            return new WxUserInfo(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
