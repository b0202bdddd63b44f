package com.taptap.sdk;

/**
 * Stand-in for TapTap's sign-in error.
 */
public class AccountGlobalError {
    private final int code;
    private final String message;

    public AccountGlobalError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getError() {
        return String.valueOf(code);
    }

    public String getMessage() {
        return message;
    }
}
