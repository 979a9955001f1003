/*
 * Holds the parsed start answer: DataBean carries code and an info object.
 */
package com.gw.tsw.bean;

/**
 * Answer of /user/startDebut. code 0 means the room was opened.
 */
public class LiveSucBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * An unset code reads as 0, the success value.
         */
        private int code;
        private InfoBean info;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public InfoBean getInfo() {
            return info;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        /**
         * InfoBean declares no fields, so nothing inside info is kept; only code tells the caller
         * the outcome.
         */
        public static class InfoBean {
        }
    }
}
