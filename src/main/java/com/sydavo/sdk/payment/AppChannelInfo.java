/*
 * Pairs a channel code with a package name.
 */
package com.sydavo.sdk.payment;

public class AppChannelInfo {

    private String channelCode;
    private String packageName;

    /**
     * Both fields start as empty strings, so the getters return "" rather than null until a setter
     * changes them. The setters can still store null.
     */
    public AppChannelInfo() {
        packageName = "";
        channelCode = "";
    }

    public String getPackageName() {
        return packageName;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

}
