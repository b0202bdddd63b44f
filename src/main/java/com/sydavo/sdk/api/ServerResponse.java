/*
 * Holds a server reply's result code, prompt message and total count. Values are stored unchecked
 * and read back as given, or as 0 or null until set.
 */
package com.sydavo.sdk.api;

/**
 *   Server数据返回的数据
 */
public class ServerResponse {
    private int total;//返回的总个数
    private String message;//返回提示语
    private int code;//返回结果
    //Get Methods
    public int getTotal() { return total; }
    public String getMessage() {
        return message;
    }
    public int getCode() { return code; }
    //Set Methods
    public void setTotal(int total) { this.total = total; }
    public void setMessage(String message) {
        this.message = message;
    }
    public void setCode(int code) { this.code = code; }
}
