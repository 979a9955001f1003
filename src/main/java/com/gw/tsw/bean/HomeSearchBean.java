/*
 * Holds a search result: the ishaveresult, status and msg Strings plus two book lists, one under
 * data and one under recommend_data. Each list sits in its own wrapper class with its own nested
 * BookarrayBean. The two BookarrayBean types have the same eleven fields but are distinct classes.
 * No class here is Serializable, and no accessor checks values, so every field starts null.
 */
package com.gw.tsw.bean;

import java.util.List;

public class HomeSearchBean {

    /**
     * ishaveresult is text, and nothing ties it to whether data's bookarray is null or empty, so a
     * reader should check the list as well as the flag.
     */
    private String ishaveresult;
    private DataBean data;
    /**
     * Independent of data: both, one or neither may be set.
     */
    private RecommendDataBean recommend_data;
    private String status;
    private String msg;

    public String getIshaveresult() {
        return ishaveresult;
    }

    public void setIshaveresult(String ishaveresult) {
        this.ishaveresult = ishaveresult;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public RecommendDataBean getRecommend_data() {
        return recommend_data;
    }

    public void setRecommend_data(RecommendDataBean recommend_data) {
        this.recommend_data = recommend_data;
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

    /**
     * Holds the result list under its own level. getBookarray returns the stored list itself, or
     * null if it was never set.
     */
    public static class DataBean {
        private List<BookarrayBean> bookarray;

        public List<BookarrayBean> getBookarray() {
            return bookarray;
        }

        public void setBookarray(List<BookarrayBean> bookarray) {
            this.bookarray = bookarray;
        }

        /**
         * Declared as HomeSearchBean.DataBean.BookarrayBean. RecommendDataBean declares its own
         * BookarrayBean with the same simple name, so imports or qualified names must pick the
         * right one, and an instance of one can't go into a list of the other.
         */
        public static class BookarrayBean {

            private String classify;
            private String bookpic;
            private String bookname;
            private String bookauthor;
            /**
             * playcount and booknumber are text, so numeric sorting or arithmetic needs parsing
             * first. Integer.parseInt("12") gives 12 but throws on null or non-digit text.
             */
            private String playcount;
            private String booknumber;
            private String bookid;
            private String profile;
            private String announcer;
            private String id;
            /**
             * Compare with equals, since it is a String and == would test references.
             */
            private String bookfeetype;//试听小狮子

            public String getBookfeetype() {
                return bookfeetype;
            }

            public void setBookfeetype(String bookfeetype) {
                this.bookfeetype = bookfeetype;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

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

            public String getBooknumber() {
                return booknumber;
            }

            public void setBooknumber(String booknumber) {
                this.booknumber = booknumber;
            }

            public String getClassify() {
                return classify;
            }

            public void setClassify(String classify) {
                this.classify = classify;
            }

            public String getProfile() {
                return profile;
            }

            public void setProfile(String profile) {
                this.profile = profile;
            }
        }
    }

    /**
     * Mirrors DataBean. Code that renders both lists needs either two code paths or a
     * field-by-field copy from one BookarrayBean type to the other.
     */
    public static class RecommendDataBean {
        private List<BookarrayBean> bookarray;

        public List<BookarrayBean> getBookarray() {
            return bookarray;
        }

        public void setBookarray(List<BookarrayBean> bookarray) {
            this.bookarray = bookarray;
        }

        /**
         * Same eleven String fields as the result BookarrayBean, but a change to one class doesn't
         * reach the other. A new field has to be added to both for both lists to carry it.
         */
        public static class BookarrayBean {

            private String classify;
            private String bookpic;
            private String bookname;
            private String bookauthor;
            private String playcount;
            private String booknumber;
            private String bookid;
            private String profile;
            private String announcer;
            private String id;
            private String bookfeetype;

            public String getBookfeetype() {
                return bookfeetype;
            }

            public void setBookfeetype(String bookfeetype) {
                this.bookfeetype = bookfeetype;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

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

            public String getBooknumber() {
                return booknumber;
            }

            public void setBooknumber(String booknumber) {
                this.booknumber = booknumber;
            }

            public String getClassify() {
                return classify;
            }

            public void setClassify(String classify) {
                this.classify = classify;
            }

            public String getProfile() {
                return profile;
            }

            public void setProfile(String profile) {
                // Like every setter here, it stores the value as given, null included, with no
                // trimming or check.
                this.profile = profile;
            }
        }
    }
}
