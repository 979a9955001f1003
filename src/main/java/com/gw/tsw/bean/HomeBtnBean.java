/*
 * Holds one parsed page of the home list. DataBean carries the page's notename and the
 * commendarray list, with one CommendarrayBean per book. Each book row holds its id, name, cover
 * address, author, announcer, note, play count and fee type, all as text. Nothing here records
 * which page was loaded, so a caller paging through results keeps that itself.
 */
package com.gw.tsw.bean;

import java.util.List;

/**
 * One page of the home list below the sections, from /indexbottomload.php.
 */
public class HomeBtnBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * notename belongs to the whole page, not to any single book in commendarray.
         */
        private String notename;
        /**
         * The list is returned as stored, and an unset list reads as null, so a missing list and
         * an empty one both have to be handled before iterating.
         */
        private List<CommendarrayBean> commendarray;

        public String getNotename() {
            return notename;
        }

        public void setNotename(String notename) {
            this.notename = notename;
        }

        public List<CommendarrayBean> getCommendarray() {
            return commendarray;
        }

        public void setCommendarray(List<CommendarrayBean> commendarray) {
            this.commendarray = commendarray;
        }

        public static class CommendarrayBean {

            private String bookid;
            private String bookname;
            /**
             * This key is bookpic_url here, while the section list in MaximumCollectionBean uses
             * bookpic, so rows of the two beans cannot be read through one shared accessor.
             */
            private String bookpic_url;
            private String bookauthor;
            private String announcer;
            private String note;
            /**
             * playcount is text and is not summed or formatted here.
             */
            private String playcount;
            private String bookfeetype;

            public String getBookid() {
                return bookid;
            }

            public void setBookid(String bookid) {
                this.bookid = bookid;
            }

            public String getBookname() {
                return bookname;
            }

            public void setBookname(String bookname) {
                this.bookname = bookname;
            }

            public String getBookpic_url() {
                return bookpic_url;
            }

            public void setBookpic_url(String bookpic_url) {
                this.bookpic_url = bookpic_url;
            }

            public String getBookauthor() {
                return bookauthor;
            }

            public void setBookauthor(String bookauthor) {
                this.bookauthor = bookauthor;
            }

            public String getAnnouncer() {
                return announcer;
            }

            public void setAnnouncer(String announcer) {
                this.announcer = announcer;
            }

            public String getNote() {
                return note;
            }

            public void setNote(String note) {
                this.note = note;
            }

            public String getPlaycount() {
                return playcount;
            }

            public void setPlaycount(String playcount) {
                this.playcount = playcount;
            }

            public String getBookfeetype() {
                return bookfeetype;
            }

            public void setBookfeetype(String bookfeetype) {
                this.bookfeetype = bookfeetype;
            }
        }
    }
}
