/*
 * Parses a device-id reply into AuditParam, keeping code and msg in every case and adding
 * data.device_id only when code is 0. Malformed JSON returns null without logging.
 */
package com.sydavo.sdk.payment.parser;

import com.sydavo.sdk.channel.AuditParam;
import com.sydavo.sdk.callback3.Converter;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceIdParser implements Converter<AuditParam> {
    @Override
    public AuditParam convert(String json) {
        try {
            final JSONObject jsonObject = new JSONObject(json);
            final JSONObject data = jsonObject.optJSONObject("data");
            if (jsonObject.optInt("code") == 0) {
                // optInt returns 0 for a missing code, so a reply with no code field is taken as
                // success here.
                return new AuditParam(jsonObject.optInt("code"), jsonObject.optString("msg"), data.optString("device_id"));
            } else {
                return new AuditParam(jsonObject.optInt("code"), jsonObject.optString("msg"));
            }
        } catch (final JSONException e) {
            return null;
        }
    }
}
