/*
 * Holds one category's book list in three levels: data, then collectsarray, then one entry per
 * book with seven String fields. Its entries carry the same fields as CollectionListBean's
 * entries, except that announcer stands where that class has bookauthor.
 */
package com.gw.tsw.bean;

import java.util.List;

/**
 * Books of one category from /classifylist.php.
 */
public class ClassifyListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Null until setCollectsarray is called, so an unset list shows as null while an empty
         * category shows as size 0.
         */
        private List<CollectsarrayBean> collectsarray;

        public List<CollectsarrayBean> getCollectsarray() {
            return collectsarray;
        }

        public void setCollectsarray(List<CollectsarrayBean> collectsarray) {
            this.collectsarray = collectsarray;
        }

        /**
         * Same name as the entry class of CollectionListBean but a separate type, so entries of
         * one list cannot go into the other without copying.
         */
        public static class CollectsarrayBean {

            private String bookid;
            private String bookname;
            private String bookpic;
            private String announcer;
            /**
             * playcount is text, so sorting or summing counts needs parsing first.
             */
            private String playcount;
            private String profile;
            /**
             * bookfeetype is stored as text; nothing here interprets it.
             */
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

            public String getBookpic() {
                return bookpic;
            }

            public void setBookpic(String bookpic) {
                this.bookpic = bookpic;
            }

            public String getAnnouncer() {
                return announcer;
            }

            public void setAnnouncer(String announcer) {
                this.announcer = announcer;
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

            public String getBookfeetype() {
                return bookfeetype;
            }

            public void setBookfeetype(String bookfeetype) {
                this.bookfeetype = bookfeetype;
            }
        }
    }
}
