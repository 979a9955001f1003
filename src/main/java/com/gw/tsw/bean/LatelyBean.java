/*
 * Holds one response made of a status string, a message string and a DataBean whose list carries
 * per-book records: book identity and artwork, author and announcer, fee type, progress, chapter
 * position, lock flag, login name, jump target, note and two icon strings. Values go in only
 * through setters and come out unchanged through the matching getters. Nothing is computed,
 * validated or given a default, so every reference stays null until it is set.
 */
package com.gw.tsw.bean;

import java.util.List;

public class LatelyBean {

    /**
     * data is the only path to the book list and is never created here, so a caller must
     * null-check it and then getBookinfoarray() before iterating.
     */
    private DataBean data;
    /**
     * status and msg are kept as raw strings and never read by this class, so deciding from status
     * whether data is usable is up to the caller.
     */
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

    /**
     * Static nested class, so a DataBean can be built without a LatelyBean instance and attached
     * later through setData.
     */
    public static class DataBean {
        /**
         * setBookinfoarray stores the caller's list reference and the getter returns that same
         * object, so changes made through either side are visible to the other.
         */
        private List<BookinfoarrayBean> bookinfoarray;

        public List<BookinfoarrayBean> getBookinfoarray() {
            return bookinfoarray;
        }

        public void setBookinfoarray(List<BookinfoarrayBean> bookinfoarray) {
            this.bookinfoarray = bookinfoarray;
        }

        /**
         * Each element describes one book. Every field is a String, including numeric-looking ones
         * such as bookchapternum, progress, number and chapterpos, so callers must parse them and
         * handle null or non-numeric text themselves.
         */
        public static class BookinfoarrayBean {

            private String id;
            private String bookname;
            private String bookpic_url;
            private String bookauthor;
            /**
             * bookchapternum and number are separate fields with no link between them, and setting
             * one leaves the other unchanged.
             */
            private String bookchapternum;
            private String announcer;
            private String bookfeetype;
            private String progress;
            /**
             * number has no accessor of its own name; it is read and written only through
             * getChapter_num and setChapter_num below.
             */
            private String number;
            /**
             * islock is text, so a lock check must compare strings rather than test a boolean;
             * this class fixes no accepted values.
             */
            private String islock;
            private String chapterpos;
            private String userloginname;
            private String jumptype;
            private String jump_parameter;
            private String note;
            /**
             * icon0 and icon1 are independent slots with their own accessors, and neither falls
             * back to the other when null.
             */
            private String icon0;
            private String icon1;

            public String getBookfeetype() {
                return bookfeetype;
            }

            public void setBookfeetype(String bookfeetype) {
                this.bookfeetype = bookfeetype;
            }

            public String getProgress() {
                return progress;
            }

            public void setProgress(String progress) {
                this.progress = progress;
            }

            /**
             * Returns the field number, not a field called chapter_num. A rename on either side
             * must keep this pair pointing at number so that both names still reach the same
             * value.
             */
            public String getChapter_num() {
                return number;
            }

            /**
             * Writes into number. For example, setChapter_num("12") makes getChapter_num() return
             * "12", while bookchapternum keeps whatever it held.
             */
            public void setChapter_num(String chapter_num) {
                this.number = chapter_num;
            }

            public String getIslock() {
                return islock;
            }

            public void setIslock(String islock) {
                this.islock = islock;
            }

            public String getChapterpos() {
                return chapterpos;
            }

            public void setChapterpos(String chapterpos) {
                this.chapterpos = chapterpos;
            }

            public String getUserloginname() {
                return userloginname;
            }

            public void setUserloginname(String userloginname) {
                this.userloginname = userloginname;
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

            public String getIcon0() {
                return icon0;
            }

            public void setIcon0(String icon0) {
                this.icon0 = icon0;
            }

            public String getBookauthor() {
                return bookauthor;
            }

            public void setBookauthor(String bookauthor) {
                this.bookauthor = bookauthor;
            }

            public String getIcon1() {
                return icon1;
            }

            public void setIcon1(String icon1) {
                this.icon1 = icon1;
            }

            public String getBookchapternum() {
                return bookchapternum;
            }

            public void setBookchapternum(String bookchapternum) {
                this.bookchapternum = bookchapternum;
            }

            public String getJumptype() {
                return jumptype;
            }

            public void setJumptype(String jumptype) {
                this.jumptype = jumptype;
            }

            /**
             * jump_parameter is stored apart from jumptype, and nothing here checks that a
             * parameter suits its type.
             */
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

            public String getAnnouncer() {
                return announcer;
            }

            public void setAnnouncer(String announcer) {
                this.announcer = announcer;
            }
        }
    }
}
