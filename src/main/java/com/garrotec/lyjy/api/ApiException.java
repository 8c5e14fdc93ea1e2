/*
 * Carries a numeric code and a showTap flag next to the message. The two-argument constructor sets
 * showTap to true, so the message is shown unless a caller passes false.
 */
package com.garrotec.lyjy.api;

/**
 * A failed request as a view sees it. showTap says whether the view shows the message.
 */
public class ApiException extends Exception {
    private final int code;
    private final boolean showTap;

    public ApiException(int code, String message) {
        this(code, message, true);
    }

    public ApiException(int code, String message, boolean showTap) {
        super(message);
        this.code = code;
        this.showTap = showTap;
    }

    public int getCode() {
        return code;
    }

    public boolean isShowTap() {
        return showTap;
    }
}
