package com.gw.tsw.bean;

/**
 * A local audio file found on the device. duration is in milliseconds and size in bytes.
 * isPlaying marks the row being previewed, isSelect a song the room already has and isSelect2 a
 * song picked for upload.
 */
public class Song {

    public String name;
    public String path;
    public long size;
    public int duration;
    public boolean isPlaying;
    public boolean isSelect;
    public boolean isSelect2;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public boolean isSelect2() {
        return isSelect2;
    }

    public void setSelect2(boolean isSelect2) {
        this.isSelect2 = isSelect2;
    }
}
