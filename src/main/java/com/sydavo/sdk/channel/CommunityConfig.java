/*
 * Holds the community switch as an int and its url, with plain getters and setters and no checks.
 */
package com.sydavo.sdk.channel;

/**
 * The "community" block of the app config: its switch and its url.
 */
public class CommunityConfig {
    private int isOpen;
    private String url;

    public int getIsOpen() {
        return isOpen;
    }

    public String getUrl() {
        return url;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
