/*
 * Thin wrappers over android.util.Base64 with the DEFAULT flag, which puts line breaks into
 * encoded output; the String variants convert with the platform default charset.
 */
package com.sydavo.sdk.util;

import android.util.Base64;

/**
 * Base64编码解码辅助
 */
public class Base64Utils {
    
    /**
     * Decode Base64 string
     */
    public static String decodeBase64(String base64String) {
        // Malformed input makes Base64.decode throw IllegalArgumentException.
        return new String(Base64.decode(base64String, Base64.DEFAULT));
    }

    public static byte[] decodeBase64Bytes(byte[] bytes) {
        return Base64.decode(bytes, Base64.DEFAULT);
    }

    /**
     * Encode the string into base64 encoded.
     */
    public static String encodeBase64(String plainText) {
        return Base64.encodeToString(plainText.getBytes(), Base64.DEFAULT);
    }

    public static byte[] encodeBase64Bytes(byte[] bytes) {
        return Base64.encode(bytes, Base64.DEFAULT);
    }
    
}
