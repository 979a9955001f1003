/*
 * Holds a parsed list of live rooms: DataBean's info list has one InfoBean per room, carrying
 * account, background_pic, heardimgurl, lable, nickname and real_name, all as text. The keys
 * background_pic and heardimgurl also appear in LiveBannerBean and ContributionBean. Each bean
 * declares its own field, so they share no type.
 */
package com.gw.tsw.bean;

import java.util.List;

/**
 * Live rooms from /user/list.
 */
public class LiveListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * An unset list reads as null rather than empty, so callers iterating it check for null
         * first.
         */
        private List<InfoBean> info;

        public List<InfoBean> getInfo() {
            return info;
        }

        public void setInfo(List<InfoBean> info) {
            this.info = info;
        }

        public static class InfoBean {

            /**
             * Every field is text, none is parsed or checked here, and an absent key leaves its
             * field null.
             */
            private String account;
            private String background_pic;
            private String heardimgurl;
            private String lable;
            private String nickname;
            /**
             * real_name is kept beside nickname, and neither is derived from the other.
             */
            private String real_name;

            public String getAccount() {
                return account;
            }

            public void setAccount(String account) {
                this.account = account;
            }

            public String getBackground_pic() {
                return background_pic;
            }

            public void setBackground_pic(String background_pic) {
                this.background_pic = background_pic;
            }

            public String getHeardimgurl() {
                return heardimgurl;
            }

            public void setHeardimgurl(String heardimgurl) {
                this.heardimgurl = heardimgurl;
            }

            public String getLable() {
                return lable;
            }

            public void setLable(String lable) {
                this.lable = lable;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getReal_name() {
                return real_name;
            }

            public void setReal_name(String real_name) {
                this.real_name = real_name;
            }
        }
    }
}
