/*
 * Plain holder for a WeChat user profile, filled from a JSONObject or through setters. The JSON
 * constructor fills eight of the eleven fields; language, privileges and type are set only through
 * their setters and stay null otherwise.
 */
package com.sydavo.sdk.wechat;

import java.util.List;

import org.json.JSONObject;

public class WxUserInfo {
    private String openId;                  // 普通用户的标识
    private String nickname;               //  普通用户昵称
    private String language;                // 普通用户的语言
    private String city;                    //	普通用户个人资料填写的城市
    private String province;               //	普通用户个人资料填写的省份
    private String country;                 //  国家
    private String headImgUrl;              // 用户头像
    /**
     * The element type is unchecked; whatever list is passed to setPrivileges is kept by reference
     * and returned by getPrivileges.
     */
    private List<?> privileges;             // 用户特权信息
    /**
     * Numeric code from the profile; 0 when the JSON has no sex key or its value cannot be read as
     * a number.
     */
    private int sex;                        // 普通用户性别
    private String type;                    // 类型
    private String unionId;                 // unionid

    public WxUserInfo(){

    }

    /**
     * Missing string keys become "" through optString, so the seven string fields read here are
     * never null afterwards, while the no-argument constructor leaves every object field null and
     * sex at 0.
     */
    public WxUserInfo(JSONObject data) {
        openId = data.optString("openid");
        nickname = data.optString("nickname");
        sex = data.optInt("sex");
        province = data.optString("province");
        city = data.optString("city");
        country = data.optString("country");
        // The JSON key is the all-lowercase headimgurl, not the field's camel-case spelling.
        headImgUrl = data.optString("headimgurl");
        unionId = data.optString("unionid");
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getLanguage() {
        return language;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpenId() {
        return openId;
    }

    public List<?> getPrivileges() {
        return privileges;
    }

    public String getType() {
        return type;
    }

    public String getProvince() {
        return province;
    }

    public int getSex() {
        return sex;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setPrivileges(List<?> privileges) {
        this.privileges = privileges;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }


}
