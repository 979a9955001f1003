package com.gw.tsw.bean;

/**
 * One option of the sleep timer grid.
 */
public class SelectDsBean {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
