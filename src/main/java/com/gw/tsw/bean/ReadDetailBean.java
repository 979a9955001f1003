/*
 * Holds one book's detail answer in two parts under data: bookdetails describes the book itself
 * and recommend carries a list of other books. Every type is a plain holder whose setters store
 * what they are given without checks. All values except collection are Strings, so counts such as
 * playcount and booknumber stay text and must be parsed by whoever shows or compares them.
 */
package com.gw.tsw.bean;

import java.util.List;

/**
 * Book detail from /bookdetails_test.php.
 */
public class ReadDetailBean {

    /**
     * Null until set, and each level below it can be null as well, so readers check data, then
     * bookdetails or recommend.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private BookdetailsBean bookdetails;
        /**
         * Independent of bookdetails: a book can have its details set while recommend is still
         * null.
         */
        private RecommendBean recommend;

        public BookdetailsBean getBookdetails() {
            return bookdetails;
        }

        public void setBookdetails(BookdetailsBean bookdetails) {
            this.bookdetails = bookdetails;
        }

        public RecommendBean getRecommend() {
            return recommend;
        }

        public void setRecommend(RecommendBean recommend) {
            this.recommend = recommend;
        }

        /**
         * collection is true when the user has collected the book.
         */
        public static class BookdetailsBean {

            /**
             * Kept as text; compare ids with equals, since == on Strings compares references.
             */
            private String bookid;
            private String bookname;
            private String bookpic;
            private String profile;
            /**
             * Text, not a number; Integer.parseInt on it throws NumberFormatException when it is
             * null or not digits.
             */
            private String booknumber;
            private String announcer;
            private String bookauthor;
            /**
             * Same as booknumber: a String that needs parsing before any arithmetic.
             */
            private String playcount;
            private String bookfeetype;
            /**
             * A String, so its values are compared as text with equals.
             */
            private String state;
            /**
             * A primitive, so it reads false when never set; a missing value cannot be told apart
             * from not collected.
             */
            private boolean collection;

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

            public String getProfile() {
                return profile;
            }

            public void setProfile(String profile) {
                this.profile = profile;
            }

            public String getBooknumber() {
                return booknumber;
            }

            public void setBooknumber(String booknumber) {
                this.booknumber = booknumber;
            }

            public String getAnnouncer() {
                return announcer;
            }

            public void setAnnouncer(String announcer) {
                this.announcer = announcer;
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

            public String getBookfeetype() {
                return bookfeetype;
            }

            public void setBookfeetype(String bookfeetype) {
                this.bookfeetype = bookfeetype;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public boolean isCollection() {
                return collection;
            }

            /**
             * Changes only this object; nothing here reports the change anywhere else.
             */
            public void setCollection(boolean collection) {
                this.collection = collection;
            }
        }

        /**
         * Adds one level of nesting around the list, so the rows sit at
         * getRecommend().getRecommend_array().
         */
        public static class RecommendBean {

            /**
             * Null when never set; stored as given, so changes to the caller's list show through
             * here.
             */
            private List<RecommendArrayBean> recommend_array;

            public List<RecommendArrayBean> getRecommend_array() {
                return recommend_array;
            }

            public void setRecommend_array(List<RecommendArrayBean> recommend_array) {
                this.recommend_array = recommend_array;
            }

            /**
             * Carries bookid, bookname, bookpic, announcer, playcount and bookfeetype like
             * BookdetailsBean, but no profile, booknumber, bookauthor, state or collection, so a
             * row cannot tell whether that book is collected.
             */
            public static class RecommendArrayBean {

                private String bookid;
                private String bookname;
                private String bookpic;
                private String announcer;
                /**
                 * A String here as in BookdetailsBean, parsed the same way before use.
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

                public String getBookfeetype() {
                    return bookfeetype;
                }

                public void setBookfeetype(String bookfeetype) {
                    this.bookfeetype = bookfeetype;
                }
            }
        }
    }
}
