/*
 * Constant string codes and channel type numbers; CODE_1003 and CODE_1003_ALT hold the same
 * string.
 */
package com.sydavo.sdk.pay;

public class PayChannelCodes {

    public static final String CODE_1001 = "1001";

    public static final String CODE_1002 = "1002";

    public static final String CODE_1003 = "1003";

    public static final String CODE_1003_ALT = "1003";

    public static final int TYPE_ALIPAY = 1;

    public static final int TYPE_WXPAY = 2;
}
