/*
 * Holds four strings about a chapter play: book id, chapter id, chapter name and a play start
 * time, set and read through accessors with no checks.
 */
package com.gw.tsw.bean;

public class VipPlayTimeBean {
    private String bookid;
    private String chapterid;
    private String chaptername;
    /**
     * playstarttime is kept as text, so any time arithmetic needs the caller to parse it and
     * handle null when unset.
     */
    private String playstarttime;

    public String getChapterid() {
        return chapterid;
    }

    public void setChapterid(String chapterid) {
        this.chapterid = chapterid;
    }

    public String getPlaystarttime() {
        return playstarttime;
    }

    public void setPlaystarttime(String playstarttime) {
        this.playstarttime = playstarttime;
    }

    public String getChaptername() {
        return chaptername;
    }

    public void setChaptername(String chaptername) {
        this.chaptername = chaptername;
    }

    public String getBookid() {
        return bookid;
    }

    public void setBookid(String bookid) {
        this.bookid = bookid;
    }

    @Override
    public String toString() {
        // Lists all four fields in declaration order; an unset field prints as 'null' inside its
        // quotes.
        return "VipPlayTimeBean{" +
                "bookid='" + bookid + '\'' +
                ", chapterid='" + chapterid + '\'' +
                ", chaptername='" + chaptername + '\'' +
                ", playstarttime='" + playstarttime + '\'' +
                '}';
    }
}
