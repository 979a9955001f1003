package com.gw.tsw.bean;

/**
 * Answer of the SMS code and mobile binding calls. state "0" means success; code is the
 * code that was sent, or the result code of /updateusermobile.php.
 */
public class QuickLoginBean {

    private String state;
    private String code;
    private String accountexis;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAccountexis() {
        return accountexis;
    }

    public void setAccountexis(String accountexis) {
        this.accountexis = accountexis;
    }
}
