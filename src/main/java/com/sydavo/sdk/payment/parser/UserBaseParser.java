package com.sydavo.sdk.payment.parser;

import com.sydavo.sdk.account2.BannerItem;
import com.sydavo.sdk.callback3.Converter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the basic user response, but only when code is 0. user_id, user_name, password, mobile,
 * type and is_first go into userId, userName, password, mobile, type and isFirst.
 */
public class UserBaseParser implements Converter<BannerItem> {
    @Override
    public BannerItem convert(String json) {
        try {
            final JSONObject jsonObject = new JSONObject(json);
            final JSONObject data = jsonObject.optJSONObject("data");
            final BannerItem bannerItem = new BannerItem();
            // code and msg are kept for every code.
            bannerItem.setCode(jsonObject.optInt("code"));
            bannerItem.setMsg(jsonObject.optString("msg"));
            if (bannerItem.getCode() == 0) {
                bannerItem.setUserId(data.optString("user_id"));
                bannerItem.setUserName(data.optString("user_name"));
                bannerItem.setPassword(data.optString("password"));
                bannerItem.setMobile(data.optString("mobile"));
                bannerItem.setType(data.optString("type"));
                bannerItem.setIsFirst(data.optInt("is_first"));
            }
            return bannerItem;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
