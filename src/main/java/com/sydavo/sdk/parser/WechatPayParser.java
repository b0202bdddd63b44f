/*
 * Parses a WeChat pay reply into a ShareContent: code and msg always, and on code 0 the order id
 * plus the app, partner, prepay, package, nonce, timestamp and sign fields from data. Malformed
 * JSON or a missing data object returns null.
 */
package com.sydavo.sdk.parser;

import com.sydavo.sdk.callback3.Converter;
import com.sydavo.sdk.payment.ShareContent;

import org.json.JSONObject;

/**
 * 微信支付
 */
public class WechatPayParser implements Converter<ShareContent> {

    @Override
    public ShareContent convert(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject dataObject = jsonObject.optJSONObject("data");

            ShareContent payInfo = new ShareContent();
            payInfo.setCode(jsonObject.optInt("code"));
            payInfo.setMsg(jsonObject.optString("msg"));
            // Every value, timestamp included, is read with optString, so absent keys become empty
            // strings rather than failing.
            if (payInfo.getCode() == 0) {
                payInfo.setOrderId(dataObject.optString("order_id"));
                payInfo.setAppId(dataObject.optString("appid"));
                payInfo.setPartnerId(dataObject.optString("partnerid"));
                payInfo.setPrepayId(dataObject.optString("prepayid"));
                payInfo.setPackageValue(dataObject.optString("package"));
                payInfo.setNonceStr(dataObject.optString("noncestr"));
                payInfo.setTimeStamp(dataObject.optString("timestamp"));
                payInfo.setSign(dataObject.optString("sign"));
            }
            return payInfo;

        } catch (Exception e) {
            return null;
        }
    }
}
