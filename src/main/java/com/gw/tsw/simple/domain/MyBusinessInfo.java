package com.gw.tsw.simple.domain;

/**
 * What a screen knows about a chapter it starts to download: its name, an icon (book id or cover)
 * and the audio URL. Turned into a MyBusinessInfLocal row for DBController.
 */
public class MyBusinessInfo {

    private String name;
    private String icon;
    private String url;

    public MyBusinessInfo(String name, String icon, String url) {
        this.name = name;
        this.icon = icon;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }
}
