/*
 * Carries one chapter's download record between screens. It holds the chapter's identity (id,
 * name), its source and local file (url, path), a progress value, several text attributes copied
 * from the row, and a selection flag. Every field is a String, int or boolean, all of which are
 * serializable. That lets the whole object, or a serializable list of them, be written into an
 * Intent extra.
 */
package com.gw.tsw.bean;

import java.io.Serializable;

/**
 * One chapter to download or already downloaded (a downloadchapter row). flag marks the
 * chapter as picked in the batch delete list. Lists of it travel in Intent extras.
 */
public class DownloadBean implements Serializable {

    private String id;
    private String name;
    private String url;
    private String path;
    /**
     * progress starts at 0 on a new object; nothing here bounds it to a range.
     */
    private int progress;
    private String type_status;
    private String char_size;
    private String char_time;
    /**
     * curChapterPos is kept as text, not an int, so a numeric position needs parsing first.
     */
    private String curChapterPos;
    /**
     * flag defaults to false, so a freshly built bean is unpicked until setFlag(true) is called.
     */
    private boolean flag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getType_status() {
        return type_status;
    }

    public void setType_status(String type_status) {
        this.type_status = type_status;
    }

    public String getChar_size() {
        return char_size;
    }

    public void setChar_size(String char_size) {
        this.char_size = char_size;
    }

    public String getChar_time() {
        return char_time;
    }

    public void setChar_time(String char_time) {
        this.char_time = char_time;
    }

    public String getCurChapterPos() {
        return curChapterPos;
    }

    public void setCurChapterPos(String curChapterPos) {
        this.curChapterPos = curChapterPos;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
