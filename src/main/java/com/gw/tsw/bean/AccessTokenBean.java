package com.gw.tsw.bean;

/**
 * Token answer of the face/ID recognition service (grant_type=client_credentials).
 */
public class AccessTokenBean {

    private String access_token;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
