package com.umeng.umverify.listener;

/**
 * Stand-in for the one-key sign-in service's token listener; each answer is the service's JSON.
 */
public interface UMTokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
