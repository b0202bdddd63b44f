package com.sydavo.sdk.callback2;

import com.sydavo.sdk.api.ServerResponse;

/**
 * Delivers either an error code with a message, or a ServerResponse.
 */
public interface StatusCallback {
    void onError(int code, String message);
    void onSuccess(ServerResponse orderInfo);
}
