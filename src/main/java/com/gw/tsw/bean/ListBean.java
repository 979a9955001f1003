/*
 * Holds one ranked-list response: a status, a message and a DataBean carrying a note name, a rank
 * count and a list of RankarrayBean entries. Each entry describes one book with its ids, artwork,
 * author, announcer, icon, jump target, note, play count, classification and fee type. Values pass
 * through setters and getters unchanged, and nothing is computed, validated or defaulted, so
 * object fields stay null until set.
 */
package com.gw.tsw.bean;

import java.util.List;

public class ListBean {

    /**
     * data is never created here, so a caller reading getData().getRankarray() must check both
     * levels for null.
     */
    private DataBean data;
    private String status;
    private String msg;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataBean {

        private String notename;
        /**
         * rankcount is the only primitive field in this file, so it reads 0 when never set, while
         * every other field reads null. It is stored apart from rankarray and is not updated when
         * the list changes, so the two can disagree, for example rankcount 10 with a list of 3
         * entries.
         */
        private int rankcount;
        /**
         * Kept by reference: setRankarray stores the caller's list and getRankarray hands back the
         * same object.
         */
        private List<RankarrayBean> rankarray;

        public String getNotename() {
            return notename;
        }

        public void setNotename(String notename) {
            this.notename = notename;
        }

        public int getRankcount() {
            return rankcount;
        }

        public void setRankcount(int rankcount) {
            this.rankcount = rankcount;
        }

        public List<RankarrayBean> getRankarray() {
            return rankarray;
        }

        public void setRankarray(List<RankarrayBean> rankarray) {
            this.rankarray = rankarray;
        }

        /**
         * Static nested class, so entries can be built on their own and collected into a list
         * before that list is passed to setRankarray.
         */
        public static class RankarrayBean {

            /**
             * id and bookid are two separate fields, and setting one leaves the other as it was.
             */
            private String id;
            private String bookname;
            private String bookpic_url;
            private String bookauthor;
            /**
             * A single icon string, unlike the two icon slots of the book records in LatelyBean.
             */
            private String icon;
            private String jumptype;
            private String jump_parameter;
            private String note;
            /**
             * playcount is text, not a number, so sorting or summing entries by it needs the
             * caller to parse it and handle null or non-numeric values.
             */
            private String playcount;
            private String classify;
            private String bookid;
            private String announcer;
            /**
             * bookfeetype is kept as free text, and this class does not restrict it to any set of
             * values.
             */
            private String bookfeetype;

            public String getBookfeetype() {
                return bookfeetype;
            }

            public void setBookfeetype(String bookfeetype) {
                this.bookfeetype = bookfeetype;
            }

            public String getAnnouncer() {
                return announcer;
            }

            public void setAnnouncer(String announcer) {
                this.announcer = announcer;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getBookpic_url() {
                return bookpic_url;
            }

            public void setBookpic_url(String bookpic_url) {
                this.bookpic_url = bookpic_url;
            }

            public String getBookname() {
                return bookname;
            }

            public void setBookname(String bookname) {
                this.bookname = bookname;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getBookauthor() {
                return bookauthor;
            }

            public void setBookauthor(String bookauthor) {
                this.bookauthor = bookauthor;
            }

            public String getJumptype() {
                return jumptype;
            }

            public void setJumptype(String jumptype) {
                this.jumptype = jumptype;
            }

            public String getJump_parameter() {
                return jump_parameter;
            }

            public void setJump_parameter(String jump_parameter) {
                this.jump_parameter = jump_parameter;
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

            public String getClassify() {
                return classify;
            }

            public void setClassify(String classify) {
                this.classify = classify;
            }

            /**
             * Returns bookid, not id; a caller that needs the other identifier must use getId.
             */
            public String getBookid() {
                return bookid;
            }

            public void setBookid(String bookid) {
                this.bookid = bookid;
            }
        }
    }
}
