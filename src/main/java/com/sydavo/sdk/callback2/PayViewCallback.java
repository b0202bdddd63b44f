/*
 * Signals start, cancel or error, or passes the prepared order, time, amount and channel.
 */
package com.sydavo.sdk.callback2;

public interface PayViewCallback {
    void onStart();
    void onPrepared(String cpOrderId, String timeMillis, String payAmount, String channelCode);
    void onCancel();
    void onError(int code, String message);
}
