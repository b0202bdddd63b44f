/*
 * Signals completion of an operation that has no result.
 */
package com.sydavo.sdk.callback2;

public interface VoidCallback {
    void onComplete();
}
