package com.bytedance.applog;

/**
 * Stand-in (under the shrunk name the SDK calls) for the ad-attribution service's init settings:
 * it only keeps what it is given.
 */
public class s {
    public final String appId;
    public final String channel;
    public final StringBuilder settings = new StringBuilder();

    public s(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void W1(int value) {
        settings.append(" W1=").append(value);
    }

    public void m1(boolean value) {
        settings.append(" m1=").append(value);
    }

    public void Q0(boolean value) {
        settings.append(" Q0=").append(value);
    }

    public void r1(boolean value) {
        settings.append(" r1=").append(value);
    }

    public void t1(boolean value) {
        settings.append(" t1=").append(value);
    }

    public void W0(boolean value) {
        settings.append(" W0=").append(value);
    }
}
