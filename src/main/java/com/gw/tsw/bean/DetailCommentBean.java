/*
 * Holds a parsed book-comment answer nested four deep: data, then bookdetails, then comment, then
 * comment_arr, a list of CommentArrBean rows. bookdetails also carries commentcount beside that
 * list. Every layer is a plain holder whose getters return the stored reference. Any layer left
 * unset reads as null, so a caller walking the chain must check each step before taking the next.
 */
package com.gw.tsw.bean;

import java.util.List;

/**
 * Comments of a book from /getbookcomment.php.
 */
public class DetailCommentBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private BookdetailsBean bookdetails;

        public BookdetailsBean getBookdetails() {
            return bookdetails;
        }

        public void setBookdetails(BookdetailsBean bookdetails) {
            this.bookdetails = bookdetails;
        }

        public static class BookdetailsBean {

            private CommentBean comment;
            /**
             * commentcount is text and must be parsed before it is used as a number; it is stored
             * apart from the list, and nothing here ties it to the size of comment_arr.
             */
            private String commentcount;

            public CommentBean getComment() {
                return comment;
            }

            public void setComment(CommentBean comment) {
                this.comment = comment;
            }

            public String getCommentcount() {
                return commentcount;
            }

            public void setCommentcount(String commentcount) {
                this.commentcount = commentcount;
            }

            public static class CommentBean {

                /**
                 * The list is handed out as stored, not copied, so a change a caller makes to it
                 * is seen by every other holder of this bean.
                 */
                private List<CommentArrBean> comment_arr;

                public List<CommentArrBean> getComment_arr() {
                    return comment_arr;
                }

                public void setComment_arr(List<CommentArrBean> comment_arr) {
                    this.comment_arr = comment_arr;
                }

                /**
                 * One comment. iscurrentuseridsupport is "1" when the current user liked it.
                 */
                public static class CommentArrBean {

                    /**
                     * Every field of a comment is a String, ids and counts included, and an absent
                     * value leaves its field null.
                     */
                    private String commentid;
                    private String userid;
                    private String username;
                    private String userimg;
                    private String usercomment;
                    /**
                     * timer is kept as the raw text received; nothing in this class parses or
                     * formats it.
                     */
                    private String timer;
                    /**
                     * supportcount is text: "41" becomes 41 only through a parse such as
                     * Integer.parseInt, and setSupportcount takes text again, for example "42".
                     */
                    private String supportcount;
                    /**
                     * The class comment gives the liked state as the text "1", so it is tested
                     * with a string comparison; a null from an unset field should count as not
                     * liked rather than be dereferenced.
                     */
                    private String iscurrentuseridsupport;

                    public String getCommentid() {
                        return commentid;
                    }

                    public void setCommentid(String commentid) {
                        this.commentid = commentid;
                    }

                    public String getUserid() {
                        return userid;
                    }

                    public void setUserid(String userid) {
                        this.userid = userid;
                    }

                    public String getUsername() {
                        return username;
                    }

                    public void setUsername(String username) {
                        this.username = username;
                    }

                    public String getUserimg() {
                        return userimg;
                    }

                    public void setUserimg(String userimg) {
                        this.userimg = userimg;
                    }

                    public String getUsercomment() {
                        return usercomment;
                    }

                    public void setUsercomment(String usercomment) {
                        this.usercomment = usercomment;
                    }

                    public String getTimer() {
                        return timer;
                    }

                    public void setTimer(String timer) {
                        this.timer = timer;
                    }

                    public String getSupportcount() {
                        return supportcount;
                    }

                    public void setSupportcount(String supportcount) {
                        this.supportcount = supportcount;
                    }

                    public String getIscurrentuseridsupport() {
                        return iscurrentuseridsupport;
                    }

                    public void setIscurrentuseridsupport(String iscurrentuseridsupport) {
                        this.iscurrentuseridsupport = iscurrentuseridsupport;
                    }
                }
            }
        }
    }
}
