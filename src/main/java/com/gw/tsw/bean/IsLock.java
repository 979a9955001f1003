/*
 * Holds a parsed chapter lock answer: DataBean carries chapter_array, a list whose
 * ChapterArrayBean rows each hold only islock.
 */
package com.gw.tsw.bean;

import java.util.List;

/**
 * Lock state of a chapter from /getchapterislock.php.
 */
public class IsLock {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<ChapterArrayBean> chapter_array;

        public List<ChapterArrayBean> getChapter_array() {
            return chapter_array;
        }

        public void setChapter_array(List<ChapterArrayBean> chapter_array) {
            this.chapter_array = chapter_array;
        }

        public static class ChapterArrayBean {

            /**
             * islock is kept as text, and no accepted values are defined here, so callers compare
             * the string and must handle a null from an unset field.
             */
            private String islock;

            public String getIslock() {
                return islock;
            }

            public void setIslock(String islock) {
                this.islock = islock;
            }
        }
    }
}
