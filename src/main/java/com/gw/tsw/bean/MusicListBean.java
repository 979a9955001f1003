/*
 * Holds parsed background songs: DataBean's info list has one InfoBean per song, with its name and
 * duration.
 */
package com.gw.tsw.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Background songs of a live room from /music/list. The song list is handed to the
 * add-music screen as a Serializable extra.
 */
public class MusicListBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Each nested class implements Serializable on its own, because a static nested class does not
     * inherit it from the outer class. Serializing the list needs every element type to be
     * serializable.
     */
    public static class DataBean implements Serializable {

        /**
         * The List field must also hold a serializable implementation, such as ArrayList, at run
         * time.
         */
        private List<InfoBean> info;

        public List<InfoBean> getInfo() {
            return info;
        }

        public void setInfo(List<InfoBean> info) {
            this.info = info;
        }

        public static class InfoBean implements Serializable {

            private String music_name;
            private String duration;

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
        }
    }
}
