/*
 * Holds device and app details set through setters and serializes them with toJsonString into a
 * signed JSON request body. toJsonString writes each field under a snake_case key, adds the fixed
 * pf_id and the SDK version, then signs everything with CryptoUtils.signJson and stores the hash
 * under sign. The setters do no checks, so the request carries whatever values were set.
 */
package com.sydavo.sdk.util;

import com.sydavo.sdk.core.AppConfig;

import org.json.JSONObject;

/**
 * 设备与应用信息的实体类，可生成带签名的请求数据
 */
public class PayOrderInfo {
    private String gameId;
    private String applyId;
    private String channelId;
    private String packageId;
    private String mac;
    private String imei;
    private String androidId;
    private String oaid;
    private String imsi;
    /**
     * The int fields default to 0 and are always written, unlike unset String fields.
     */
    private int osVersion;
    private String phoneBrands;
    private String model;
    private int screenWidth;
    private int screenHeight;
    private String appVersion;

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setPhoneBrands(String phoneBrands) {
        this.phoneBrands = phoneBrands;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    /**
     * Reads the fields at call time, so all setters must run first. org.json's put removes the key
     * when given a null value, so String fields that were never set drop out of both the JSON and
     * the signed string.
     */
    public String toJsonString() {
        JSONObject rootJson = new JSONObject();
        try {
            rootJson.put("game_id", this.gameId);
            rootJson.put("apply_id", this.applyId);

            rootJson.put("channel_id", this.channelId);
            rootJson.put("package_id", this.packageId);
            // pf_id is always the string 1 and is signed like the other fields.
            rootJson.put("pf_id", "1");

            rootJson.put("phone_brands", this.phoneBrands);
            rootJson.put("model", this.model);
            rootJson.put("os_version", this.osVersion);
            rootJson.put("imsi", this.imsi);
            rootJson.put("mac", this.mac);

            rootJson.put("app_version", this.appVersion);
            rootJson.put("ver", AppConfig.SDK_VERSION);
            rootJson.put("screen_width", this.screenWidth);
            rootJson.put("screen_height", this.screenHeight);

            rootJson.put("android_id", this.androidId);
            rootJson.put("imei", this.imei);
            rootJson.put("oaid", this.oaid);

            // sign is added after every other key so it is not hashed into itself; the hashed
            // string starts with android_id, app_version and apply_id in sorted order, each key
            // followed by its value.
            rootJson.put("sign", CryptoUtils.signJson(rootJson));

            return rootJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootJson.toString();
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getApplyId() {
        return applyId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getGameId() {
        return gameId;
    }

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }

    public String getMac() {
        return mac;
    }

    public String getModel() {
        return model;
    }

    public String getOaid() {
        return oaid;
    }

    public int getOsVersion() {
        return osVersion;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getPhoneBrands() {
        return phoneBrands;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setOsVersion(int osVersion) {
        this.osVersion = osVersion;
    }
}
