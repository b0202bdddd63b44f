package com.sydavo.sdk.channel;

/**
 * The "community" block of the app config: its switch and its url.
 */
public class CommunityConfig {
    private int isOpen;
    private String url;

    public int getStatus() {
        return isOpen;
    }

    public String getMessage() {
        return url;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
