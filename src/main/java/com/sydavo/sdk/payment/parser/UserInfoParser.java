/*
 * Turns a user reply into a BannerItem, keeping code and msg for every code. Real-name details
 * come from the nested real_name_res object only when is_real_name is 1 and that key is present.
 * Otherwise isAdult and realNameResult keep whatever BannerItem starts with. Malformed JSON
 * returns null after a printed stack trace.
 */
package com.sydavo.sdk.payment.parser;

import com.sydavo.sdk.account2.BannerItem;
import com.sydavo.sdk.callback3.Converter;
import com.sydavo.sdk.util.StrUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the same fields as UserBaseParser, plus is_real_name and token,
 * and only when code is 0.
 */
public class UserInfoParser implements Converter<BannerItem> {
    @Override
    public BannerItem convert(String json) {
        try {
            final JSONObject jsonObject = new JSONObject(json);
            // data is fetched before the code check but read only inside the code-0 branch.
            final JSONObject data = jsonObject.optJSONObject("data");
            final BannerItem bannerItem = new BannerItem();
            bannerItem.setCode(jsonObject.optInt("code"));
            bannerItem.setMsg(jsonObject.optString("msg"));
            if (bannerItem.getCode() == 0) {
                bannerItem.setUserId(data.optString("user_id"));
                bannerItem.setUserName(data.optString("user_name"));
                bannerItem.setPassword(data.optString("password"));
                bannerItem.setMobile(data.optString("mobile"));
                bannerItem.setIsFirst(data.optInt("is_first"));
                bannerItem.setType(data.optString("type"));
                bannerItem.setIsRealName(data.optInt("is_real_name"));
                bannerItem.setToken(data.optString("token"));
                // optString gives "" for a missing key, so StrUtil.isEmpty tests whether
                // real_name_res is present; for example, is_real_name 1 with no real_name_res
                // skips the block while isRealName is still stored as 1.
                if (data.optInt("is_real_name") == 1 && !StrUtil.isEmpty(data.optString("real_name_res"))) {
                    JSONObject realNameRes = data.optJSONObject("real_name_res");
                    // is_adult goes into isAdult and result into realNameResult.
                    bannerItem.setIsAdult(realNameRes.optInt("is_adult"));
                    bannerItem.setRealNameResult(realNameRes.optInt("result"));
                }
            }
            return bannerItem;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
