/*
 * Holds the category title response in three levels: data, then classifyarray, then one id and
 * title per category, all as Strings.
 */
package com.gw.tsw.bean;

import java.util.List;

/**
 * Category titles from /classifytitle.php.
 */
public class ClassificationBean {

    /**
     * Null until setData is called.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Null until setClassifyarray is called; nothing here puts an empty list in its place.
         */
        private List<ClassifyarrayBean> classifyarray;

        public List<ClassifyarrayBean> getClassifyarray() {
            return classifyarray;
        }

        public void setClassifyarray(List<ClassifyarrayBean> classifyarray) {
            this.classifyarray = classifyarray;
        }

        public static class ClassifyarrayBean {

            /**
             * Kept as a String, so ids compare with equals.
             */
            private String classifyid;
            private String title;

            public String getClassifyid() {
                return classifyid;
            }

            public void setClassifyid(String classifyid) {
                this.classifyid = classifyid;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
