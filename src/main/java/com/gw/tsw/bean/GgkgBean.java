/*
 * Holds six values: isshowad, videoduration, version and down_url as Strings, and packname and
 * packver typed as Object. It has plain accessors only and is not Serializable.
 */
package com.gw.tsw.bean;

public class GgkgBean {

    /**
     * packname :
     * packver :
     * isshowad : 1
     * videoduration : 5
     * version : 1
     * down_url : 广告图片url
     */

    private Object packname;
    /**
     * Typed Object, so it keeps whatever value was assigned. Readers must test with instanceof
     * before casting, or a wrong cast throws ClassCastException.
     */
    private Object packver;
    private String isshowad;
    private String videoduration;
    private String version;
    private String down_url;

    public Object getPackname() {
        return packname;
    }

    public void setPackname(Object packname) {
        this.packname = packname;
    }

    public Object getPackver() {
        return packver;
    }

    public void setPackver(Object packver) {
        this.packver = packver;
    }

    public String getIsshowad() {
        return isshowad;
    }

    public void setIsshowad(String isshowad) {
        this.isshowad = isshowad;
    }

    /**
     * Text, so it needs parsing before use as a number; Integer.parseInt("5") gives 5.
     */
    public String getVideoduration() {
        return videoduration;
    }

    public void setVideoduration(String videoduration) {
        this.videoduration = videoduration;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDown_url() {
        return down_url;
    }

    public void setDown_url(String down_url) {
        this.down_url = down_url;
    }
}
