/*
 * Signals the start and the finish of an operation, with no arguments.
 */
package com.sydavo.sdk.callback2;

public interface LifecycleCallback {
    void onStart();
    void onFinish();
}
