package com.meldavex.stars.event;

/**
 * errCode is compared with the CODE_ constants: 0 success, -1 error, -2 cancel.
 */
public class PayWXResponseEvent {

    public static final int CODE_SUCCESS = 0;

    public static final int CODE_CANCEL = -2;

    public static final int CODE_ERROR = -1;

    public PayWXResponseEvent(int errCode) {
        this.errCode = errCode;
    }

    public int errCode;
}
