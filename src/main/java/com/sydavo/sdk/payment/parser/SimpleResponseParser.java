/*
 * Keeps only a reply's code and msg in a ServerResponse and ignores any data. A missing code reads
 * as 0 and a missing msg as an empty string; malformed JSON yields null.
 */
package com.sydavo.sdk.payment.parser;

import com.sydavo.sdk.api.ServerResponse;
import com.sydavo.sdk.callback3.Converter;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleResponseParser implements Converter<ServerResponse> {
    @Override
    public ServerResponse convert(String json) {
        try {
            final JSONObject jsonObject = new JSONObject(json);
            final ServerResponse appVersion = new ServerResponse();
            appVersion.setCode(jsonObject.optInt("code"));
            appVersion.setMessage(jsonObject.optString("msg"));
            return appVersion;
        } catch (final JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
