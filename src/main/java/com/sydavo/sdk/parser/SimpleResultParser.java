/*
 * Turns a JSON reply into an ApiResult, copying code and msg, and data as a string only when code
 * is 0. A missing code reads as 0; unparsable input returns null.
 */
package com.sydavo.sdk.parser;

import com.sydavo.sdk.callback3.Converter;
import com.sydavo.sdk.payment.ApiResult;

import org.json.JSONObject;

public class SimpleResultParser implements Converter<ApiResult> {

    @Override
    public ApiResult convert(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);

            ApiResult simpleResult = new ApiResult();
            simpleResult.setCode(jsonObject.optInt("code"));
            simpleResult.setMessage(jsonObject.optString("msg"));

            if (simpleResult.getCode() == 0) {
                simpleResult.setData(jsonObject.optString("data"));
            }

            return simpleResult;
        } catch (Exception e) {
            return null;
        }
    }
}
