/*
 * Abstract base holding five strings about one book's playback: book id, book name, an mp3 URL, a
 * chapter position and selectcharname, each with a plain setter and getter and no checks.
 */
package com.gw.tsw.bean;

/**
 * Declares Comparable but does not implement compareTo, so each concrete subclass must supply it
 * and sets the order used when instances are sorted.
 */
public abstract class playStateBean implements Comparable<playStateBean> {
    private String bookId;
    private String bookname;
    private String mp3url;
    /**
     * chapterPos is text, so a caller turning it into an index must parse it and handle null.
     */
    private String chapterPos;
    private String selectcharname;
    public String getSelectcharname() {
        return selectcharname;
    }

    public void setSelectcharname(String selectcharname) {
        this.selectcharname = selectcharname;
    }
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

    public void setMp3url(String mp3url) {
        this.mp3url = mp3url;
    }

    public String getMp3url() {
        return mp3url;
    }

    public void setChapterPos(String chapterPos) {
        this.chapterPos = chapterPos;
    }

    public String getChapterPos() {
        return chapterPos;
    }


    @Override
    public String toString() {
        return "";
    }
}
