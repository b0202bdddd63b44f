/*
 * Fills a ServerResponse from a reply that carries a state field: state goes into code and the
 * reply's own code into total, so getCode returns state. Any exception gives null, with nothing
 * logged.
 */
package com.sydavo.sdk.payment.parser;

import com.sydavo.sdk.api.ServerResponse;
import com.sydavo.sdk.callback3.Converter;

import org.json.JSONObject;

public class StateParser implements Converter<ServerResponse> {
    @Override
    public ServerResponse convert(String json) {
        try {
            final JSONObject jsonObject = new JSONObject(json);
            final ServerResponse serverResponse = new ServerResponse();
            serverResponse.setCode(jsonObject.optInt("state"));
            // Example: {"state":1,"code":0} gives code 1 and total 0.
            serverResponse.setTotal(jsonObject.optInt("code"));
            serverResponse.setMessage(jsonObject.optString("msg"));
            return serverResponse;
        } catch (final Exception e) {
            return null;
        }
    }
}
