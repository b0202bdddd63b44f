/*
 * Carries one error for display: a numeric code, a short title and a longer description. Each
 * setter stores its value unchecked, and unset fields read as 0 or null.
 */
package com.sydavo.sdk.api;

public class ErrorInfo {

    private int errorCode;
    private String errorTitle; //提示语
    private String errorMessage; //错误描述

    public int getErrorCode() { return errorCode; }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getErrorTitle() {
        return errorTitle;
    }

    public void setErrorCode(int Code) { this.errorCode = Code; }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setErrorTitle(String errorTitle) {
        this.errorTitle = errorTitle;
    }
}
