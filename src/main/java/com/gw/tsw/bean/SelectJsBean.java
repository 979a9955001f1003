package com.gw.tsw.bean;

/**
 * A range of chapters, start to end inclusive and counted from 1, as built by
 * AppUtils.getListNum for the chapter range tabs.
 */
public class SelectJsBean {

    private int start;
    private int end;
    private boolean isSelect;

    public SelectJsBean(int start, int end, boolean isSelect) {
        this.start = start;
        this.end = end;
        this.isSelect = isSelect;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
