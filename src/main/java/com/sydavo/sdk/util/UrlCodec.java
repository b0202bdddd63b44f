/*
 * Null-tolerant wrappers around URLEncoder and URLDecoder fixed to the GBK charset; null input, or
 * a charset the runtime does not support, gives "".
 */
package com.sydavo.sdk.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class UrlCodec {
    /**
     * Both directions must use the same charset, since the percent-escaped bytes of a non-ASCII
     * character differ between charsets and decode to other text under a mismatched one.
     */
    private static final String CHARSET = "GBK";

    /* 对url提交的字符串进行解码 */
    public static String decode(String strurl) {
        String ret = "";
        if (strurl == null)
            return ret;
        try {
            ret = URLDecoder.decode(strurl, CHARSET);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /* 对url提交字符串进行编码 */
    public static String encode(String strurl) {
        String ret = "" ;
        if (strurl == null)
            return ret;
        try {
            ret = URLEncoder.encode(strurl, CHARSET);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
