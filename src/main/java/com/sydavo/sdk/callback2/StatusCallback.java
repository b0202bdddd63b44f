package com.sydavo.sdk.callback2;

import com.sydavo.sdk.account2.PayOrderInfo;

/**
 * Delivers either an error code with a message, or a PayOrderInfo.
 */
public interface StatusCallback {
    void onError(int code, String message);
    void onSuccess(PayOrderInfo orderInfo);
}
