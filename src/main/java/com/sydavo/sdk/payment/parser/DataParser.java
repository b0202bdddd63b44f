/*
 * Parses a login reply: for code 0 the data object is handed whole to LoginResult, and both a
 * nonzero code and malformed JSON return null, so the return value alone cannot tell them apart.
 */
package com.sydavo.sdk.payment.parser;

import com.sydavo.sdk.api.LoginResult;
import com.sydavo.sdk.callback3.Converter;

import org.json.JSONException;
import org.json.JSONObject;

public class DataParser implements Converter<LoginResult> {
    @Override
    public LoginResult convert(String json) {
        try {
            final JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.optInt("code") == 0) {
                final JSONObject data = jsonObject.optJSONObject("data");
                return new LoginResult(data);
            } else {
                return null;
            }
        } catch (final JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
