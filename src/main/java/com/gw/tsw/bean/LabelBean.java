/*
 * Holds a parsed label list: DataBean's info is a plain list of label strings, with no id or other
 * field per label.
 */
package com.gw.tsw.bean;

import java.util.List;

/**
 * Labels a live room can be given, from /label/list.
 */
public class LabelBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The list is returned as stored, and an unset list reads as null.
         */
        private List<String> info;

        public List<String> getInfo() {
            return info;
        }

        public void setInfo(List<String> info) {
            this.info = info;
        }
    }
}
