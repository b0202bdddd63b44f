/*
 * Adapts a Callback of PayResult to a ResponseHandler: transport errors pass through unchanged,
 * and a reply is forwarded as success only when its code is 0.
 */
package com.sydavo.sdk.payment.callback;

import com.sydavo.sdk.payment.PayResult;
import com.sydavo.sdk.callback3.Callback;
import com.sydavo.sdk.callback2.ResponseHandler;

public class DelegatingPayCallback implements Callback<PayResult> {
    private ResponseHandler delegate;

    public DelegatingPayCallback(final ResponseHandler delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        delegate.onError(errorCode, errorMessage);
    }

    @Override
    public void onSuccess(PayResult result) {
        if (result.getCode() == 0) {
            delegate.onSuccess(result);
        } else {
            // A nonzero code becomes an error carrying the server's code and msg, so the delegate
            // sees a rejected reply the same way as a failed request.
            delegate.onError(result.getCode(), result.getMsg());
        }
    }
}
