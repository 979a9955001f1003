/*
 * Holds a parsed VIP state: DataBean carries isvip, the expiry text and an adtitle string, with no
 * nesting below it.
 */
package com.gw.tsw.bean;

/**
 * VIP state of a user from /getUserVipState.php.
 */
public class IsVipBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * isvip is the text "true" for a member.
     */
    public static class DataBean {

        /**
         * Because isvip is text, it is matched as a string; Boolean.parseBoolean accepts "true" in
         * any case and turns null into false.
         */
        private String isvip;
        /**
         * expire_time is stored unparsed.
         */
        private String expire_time;
        private String adtitle;

        public String getIsvip() {
            return isvip;
        }

        public void setIsvip(String isvip) {
            this.isvip = isvip;
        }

        public String getExpire_time() {
            return expire_time;
        }

        public void setExpire_time(String expire_time) {
            this.expire_time = expire_time;
        }

        public String getAdtitle() {
            return adtitle;
        }

        public void setAdtitle(String adtitle) {
            this.adtitle = adtitle;
        }
    }
}
