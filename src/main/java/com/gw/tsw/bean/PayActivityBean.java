/*
 * Holds parsed top-up options: DataBean's info list has one InfoBean per option, with type, price
 * and coin as ints.
 */
package com.gw.tsw.bean;

import java.util.List;

/**
 * Wallet top-up options from /coin/list.
 */
public class PayActivityBean {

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

        /**
         * One top-up option: price in yuan buys coin coins; type is sent back when paying.
         */
        public static class InfoBean {

            /**
             * These fields are ints rather than the text used in most beans here, so an absent key
             * reads as 0, not null. An option with price 0 cannot be told apart from one never
             * set.
             */
            private int type;
            private int price;
            /**
             * If a rate is wanted, coin / price gives it, for example 60 / 6 = 10; a price of 0
             * makes that integer division throw.
             */
            private int coin;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public int getCoin() {
                return coin;
            }

            public void setCoin(int coin) {
                this.coin = coin;
            }
        }
    }
}
