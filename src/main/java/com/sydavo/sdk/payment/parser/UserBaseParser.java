package com.sydavo.sdk.payment.parser;

import com.sydavo.sdk.account2.BannerItem;
import com.sydavo.sdk.callback3.Converter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the basic user response, but only when code is 0. user_id, user_name, password, mobile,
 * type and is_first go into imageUrl, linkUrl, price, subtitle, type and position.
 */
public class UserBaseParser implements Converter<BannerItem> {
    @Override
    public BannerItem convert(String json) {
        try {
            final JSONObject jsonObject = new JSONObject(json);
            final JSONObject data = jsonObject.optJSONObject("data");
            final BannerItem bannerItem = new BannerItem();
            // code goes into recordIndex and msg into title, for every code.
            bannerItem.setRecordIndex(jsonObject.optInt("code"));
            bannerItem.setTitle(jsonObject.optString("msg"));
            if (bannerItem.getRecordIndex() == 0) {
                bannerItem.setImageUrl(data.optString("user_id"));
                bannerItem.setLinkUrl(data.optString("user_name"));
                bannerItem.setPrice(data.optString("password"));
                bannerItem.setSubtitle(data.optString("mobile"));
                bannerItem.setType(data.optString("type"));
                bannerItem.setPosition(data.optInt("is_first"));
            }
            return bannerItem;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
