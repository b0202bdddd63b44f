/*
 * Maps a reply's code, msg and data onto ErrorInfo's code, title and message. data is read with
 * optString, so an object or number there arrives as its string form, and a missing key as an
 * empty string.
 */
package com.sydavo.sdk.payment.parser;

import com.sydavo.sdk.api.ErrorInfo;
import com.sydavo.sdk.callback3.Converter;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultParser implements Converter<ErrorInfo> {
    @Override
    public ErrorInfo convert(String json) {
        try {
            final JSONObject jsonObject = new JSONObject(json);
            final ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setErrorCode(jsonObject.optInt("code"));
            errorInfo.setErrorTitle(jsonObject.optString("msg"));
            errorInfo.setErrorMessage(jsonObject.optString("data"));
            return errorInfo;
        } catch (final JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
