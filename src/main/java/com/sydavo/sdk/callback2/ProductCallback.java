/*
 * Reports either an error code with message or a resulting AuditParam.
 */
package com.sydavo.sdk.callback2;

import com.sydavo.sdk.channel.AuditParam;

public interface ProductCallback {
    void onError(int code, String message);
    void onSuccess(AuditParam param);
}
