package com.gw.tsw.bean;

/**
 * One background song of a live room. A list of these is sent as a JSON array to
 * /music/add, so the field names are the keys the server reads.
 */
public class AddMusicBean {

    private String roomId;
    private String music_name;
    private String duration;
    private String music_url;
    private String music_size;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getMusic_name() {
        return music_name;
    }

    public void setMusic_name(String music_name) {
        this.music_name = music_name;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getMusic_url() {
        return music_url;
    }

    public void setMusic_url(String music_url) {
        this.music_url = music_url;
    }

    public String getMusic_size() {
        return music_size;
    }

    public void setMusic_size(String music_size) {
        this.music_size = music_size;
    }
}
