/*
 * Holds a parsed gift list: the outer object wraps DataBean, whose info list has one InfoBean per
 * gift with its name, price and picture address. Unlike the ranking and upload answers, this
 * DataBean has no code field, so success cannot be read from the bean.
 */
package com.gw.tsw.bean;

import java.util.List;

/**
 * Gifts that can be sent in a live room, from /gift/list.
 */
public class GiftBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<InfoBean> info;

        public List<InfoBean> getInfo() {
            return info;
        }

        public void setInfo(List<InfoBean> info) {
            this.info = info;
        }

        public static class InfoBean {

            private String gift_name;
            /**
             * gift_price is text; any sum or balance check has to parse it first.
             */
            private String gift_price;
            private String gift_url;

            public String getGift_name() {
                return gift_name;
            }

            public void setGift_name(String gift_name) {
                this.gift_name = gift_name;
            }

            public String getGift_price() {
                return gift_price;
            }

            public void setGift_price(String gift_price) {
                this.gift_price = gift_price;
            }

            public String getGift_url() {
                return gift_url;
            }

            public void setGift_url(String gift_url) {
                this.gift_url = gift_url;
            }
        }
    }
}
