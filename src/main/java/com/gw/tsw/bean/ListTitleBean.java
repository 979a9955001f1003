/*
 * Holds parsed ranking tabs: DataBean carries rankingarray, with one RankingarrayBean per tab
 * holding id, rankingId and title.
 */
package com.gw.tsw.bean;

import java.util.List;

/**
 * Ranking tabs from /rankingtitle.php.
 */
public class ListTitleBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<RankingarrayBean> rankingarray;

        public List<RankingarrayBean> getRankingarray() {
            return rankingarray;
        }

        public void setRankingarray(List<RankingarrayBean> rankingarray) {
            this.rankingarray = rankingarray;
        }

        public static class RankingarrayBean {

            /**
             * id and rankingId are separate keys, both text. This class does not decide which one
             * a request sends back, so keep the two apart.
             */
            private String id;
            private String rankingId;
            /**
             * title is the tab's text; the list keeps the order the answer gave, and this class
             * does no sorting.
             */
            private String title;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getRankingId() {
                return rankingId;
            }

            public void setRankingId(String rankingId) {
                this.rankingId = rankingId;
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
