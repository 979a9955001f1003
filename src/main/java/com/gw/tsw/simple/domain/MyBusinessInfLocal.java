package com.gw.tsw.simple.domain;

/**
 * One row of DBController: a download's id (its URL, the key DownloadInfo.getUri() is looked up
 * by) with the chapter name, icon and URL.
 */
public class MyBusinessInfLocal {

    private String id;
    private String name;
    private String icon;
    private String url;

    public MyBusinessInfLocal(String id, String name, String icon, String url) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.url = url;
    }

    public String getId() {
        return id;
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
