/*
 * Holds a parsed gift-ranking answer in three layers: the outer object wraps DataBean, which
 * carries the status code and the info list of InfoBean rows, one per giver. A caller reads data,
 * then code, then info.
 */
package com.gw.tsw.bean;

import java.util.List;

/**
 * Gift ranking of a live room from /gift/rank. code 0 means success.
 */
public class ContributionBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * An unset code keeps the int default 0, which is also the success value, so a code of 0
         * alone does not show that the answer carried one.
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

            /**
             * amount is text, not a number, so ordering or summing by it needs parsing; the list
             * keeps the order it was given in, and nothing here sorts it.
             */
            private String amount;
            private String heardimgurl;
            private String nickname;

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getHeardimgurl() {
                return heardimgurl;
            }

            public void setHeardimgurl(String heardimgurl) {
                this.heardimgurl = heardimgurl;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }
        }
    }
}
