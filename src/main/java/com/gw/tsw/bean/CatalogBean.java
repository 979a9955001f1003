/*
 * Holds a chapter list together with a status, version and msg triple, as a DataBean that carries
 * a total-count string and a list of ChapterArrayBean entries. Every class here is a plain
 * getter/setter holder with no checks, so each reference stays null, and the two booleans stay
 * false, until a setter fills them. All three levels implement Serializable, so a whole catalog,
 * chapters included, can be written by Java serialization in one pass, provided the list assigned
 * to chapter_array is itself serializable.
 */
package com.gw.tsw.bean;

import java.io.Serializable;
import java.util.List;

public class CatalogBean implements Serializable{

    /**
     * Null until setData is called, so code reaching getData().getChapter_array() must check both
     * levels for null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * status : 1
     * version :
     * msg : success
     */

    private String status;
    private String version;
    private String msg;

    /**
     * Returns the raw text. A numeric status such as the 1 in the sample below has to be compared
     * as text, for example "1".equals(getStatus()), because == on Strings compares references.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Wraps the chapter list under its own level, so the chapters are reached as
     * getData().getChapter_array() and never straight from the outer bean.
     */
    public static class DataBean implements Serializable{

        /**
         * allchapternum is text, and nothing ties it to chapter_array's size, so the two can
         * disagree. Parse it before arithmetic; Integer.parseInt("12") gives 12, but null or
         * non-digit text throws NumberFormatException.
         */
        private String allchapternum;
        private List<ChapterArrayBean> chapter_array;

        public String getAllchapternum() {
            return allchapternum;
        }

        public void setAllchapternum(String allchapternum) {
            this.allchapternum = allchapternum;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing entries through it
         * changes this bean; returns null if the list was never set.
         */
        public List<ChapterArrayBean> getChapter_array() {
            return chapter_array;
        }

        public void setChapter_array(List<ChapterArrayBean> chapter_array) {
            this.chapter_array = chapter_array;
        }

        /**
         * One chapter entry. Beyond the five keys in its sample, it carries more String fields
         * such as filesize, duration, mp3Filepath, jumptype and jump_parameter, plus two primitive
         * booleans, isdownload and flag.
         */
        public static class ChapterArrayBean implements Serializable{
            /**
             * id :
             * chaptername :
             * bookfeetype : 0
             * isfee : 0
             * isshowtime : 0
             */

            private String id;
            private String chaptername;
            private String bookfeetype;//试听
            private String isfee;//收费
            private String isshowtime;
            private String filesize;//文件大小
            private String duration;//文件时长
            private String downstate;
            private String islock;//vip试听
            /**
             * The field is named number, but its accessors are getChapter_num and setChapter_num,
             * so under JavaBean rules the property is chapter_num. A mapper that binds by field
             * name sees number; one that binds through setters sees chapter_num.
             */
            private String number;//章节
            private String mp3Filepath;//本地文件路径
            private String jumptype;//1 充值vip 2充值m币 4开通特权 6.版本升级 7.VIP续费
            /**
             * Held as one String. Nothing here splits or checks a comma-separated value, so
             * callers that need its parts must split and parse them themselves.
             */
            private String jump_parameter;//vip费用 vip/特权开通时必须传1,30,10(是否连续开通1是0否,时长,天豆数)
            /**
             * Primitive, so it reads false until set, and "never set" can't be told apart from
             * false. Its accessor isIsdownload makes the bean property name isdownload.
             */
            private boolean isdownload;
            private String sate;
            private String isvip;
            /**
             * Also primitive and false by default, so a freshly built entry starts with flag false
             * until setFlag(true) is called.
             */
            private boolean flag;//true 可点击 状态

            public String getIsshowtime() {
                return isshowtime;
            }

            public void setIsshowtime(String isshowtime) {
                this.isshowtime = isshowtime;
            }

            public String getDownstate() {
                return downstate;
            }

            public void setDownstate(String downstate) {
                this.downstate = downstate;
            }

            public String getSate() {
                return sate;
            }

            public void setSate(String sate) {
                this.sate = sate;
            }

            public boolean isIsdownload() {
                return isdownload;
            }

            public void setIsdownload(boolean isdownload) {
                this.isdownload = isdownload;
            }

            public String getIsvip() {
                return isvip;
            }

            public void setIsvip(String isvip) {
                this.isvip = isvip;
            }

            public String getIsfee() {
                return isfee;
            }

            public void setIsfee(String isfee) {
                this.isfee = isfee;
            }

            public String getBookfeetype() {
                return bookfeetype;
            }

            public void setBookfeetype(String bookfeetype) {
                this.bookfeetype = bookfeetype;
            }

            /**
             * Reads the field named number, not a field called chapter_num.
             */
            public String getChapter_num() {
                return number;
            }

            public void setChapter_num(String chapter_num) {
                this.number = chapter_num;
            }

            public String getIslock() {
                return islock;
            }

            public void setIslock(String islock) {
                this.islock = islock;
            }

            public String getFilesize() {
                return filesize;
            }

            public void setFilesize(String filesize) {
                this.filesize = filesize;
            }

            public String getDuration() {
                return duration;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public boolean isFlag() {
                return flag;
            }

            public void setFlag(boolean flag) {
                this.flag = flag;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getChaptername() {
                return chaptername;
            }

            public void setChaptername(String chaptername) {
                this.chaptername = chaptername;
            }

            public String getMp3Filepath() {
                return mp3Filepath;
            }

            public void setMp3Filepath(String mp3Filepath) {
                this.mp3Filepath = mp3Filepath;
            }

            public String getJumptype() {
                return jumptype;
            }

            public void setJumptype(String jumptype) {
                this.jumptype = jumptype;
            }

            public String getJump_parameter() {
                return jump_parameter;
            }

            public void setJump_parameter(String jump_parameter) {
                this.jump_parameter = jump_parameter;
            }
        }
    }
}
