package com.sydavo.sdk.account2;

/**
 * One banner entry. Numeric fields default to 0 and strings to null, and no setter checks its
 * input.
 */
public class BannerItem {
    private int recordIndex;
    private String title;
    private int position;
    /**
     * Price is kept as text, so this class never parses or rounds it, and any format passes
     * through.
     */
    private String price; //价格
    private String type; //显示广告的类型
    /**
     * count, duration and level accept any int, including zero and negatives.
     */
    private int count;

    private int duration;
    private int level;
    private String subtitle; //副标题
    private String detail; //广告详细描述

    /**
     * Both URLs are plain strings and are not validated here.
     */
    private String imageUrl;
    private String linkUrl; //广告链接

    public int getRecordIndex() {
        return recordIndex;
    }

    public int getCount() {
        return count;
    }

    public int getLevel() {
        return level;
    }

    public int getPosition() {
        return position;
    }

    public int getDuration() {
        return duration;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getType() {
        return type;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDetail() {
        return detail;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setRecordIndex(int recordIndex) {
        this.recordIndex = recordIndex;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    //商品价格
    public void setPrice(String price) {
        this.price = price;
    }

    //商品副标题
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    //商品描述
    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
