/*
 * Reads a login check's reply from JSON, keeping result, is_adult and over_time as ints that the
 * setters can later overwrite.
 */
package com.sydavo.sdk.api;

import org.json.JSONObject;

public class LoginResult {
    private int result;
    private int adult;
    private int overTime;

    /**
     * optInt gives 0 for a missing key or one that can't be read as a number, so an empty object
     * yields all zeros. A null jsonObject throws.
     */
    public LoginResult(JSONObject jsonObject){
        result = jsonObject.optInt("result");
        adult = jsonObject.optInt("is_adult");
        overTime = jsonObject.optInt("over_time");
    }

    public int getAdult() {
        return adult;
    }

    public int getOverTime() {
        return overTime;
    }

    public int getResult() {
        return result;
    }

    public void setAdult(int adult) {
        this.adult = adult;
    }

    public void setOverTime(int overTime) {
        this.overTime = overTime;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
