package com.gw.tsw.bean;

/**
 * Image captcha from /getimagecode.php. status 0 means success; code is the text shown in
 * the image at codeimgurl.
 */
public class ImageYzBean {

    private int status;
    private String codeimgurl;
    private String code;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCodeimgurl() {
        return codeimgurl;
    }

    public void setCodeimgurl(String codeimgurl) {
        this.codeimgurl = codeimgurl;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
