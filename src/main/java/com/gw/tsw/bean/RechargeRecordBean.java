/*
 * Holds a list of payment rows, each with a time, a chapter name and a fee.
 */
package com.gw.tsw.bean;

import java.util.List;

/**
 * Payment records from :3001/getPayNotes and :3001/getLivePayNotes.
 */
public class RechargeRecordBean {

    /**
     * Null when never set, which is a different case from an empty list of records.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * fee is in fen (cents).
     */
    public static class DataBean {

        /**
         * Kept as the text given; nothing here parses it into a date.
         */
        private String addtime;
        private String chapter_name;
        /**
         * Divide by 100 for yuan, e.g. 250 gives 2.5; a double, so 0.0 when unset.
         */
        private double fee;

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getChapter_name() {
            return chapter_name;
        }

        public void setChapter_name(String chapter_name) {
            this.chapter_name = chapter_name;
        }

        public double getFee() {
            return fee;
        }

        public void setFee(double fee) {
            this.fee = fee;
        }
    }
}
