/*
 * Turns a JSON reply into an ApiResult: code and msg are always copied, data only as a string when
 * code is 0, and unparsable input returns null. A missing code reads as 0, so it counts as
 * success.
 */
package com.sydavo.sdk.parser;

import com.sydavo.sdk.callback3.Converter;
import com.sydavo.sdk.payment.ApiResult;

import org.json.JSONObject;

public class BasicResultParser implements Converter<ApiResult> {

    @Override
    public ApiResult convert(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);

            ApiResult basicResult = new ApiResult();
            basicResult.setCode(jsonObject.optInt("code"));
            basicResult.setMessage(jsonObject.optString("msg"));

            if (basicResult.getCode() == 0) {
                basicResult.setData(jsonObject.optString("data"));
            }

            return basicResult;
        } catch (Exception e) {
            return null;
        }
    }
}
