/*
 * Holds parsed live-room banners: DataBean's info list has one InfoBean per banner, each holding
 * only its background_pic address.
 */
package com.gw.tsw.bean;

import java.util.List;

/**
 * Live-room banners from /banner/list.
 */
public class LiveBannerBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The list is returned as stored, and an unset list reads as null, so an answer without
         * banners must be checked before the list is used.
         */
        private List<InfoBean> info;

        public List<InfoBean> getInfo() {
            return info;
        }

        public void setInfo(List<InfoBean> info) {
            this.info = info;
        }

        public static class InfoBean {

            private String background_pic;

            public String getBackground_pic() {
                return background_pic;
            }

            public void setBackground_pic(String background_pic) {
                this.background_pic = background_pic;
            }
        }
    }
}
