/*
 * Parses the reply text as one JSON object and passes it whole to WxAccessToken; malformed text
 * yields null after a printed stack trace.
 */
package com.sydavo.sdk.payment.parser;

import com.sydavo.sdk.callback3.Converter;
import com.sydavo.sdk.wechat.WxAccessToken;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkConfigParser implements Converter<WxAccessToken> {
    @Override
    public WxAccessToken convert(String json) {
        try {
            final JSONObject jsonObject = new JSONObject(json);
            return new WxAccessToken(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
