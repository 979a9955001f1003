/*
 * Holds the price list response in three levels: data, then pricearr, then one object per price
 * option, with each value kept as a String.
 */
package com.gw.tsw.bean;

import java.util.List;

/**
 * VIP price list from /getVipPricList.php.
 */
public class CZBean {

    /**
     * Stays null until setData is called, and pricearr inside it stays null until set as well.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Wrapper between the top level and the list, one per response.
     */
    public static class DataBean {

        private List<PricearrBean> pricearr;

        public List<PricearrBean> getPricearr() {
            return pricearr;
        }

        public void setPricearr(List<PricearrBean> pricearr) {
            this.pricearr = pricearr;
        }

        /**
         * One price option. feetype is sent back when paying and title2 is the amount.
         */
        public static class PricearrBean {

            /**
             * Values are stored as received text, so an amount read from title2 needs parsing
             * before any arithmetic.
             */
            private String feetype;
            /**
             * Each title is only stored and returned; nothing here formats or checks it.
             */
            private String title0;
            private String title1;
            private String title2;
            private String title3;

            public String getFeetype() {
                return feetype;
            }

            public void setFeetype(String feetype) {
                this.feetype = feetype;
            }

            public String getTitle0() {
                return title0;
            }

            public void setTitle0(String title0) {
                this.title0 = title0;
            }

            public String getTitle1() {
                return title1;
            }

            public void setTitle1(String title1) {
                this.title1 = title1;
            }

            public String getTitle2() {
                return title2;
            }

            public void setTitle2(String title2) {
                this.title2 = title2;
            }

            public String getTitle3() {
                return title3;
            }

            public void setTitle3(String title3) {
                this.title3 = title3;
            }
        }
    }
}
