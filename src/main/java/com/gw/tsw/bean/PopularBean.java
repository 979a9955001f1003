/*
 * Holds the hot-search answer as nested plain holders: data wraps a list of items, each a book id
 * and a title. The setters store the references they get, with no checks and no copies.
 */
package com.gw.tsw.bean;

import java.util.List;

/**
 * Hot searches from /hotsearchlist.php.
 */
public class PopularBean {

    /**
     * Null until set, so a reader of getData().getHotsearchitemarray() must check both levels.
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
         * Null when never set; an empty list and a missing one are different cases for a caller.
         */
        private List<HotsearchitemarrayBean> hotsearchitemarray;

        public List<HotsearchitemarrayBean> getHotsearchitemarray() {
            return hotsearchitemarray;
        }

        public void setHotsearchitemarray(List<HotsearchitemarrayBean> hotsearchitemarray) {
            this.hotsearchitemarray = hotsearchitemarray;
        }

        public static class HotsearchitemarrayBean {

            private String bookId;
            private String title;

            public String getBookId() {
                return bookId;
            }

            public void setBookId(String bookId) {
                this.bookId = bookId;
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
