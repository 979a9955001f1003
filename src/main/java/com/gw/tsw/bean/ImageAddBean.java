/*
 * Holds a parsed upload answer: DataBean carries code and an info list of InfoBean, each holding
 * one res_url.
 */
package com.gw.tsw.bean;

import java.util.List;

/**
 * Answer of a live-room file upload. code 0 means success and info[0].res_url is the
 * address of the stored file.
 */
public class ImageAddBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * An unset code also reads as 0, the success value. Reading info[0] needs info to be
         * non-null and non-empty, or get(0) throws.
         */
        private int code;
        private List<InfoBean> info;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        public void setInfo(List<InfoBean> info) {
            this.info = info;
        }

        public static class InfoBean {

            private String res_url;

            public String getRes_url() {
                return res_url;
            }

            public void setRes_url(String res_url) {
                this.res_url = res_url;
            }
        }
    }
}
