/*
 * Receives an asynchronous result: an error code and message, or typed data.
 */
package com.sydavo.sdk.callback3;

public interface Callback<T> {

    void onError(int errorCode, String error);

    void onSuccess(T data);

}
