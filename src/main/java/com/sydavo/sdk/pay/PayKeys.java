/*
 * Constants for payment handling: integer channel types from 0 to 3, numeric string codes, and
 * field names used as request keys such as sign, charset and partner, plus the & separator for
 * joining parameters.
 */
package com.sydavo.sdk.pay;

public class PayKeys {
    /**
     * TYPE_ALIPAY and TYPE_WXPAY match PayChannelCodes at 1 and 2, with 0 and 3 on either side.
     */
    public static final int TYPE_NONE    = 0;
    public static final int TYPE_ALIPAY  = 1;
    public static final int TYPE_WXPAY   = 2;
    public static final int TYPE_UNKNOWN = 3;

    public static final String CODE_1001 = "1001";

    public static final String CODE_1002 = "1002";

    public static final String CODE_1003 = "1003";

    /**
     * Same string as CODE_1003, so equality checks treat the two as one code.
     */
    public static final String CODE_1003_ALT = "1003";

    public static final String IMEI_KEY = "imei";

    public static final String IMSI_KEY = "imsi";

    public static final String KEY_FIELD = "key";

    public static final String USER_AGENT_KEY =  "user_agent";

    public static final String VERSION_KEY =  "version";

    public static final String DEVICE_KEY =  "device";

    public static final String SID_KEY =  "sid";

    public static final String PARTNER_KEY  = "partner";

    /**
     * 字符集的KEY
     */
    public static final String CHARSET_KEY   = "charset";

    /**
     * 签名类型的KEY
     */
    public static final String SIGN_TYPE_KEY = "sign_type";

    /**
     * 签名的KEY
     */
    public static final String SIGN_KEY      = "sign";

    /**
     * URL的KEY
     */
    public static final String URL_KEY       = "URL";

    /**
     * 参数分隔符
     */
    public static final String PARAM_SEPARATOR = "&";

    public static final String ALIXPAY_NAME  = "AlixPay";

    public static final String ACTION_KEY = "action";

    public static final String UPDATE_ACTION = "update";

    public static final String DATA_KEY = "data";

    public static final String PLATFORM_KEY = "platform";
}
