/*
 * Holds one parsed home section in full: DataBean carries collectsarray, with one
 * CollectsarrayBean per book holding its id, name, cover, author, play count and profile text.
 * These rows look like HomeBtnBean's book rows but use different keys, such as bookpic instead of
 * bookpic_url. They also have profile where HomeBtnBean has note, announcer and fee type, so the
 * two row types are not interchangeable.
 */
package com.gw.tsw.bean;

import java.util.List;

/**
 * All books of one home section from /getcommends_more.php.
 */
public class MaximumCollectionBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The list is returned as stored, not copied, and an unset list reads as null.
         */
        private List<CollectsarrayBean> collectsarray;

        public List<CollectsarrayBean> getCollectsarray() {
            return collectsarray;
        }

        public void setCollectsarray(List<CollectsarrayBean> collectsarray) {
            this.collectsarray = collectsarray;
        }

        public static class CollectsarrayBean {

            private String bookid;
            private String bookname;
            private String bookpic;
            private String bookauthor;
            /**
             * playcount is text here as well, so ordering or summing books by it needs parsing.
             */
            private String playcount;
            /**
             * profile is free text kept whole; nothing here trims or shortens it.
             */
            private String profile;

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

            public String getBookpic() {
                return bookpic;
            }

            public void setBookpic(String bookpic) {
                this.bookpic = bookpic;
            }

            public String getBookauthor() {
                return bookauthor;
            }

            public void setBookauthor(String bookauthor) {
                this.bookauthor = bookauthor;
            }

            public String getPlaycount() {
                return playcount;
            }

            public void setPlaycount(String playcount) {
                this.playcount = playcount;
            }

            public String getProfile() {
                return profile;
            }

            public void setProfile(String profile) {
                this.profile = profile;
            }
        }
    }
}
