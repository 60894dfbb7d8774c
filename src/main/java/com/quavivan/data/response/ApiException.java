/*
 * Carries a failed server reply's numeric code next to its message as a checked exception, so
 * callers can branch on getCode().
 */
package com.quavivan.data.response;

/**
 * A failed server response carried as an error: the envelope's code and message.
 */
public class ApiException extends Exception {

    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
