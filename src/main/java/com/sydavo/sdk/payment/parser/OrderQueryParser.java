package com.sydavo.sdk.payment.parser;

import com.sydavo.sdk.payment.UpgradeInfo;
import com.sydavo.sdk.callback3.Converter;

import org.json.JSONObject;

/**
 * code goes into upgradeType and msg into upgradeUrl. When code is 0, pay_state goes into
 * forceUpdate, which PayResultQueryCallback reads.
 */
public class OrderQueryParser implements Converter<UpgradeInfo> {
    @Override
    public UpgradeInfo convert(String json) {
        try {
            final JSONObject jsonObject = new JSONObject(json);
            final JSONObject data = jsonObject.optJSONObject("data");
            final UpgradeInfo userResult = new UpgradeInfo();
            userResult.setUpgradeType(jsonObject.optInt("code"));
            userResult.setUpgradeUrl(jsonObject.optString("msg"));
            if (userResult.getUpgradeType() == 0) {
                userResult.setUpgradeDesc(data.optString("order_id"));
                userResult.setForceUpdate(data.optInt("pay_state"));
            }
            return userResult;
        } catch (Exception e) {
            return null;
        }
    }
}
