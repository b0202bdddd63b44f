package com.taptap.sdk;

/**
 * Stand-in for TapTap's access token (the sign-in service cannot be had here).
 */
public class AccessToken {
}
