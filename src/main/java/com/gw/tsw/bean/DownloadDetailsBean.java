package com.gw.tsw.bean;

import java.io.Serializable;

/**
 * A downloaded book (a downloadbook row): url is the cover, js the chapter count and state the
 * row state. Abstract like playStateBean: each subclass supplies compareTo. It is passed in a
 * Bundle, so it is Serializable.
 */
public abstract class DownloadDetailsBean implements Comparable<DownloadDetailsBean>, Serializable {

    private String id;
    private String name;
    private String url;
    private String author;
    private String js;
    private String state;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getJs() {
        return js;
    }

    public void setJs(String js) {
        this.js = js;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
