/*
 * Holds a parsed user profile: DataBean holds a single InfoBean, not a list, with heardimgurl,
 * nickname and sex.
 */
package com.gw.tsw.bean;

/**
 * Profile of a live-room user from /person/info.
 */
public class LivePersonBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Unlike most answers in this package, info is one object, so it is read directly instead
         * of by index; it is null when unset.
         */
        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        public static class InfoBean {

            private String heardimgurl;
            private String nickname;
            /**
             * sex is text, and no set of values is defined here, so callers compare strings.
             */
            private String sex;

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

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }
        }
    }
}
