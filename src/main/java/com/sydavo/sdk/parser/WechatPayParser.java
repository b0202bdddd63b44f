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
            // If data is absent when code is 0, the exception is caught and the result is null.
            JSONObject dataObject = jsonObject.optJSONObject("data");

            ShareContent shareInfo = new ShareContent();
            shareInfo.setShareType(jsonObject.optInt("code"));
            shareInfo.setShareTitle(jsonObject.optString("msg"));
            // The order id and the payment fields are copied only when code is 0. A missing field
            // becomes an empty string.
            if (shareInfo.getShareType() == 0) {
                // Each field maps onto one share setter. Readers of ShareContent must use the same
                // mapping.
                shareInfo.setShareContent(dataObject.optString("order_id"));
                shareInfo.setShareIcon(dataObject.optString("appid"));
                shareInfo.setShareWechat(dataObject.optString("partnerid"));
                shareInfo.setShareQq(dataObject.optString("prepayid"));
                shareInfo.setShareWeibo(dataObject.optString("package"));
                shareInfo.setShareSms(dataObject.optString("noncestr"));
                shareInfo.setShareCopy(dataObject.optString("timestamp"));
                shareInfo.setShareSource(dataObject.optString("sign"));
            }
            return shareInfo;

        } catch (Exception e) {
            return null;
        }
    }
}
