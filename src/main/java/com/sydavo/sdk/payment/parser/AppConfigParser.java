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
 * Parses the app config response. code and msg are kept, and data is
 * read only when code is 0.
 */
public class AppConfigParser implements Converter<ChannelConfig> {
    @Override
    public ChannelConfig convert(String json) {
        try {
            final JSONObject jsonObject = new JSONObject(json);
            final JSONObject data = jsonObject.optJSONObject("data");
            final ChannelConfig channelConfig = new ChannelConfig();
            channelConfig.setCode(jsonObject.optInt("code"));
            channelConfig.setMsg(jsonObject.optString("msg"));
            if (channelConfig.getCode() == 0) {
                // optInt turns a missing is_* flag into 0.
                channelConfig.setWxLogin(data.optInt("is_wx_login"));
                channelConfig.setTapLogin(data.optInt("is_tap_login"));
                channelConfig.setUmLogin(data.optInt("is_um_login"));
                channelConfig.setOpenCertify(data.optInt("is_open_certity"));
                // When is_data_open is 1, the six counters come from sdk_notify. Otherwise all six
                // are set to 0 explicitly, so sdkNotify is always present in that branch.
                if (data.optInt("is_data_open") == 1) {
                    // optString gives "" for a missing key, so the block is skipped when
                    // sdk_notify is absent. In that case, even with is_data_open 1, sdkNotify
                    // stays unset.
                    if (!StrUtil.isEmpty(data.optString("sdk_notify"))) {
                        JSONObject sdkNotify = data.optJSONObject("sdk_notify");
                        RewardInfo rewardInfo = new RewardInfo();
                        rewardInfo.setToutiao(sdkNotify.optInt("tt"));
                        rewardInfo.setGdt(sdkNotify.optInt("gdt"));
                        rewardInfo.setReyun(sdkNotify.optInt("ry"));
                        rewardInfo.setKuaishou(sdkNotify.optInt("ks"));
                        rewardInfo.setBaidu(sdkNotify.optInt("bd"));
                        rewardInfo.setUc(sdkNotify.optInt("uc"));
                        channelConfig.setSdkNotify(rewardInfo);
                    }
                } else {
                    RewardInfo rewardInfo = new RewardInfo();
                    rewardInfo.setToutiao(0);
                    rewardInfo.setGdt(0);
                    rewardInfo.setReyun(0);
                    rewardInfo.setKuaishou(0);
                    rewardInfo.setBaidu(0);
                    rewardInfo.setUc(0);
                    channelConfig.setSdkNotify(rewardInfo);
                }
                // community and verify are optional, and a missing key leaves community or
                // verifyConfig unset.
                if (!StrUtil.isEmpty(data.optString("community"))) {
                    final JSONObject community = data.optJSONObject("community");
                    final CommunityConfig communityConfig = new CommunityConfig();
                    communityConfig.setIsOpen(community.optInt("is_open"));
                    communityConfig.setUrl(community.optString("url"));
                    channelConfig.setCommunity(communityConfig);
                }
                if (!StrUtil.isEmpty(data.optString("verify"))) {
                    final JSONObject verify = data.optJSONObject("verify");
                    final VerifyChannelParam verifyChannelParam = new VerifyChannelParam();
                    verifyChannelParam.setVerifyFlag(verify.optInt("is_open"));
                    verifyChannelParam.setAuditChannelId(verify.optString("audit_channel_id"));
                    verifyChannelParam.setAuditPackageId(verify.optString("audit_package_id"));
                    channelConfig.setVerifyConfig(verifyChannelParam);
                }
            }
            return channelConfig;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
