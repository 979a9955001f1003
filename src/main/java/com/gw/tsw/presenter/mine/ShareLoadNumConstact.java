/*
 * Contract for a screen that shows a book's details and the user's remaining download count. The
 * view receives the parsed beans, an empty-result signal or a no-network signal.
 */
package com.gw.tsw.presenter.mine;

import com.gw.tsw.basic.BaseView;
import com.gw.tsw.bean.DownLoadNumBean;
import com.gw.tsw.bean.ReadDetailBean;

public interface ShareLoadNumConstact {

    interface View extends BaseView {
        /**
         * 获取到数据时
         *
         * @param bean
         */
        void getDataSuc(ReadDetailBean bean);

        /**
         * 请求为空时
         */
        void getDataErr();

        /**
         * 无网络时
         */
        void noNet();

        /**
         * 获取剩余下载次数成功时
         * @param bean
         */
        void getLoadNumSuc(DownLoadNumBean bean);
    }

    /**
     * 获取首页数据
     * @param bookid
     */
    void getHomeData(String bookid);

    /**
     * 获取剩余下载次数
     */
    void getLoadNum();
}
