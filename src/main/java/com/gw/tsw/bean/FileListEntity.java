package com.gw.tsw.bean;

/**
 * One selectable option of a grid: its label and whether it is checked.
 */
public class FileListEntity {

    public String name;
    private boolean isSlect;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSlect() {
        return isSlect;
    }

    public void setSlect(boolean isSlect) {
        this.isSlect = isSlect;
    }
}
