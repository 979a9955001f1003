/*
 * Holds five strings about one book and a playback point: book name, bookunb, current position,
 * chapter name and book id, each with a plain setter and getter and no checks.
 */
package com.gw.tsw.bean;

public class PlayLastBean {
    private String bookname;
    private String bookunb;
    /**
     * curpos is stored as text, so a caller that seeks to it must parse it and handle null.
     */
    private String curpos;
    private String chaptername;
    private String bookid;
    public String getBookname() {
        return bookname;
    }

    public void setBookname(String bookname) {
        this.bookname = bookname;
    }

    public String getBookunb() {
        return bookunb;
    }

    public void setBookunb(String bookunb) {
        this.bookunb = bookunb;
    }

    public String getCurpos() {
        return curpos;
    }

    public void setCurpos(String curpos) {
        this.curpos = curpos;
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
        // The result covers only curpos, chaptername and bookid, leaving out bookname and bookunb.
        // A null field prints as null, for example curpos='null'.
        return "PlayLastBean{" +
                "curpos='" + curpos + '\'' +
                ", chaptername='" + chaptername + '\'' +
                ", bookid='" + bookid + '\'' +
                '}';
    }
}
