/*
 * Holds seven download and share count values, all as Strings, with plain getters and setters and
 * no checks between them. Each stays null until set, and unlike CatalogBean this class does not
 * implement Serializable.
 */
package com.gw.tsw.bean;

public class DownLoadNumBean {

    /**
     * newaddnum : 1
     * sharenum : 3
     * defaultnum : 3
     * surplusnum : 2
     * onedaymaxdownnun : 1
     * onedaymaxsharenum : 1
     * weixinshareoneadddownnum : 1
     */

    private String newaddnum;
    /**
     * Like every count here, this is text. Integer.parseInt("3") yields 3, but parsing null or
     * non-digit text throws NumberFormatException, so guard the value before doing arithmetic.
     */
    private String sharenum;
    private String defaultnum;
    private String surplusnum;
    private String onedaymaxdownnun;
    private String onedaymaxsharenum;
    private String weixinshareoneadddownnum;

    public String getOnedaymaxdownnun() {
        return onedaymaxdownnun;
    }

    public void setOnedaymaxdownnun(String onedaymaxdownnun) {
        this.onedaymaxdownnun = onedaymaxdownnun;
    }

    public String getOnedaymaxsharenum() {
        return onedaymaxsharenum;
    }

    public void setOnedaymaxsharenum(String onedaymaxsharenum) {
        this.onedaymaxsharenum = onedaymaxsharenum;
    }

    public String getWeixinshareoneadddownnum() {
        return weixinshareoneadddownnum;
    }

    public void setWeixinshareoneadddownnum(String weixinshareoneadddownnum) {
        this.weixinshareoneadddownnum = weixinshareoneadddownnum;
    }

    public String getSharenum() {
        return sharenum;
    }

    public void setSharenum(String sharenum) {
        this.sharenum = sharenum;
    }

    public String getDefaultnum() {
        return defaultnum;
    }

    public void setDefaultnum(String defaultnum) {
        this.defaultnum = defaultnum;
    }

    public String getNewaddnum() {
        return newaddnum;
    }

    public void setNewaddnum(String newaddnum) {
        this.newaddnum = newaddnum;
    }

    /**
     * No relation to defaultnum, sharenum or newaddnum is computed or enforced; it returns exactly
     * what was last set.
     */
    public String getSurplusnum() {
        return surplusnum;
    }

    public void setSurplusnum(String surplusnum) {
        this.surplusnum = surplusnum;
    }
}
