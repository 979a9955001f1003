/*
 * Holds a list of suggestion rows, each a book name and a num value; the setters store what they
 * get unchecked.
 */
package com.gw.tsw.bean;

import java.util.List;

/**
 * As-you-type search suggestions from :3000/searchBook.
 */
public class SearchMhBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String bookname;
        /**
         * A String, not a number; parse it before any comparison by size.
         */
        private String num;

        public String getBookname() {
            return bookname;
        }

        public void setBookname(String bookname) {
            this.bookname = bookname;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }
}
