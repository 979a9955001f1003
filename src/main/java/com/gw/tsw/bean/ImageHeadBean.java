package com.gw.tsw.bean;

/**
 * Answer of the avatar upload /updateheardimg.php. status 1 means success.
 */
public class ImageHeadBean {

    private int status;
    private String headimgurl;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
