package com.gw.tsw.utils.pay;

/**
 * The result string of an Alipay PayTask, "resultStatus={9000};result={...};memo={...}", read for
 * its status code ("9000" = paid, "6001" = cancelled by the user, ...). A string without
 * resultStatus leaves the status null.
 */
public class PayResult {

    private static final String STATUS_KEY = "resultStatus={";

    private String resultStatus;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        int start = rawResult.indexOf(STATUS_KEY);
        if (start < 0) {
            return;
        }
        start += STATUS_KEY.length();
        int end = rawResult.indexOf('}', start);
        if (end < 0) {
            return;
        }
        resultStatus = rawResult.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
