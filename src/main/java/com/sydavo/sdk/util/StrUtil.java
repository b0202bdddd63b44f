package com.sydavo.sdk.util;

public class StrUtil {

    /**
     * 从cookie中得到需要的内容
     *
     * @param name   cookie名字
     * @param cookie cookie字符串
     * @return cookie值
     */
    public static String getCookieValue(String name, String cookie) {
        String ret = "";
        // cookie must not be null. An empty cookie gives "".
        if (cookie.length() > 0) {
            int begin = cookie.indexOf(name + "=");
            // Only a match at the start of a cookie counts, not one inside a longer name.
            while (begin > 0 && cookie.charAt(begin - 1) != ';' && cookie.charAt(begin - 1) != ' ') {
                begin = cookie.indexOf(name + "=", begin + 1);
            }
            if (begin != -1) {
                begin += name.length() + 1;
                // The value runs to the next ';' or to the end of the string, untrimmed. For
                // example, name "b" in "a=1; b=2" gives "2".
                int end = cookie.indexOf(";", begin);
                if (end == -1) {
                    end = cookie.length();
                }
                ret = cookie.substring(begin, end);
            }
        }
        return ret;
    }

    /**
     * 判断是否为空字符串
     *
     * @param str 需要判断的字符串
     * @return true,为空字符串;false,非空字符串
     */
    public static boolean isEmpty(String str) {
        // Whitespace-only strings count as non-empty.
        return str == null || "".equals(str);
    }

    /**
     * 安全地解析字符串为int ,解析失败返回0
     *
     * @param str 需要解析的字符串
     * @return 解析后的整数
     */
    public static int parseIntSafe(String str) {
        // Null, non-numeric or out-of-range input gives 0, e.g. "2147483648" gives 0. So 0 can
        // also mean the parse failed.
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            return 0;
        }
    }


}
