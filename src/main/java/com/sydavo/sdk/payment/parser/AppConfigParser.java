package com.sydavo.sdk.payment.parser;

import com.sydavo.sdk.channel.ChannelConfig;
import com.sydavo.sdk.channel.CommunityConfig;
import com.sydavo.sdk.channel.RewardInfo;
import com.sydavo.sdk.channel.VerifyChannelParam;
import com.sydavo.sdk.callback3.Converter;
import com.sydavo.sdk.util.StrUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the app config response. code and msg go into channelType and channelName, and data is
 * read only when code is 0.
 */
public class AppConfigParser implements Converter<ChannelConfig> {
    @Override
    public ChannelConfig convert(String json) {
        try {
            final JSONObject jsonObject = new JSONObject(json);
            final JSONObject data = jsonObject.optJSONObject("data");
            final ChannelConfig channelConfig = new ChannelConfig();
            channelConfig.setChannelType(jsonObject.optInt("code"));
            channelConfig.setChannelName(jsonObject.optString("msg"));
            if (channelConfig.getChannelType() == 0) {
                // optInt turns a missing is_* flag into 0.
                channelConfig.setStatus(data.optInt("is_wx_login"));
                channelConfig.setFlags(data.optInt("is_tap_login"));
                channelConfig.setRetryCount(data.optInt("is_um_login"));
                channelConfig.setPriority(data.optInt("is_open_certity"));
                // When is_data_open is 1, the six counters come from sdk_notify. Otherwise all six
                // are set to 0 explicitly, so extraInfo is always present in that branch.
                if (data.optInt("is_data_open") == 1) {
                    // optString gives "" for a missing key, so the block is skipped when
                    // sdk_notify is absent. In that case, even with is_data_open 1, extraInfo
                    // stays unset.
                    if (!StrUtil.isEmpty(data.optString("sdk_notify"))) {
                        JSONObject sdkNotify = data.optJSONObject("sdk_notify");
                        RewardInfo rewardInfo = new RewardInfo();
                        rewardInfo.setRewardGold(sdkNotify.optInt("tt"));
                        rewardInfo.setRewardExp(sdkNotify.optInt("gdt"));
                        rewardInfo.setRewardCoin(sdkNotify.optInt("ry"));
                        rewardInfo.setRewardItem(sdkNotify.optInt("ks"));
                        rewardInfo.setRewardDiamond(sdkNotify.optInt("bd"));
                        rewardInfo.setRewardTicket(sdkNotify.optInt("uc"));
                        channelConfig.setExtraInfo(rewardInfo);
                    }
                } else {
                    RewardInfo rewardInfo = new RewardInfo();
                    rewardInfo.setRewardGold(0);
                    rewardInfo.setRewardExp(0);
                    rewardInfo.setRewardCoin(0);
                    rewardInfo.setRewardItem(0);
                    rewardInfo.setRewardDiamond(0);
                    rewardInfo.setRewardTicket(0);
                    channelConfig.setExtraInfo(rewardInfo);
                }
                // community and verify are optional, and a missing key leaves errorInfo or
                // payConfig unset.
                if (!StrUtil.isEmpty(data.optString("community"))) {
                    final JSONObject community = data.optJSONObject("community");
                    final CommunityConfig communityConfig = new CommunityConfig();
                    communityConfig.setIsOpen(community.optInt("is_open"));
                    communityConfig.setUrl(community.optString("url"));
                    channelConfig.setErrorInfo(communityConfig);
                }
                if (!StrUtil.isEmpty(data.optString("verify"))) {
                    final JSONObject verify = data.optJSONObject("verify");
                    final VerifyChannelParam verifyChannelParam = new VerifyChannelParam();
                    verifyChannelParam.setVerifyFlag(verify.optInt("is_open"));
                    verifyChannelParam.setAuditChannelId(verify.optString("audit_channel_id"));
                    verifyChannelParam.setAuditPackageId(verify.optString("audit_package_id"));
                    channelConfig.setPayConfig(verifyChannelParam);
                }
            }
            return channelConfig;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
