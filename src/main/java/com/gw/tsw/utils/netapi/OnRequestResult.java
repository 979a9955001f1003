package com.gw.tsw.utils.netapi;

/**
 * Result of a request, delivered on the main thread.
 */
public interface OnRequestResult {

    /** The server answered; result is the body. */
    void onSuccess(String result);

    /** The server answered with an error status. */
    void onFail();

    /** The server could not be reached. */
    void netUnlink();
}
