package com.taptap.sdk;

/**
 * Stand-in for the TapTap profile of the signed-in player.
 */
public class Profile {
    private final String unionid;
    private final String name;

    public Profile(String unionid, String name) {
        this.unionid = unionid;
        this.name = name;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getName() {
        return name;
    }
}
