package com.gw.tsw.bean;

/**
 * A sharedialog row: isflag "1" means the share prompt was already shown for the book.
 */
public class ShreDialogBean {

    private String bookid;
    private String isflag;

    public String getBookid() {
        return bookid;
    }

    public void setBookid(String bookid) {
        this.bookid = bookid;
    }

    public String getIsflag() {
        return isflag;
    }

    public void setIsflag(String isflag) {
        this.isflag = isflag;
    }
}
