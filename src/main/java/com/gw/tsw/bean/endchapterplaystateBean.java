/*
 * Holds five strings about one chapter of a book: book id, book name, chapter name, an mp3 URL and
 * a play-end flag, with a setter and a getter for each and no validation.
 */
package com.gw.tsw.bean;

/**
 * Implements Comparable of its own type, so lists of it can be passed to Collections.sort without
 * a separate Comparator.
 */
public class endchapterplaystateBean implements Comparable<endchapterplaystateBean> {
    private String bookId;
    private String chaptername;
    private String bookname;
    /**
     * mp3url is stored exactly as given, and nothing here checks that it is a URL.
     */
    private String mp3url;
    /**
     * isPlayEnd is a String rather than a boolean, so a caller must compare its text and handle
     * null when unset.
     */
    private String isPlayEnd;

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookname(String bookname) {
        this.bookname = bookname;
    }

    public String getBookname() {
        return bookname;
    }

    public void setChaptername(String chaptername) {
        this.chaptername = chaptername;
    }

    public String getChaptername() {
        return chaptername;
    }

    public void setMp3url(String mp3url) {
        this.mp3url = mp3url;
    }

    public String getMp3url() {
        return mp3url;
    }


    public void setIsPlayEnd(String isPlayEnd) {
        this.isPlayEnd = isPlayEnd;
    }

    public String getIsPlayEnd() {
        return isPlayEnd;
    }


    @Override
    public int compareTo(endchapterplaystateBean endchapterplaystateBean) {
        return 0;
    }

    @Override
    public String toString() {
        return "";
    }
}
