/*
 * Holds one chapter of the play queue as plain strings. ChapterQueueManager builds one item for
 * each chapter entry of the catalog reply, then reads back the name, duration and arrId. Every
 * field except chapter_num starts as an empty string, so its getter returns "" rather than null
 * until it is set.
 */
package com.gw.tsw.player.playqueue;

public class ChapterQueueItem {
    private String bookId = "";
    private String chapterName = "";
    /**
     * getPreChapterArray compares this value numerically through Integer.valueOf, so items already
     * in the queue must hold integer text here.
     */
    private String arrId = "";
    private String chapterFilePath = "";
    private String islock = "";
    /**
     * Has no initializer, so it stays null until set; items prepended by getPreChapterArray never
     * set it.
     */
    private String chapter_num;
    /**
     * getDurationTime reads this as "minutes:seconds"; text without a colon adds nothing to the
     * total.
     */
    private String duration = "";
    private String bookfeetype ="";
    private String isvip ="";

    public String getIsvip() {
        return isvip;
    }

    public void setIsvip(String isvip) {
        this.isvip = isvip;
    }

    public String getBookfeetype() {
        return bookfeetype;
    }

    public void setBookfeetype(String bookfeetype) {
        this.bookfeetype = bookfeetype;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }


    public String getBookId() {
        return bookId;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getChapterName() {
        return chapterName;
    }


    public void setArrId(String arrId) {
        this.arrId = arrId;
    }

    public String getArrId() {
        return arrId;
    }


    public void setChapterFilePath(String chapterFilePath) {
        this.chapterFilePath = chapterFilePath;
    }

    public String getChapterFilePath() {
        return chapterFilePath;
    }


    public String getIslock() {
        return islock;
    }

    public void setIslock(String islock) {
        this.islock = islock;
    }




    public void setChapter_num(String chapter_num) {
        this.chapter_num = chapter_num;
    }

    public String getChapter_num() {
        return chapter_num;
    }



    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDuration() {
        return duration;
    }


}
