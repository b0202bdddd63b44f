/*
 * Reports either an error code with message or a resulting ChannelConfig.
 */
package com.sydavo.sdk.callback2;

import com.sydavo.sdk.channel.ChannelConfig;

public interface OrderCallback {
    void onError(int code, String message);
    void onSuccess(ChannelConfig config);
}
