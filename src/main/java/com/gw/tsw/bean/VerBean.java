/*
 * Holds six strings: package name, package version, a show-ad flag, an ad type, a version and a
 * download URL, set and read through plain accessors with no validation.
 */
package com.gw.tsw.bean;

public class VerBean {

    private String packname;
    /**
     * packver and version are distinct fields, and nothing here compares them or keeps them in
     * step.
     */
    private String packver;
    /**
     * isshowad is text, not a boolean, so a caller must compare its string value and treat null
     * separately.
     */
    private String isshowad;
    private String version;
    private String down_url;
    private String adtype;

    public String getAdtype() {
        return adtype;
    }

    public void setAdtype(String adtype) {
        this.adtype = adtype;
    }

    public String getPackname() {
        return packname;
    }

    public void setPackname(String packname) {
        this.packname = packname;
    }

    public String getPackver() {
        return packver;
    }

    public void setPackver(String packver) {
        this.packver = packver;
    }

    public String getIsshowad() {
        return isshowad;
    }

    public void setIsshowad(String isshowad) {
        this.isshowad = isshowad;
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
