/*
 * Parses a real-name check reply into AuthState by position, not by name: code goes to authType
 * and msg to authToken. For code 0, data.result, data.is_adult and data.message go to result,
 * expireTime and authUrl. Readers of AuthState must use these mappings.
 */
package com.sydavo.sdk.payment.parser;

import com.sydavo.sdk.account2.AuthState;
import com.sydavo.sdk.callback3.Converter;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameParser implements Converter<AuthState> {
    @Override
    public AuthState convert(String json) {
        try {
            final JSONObject jsonObject = new JSONObject(json);
            final JSONObject data = jsonObject.optJSONObject("data");
            final AuthState pcVersion = new AuthState();
            pcVersion.setAuthType(jsonObject.optInt("code"));
            pcVersion.setAuthToken(jsonObject.optString("msg"));
            // The test reads authType because it holds the reply code; a missing code reads as 0
            // and enters the branch.
            if (pcVersion.getAuthType() == 0) {
                pcVersion.setResult(data.optInt("result"));
                pcVersion.setExpireTime(data.optInt("is_adult"));
                pcVersion.setAuthUrl(data.optString("message"));
            }
            return pcVersion;
        } catch (final JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
