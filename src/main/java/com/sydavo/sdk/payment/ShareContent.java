package com.sydavo.sdk.payment;

/**
 * Share payload. Each target string is stored separately, and nothing here falls back from one
 * target to another.
 */
public class ShareContent {

    /**
     * shareType is a plain int that defaults to 0 until set.
     */
    private int shareType;
    private String shareTitle;
    private String shareContent;//分享后消息内容
    private String shareIcon;

    /**
     * Each target (wechat, qq, weibo, sms, copy) has its own string, and any of them may stay
     * null.
     */
    private String shareWechat;
    private String shareQq;
    private String shareWeibo;
    private String shareSms;
    private String shareCopy;
    private String shareSource;

    public String getShareIcon() {
        return shareIcon;
    }

    public int getShareType() {
        return shareType;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareSms() {
        return shareSms;
    }

    public String getShareWeibo() {
        return shareWeibo;
    }

    public String getShareWechat() {
        return shareWechat;
    }

    public String getShareQq() {
        return shareQq;
    }

    public String getShareSource() {
        return shareSource;
    }

    public String getShareCopy() {
        return shareCopy;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareIcon(String shareIcon) {

        this.shareIcon = shareIcon;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareSms(String shareSms) {
        this.shareSms = shareSms;
    }

    public void setShareWeibo(String shareWeibo) {
        this.shareWeibo = shareWeibo;
    }

    public void setShareWechat(String shareWechat) {
        this.shareWechat = shareWechat;
    }

    public void setShareQq(String shareQq) {
        this.shareQq = shareQq;
    }

    public void setShareSource(String shareSource) {
        this.shareSource = shareSource;
    }

    public void setShareCopy(String shareCopy) {
        this.shareCopy = shareCopy;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }
}
