package com.gw.tsw.bean;

/**
 * Answer of /updateduserinfo.php. code "0" means saved.
 */
public class StateBean {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
