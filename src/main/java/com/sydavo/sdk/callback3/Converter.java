/*
 * Turns a response body string into a value of type T.
 */
package com.sydavo.sdk.callback3;

public interface Converter<T> {
    T convert(String bodyString);
}
