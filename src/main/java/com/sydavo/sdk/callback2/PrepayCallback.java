/*
 * Reports either an error code with message or a resulting BannerItem.
 */
package com.sydavo.sdk.callback2;

import com.sydavo.sdk.account2.BannerItem;

public interface PrepayCallback {
    void onError(int code, String message);
    void onSuccess(BannerItem item);
}
