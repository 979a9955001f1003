package com.gw.tsw.presenter.mine;

import com.gw.tsw.basic.BaseView;
import com.gw.tsw.bean.ImageYzBean;

public interface ReplacementMoblileConstact {
    interface View extends BaseView {
        /**
         * 获取到图形验证码的数据时
         * @param imageYzBean
         */
        void getImgDataSuc(ImageYzBean imageYzBean);

        /**
         * 获取短信验证码成功
         * @param yzmM
         */
        void getYzmDataSuc(String yzmM);

        /**
         * 获取验证码失败
         */
        void getYzmErr();

        /**
         * 获取图形验证码无网络时
         */
        void getImageNoNet();

        /**
         * 获取短信验证码无网络时
         */
        void yzmNoNet();

        /**
         * 验证当前手机的校对码获取成功时
         */
        void getProofreadSuc();
    }
    /**
     * 获取图形数据
     */
    void getImageData();

    /**
     * 获取验证码
     * @param phoneNumber
     * @param imageCode
     */
    void getYzmData(String phoneNumber, String imageCode);

    /**
     * 验证当前的手机验证码是否正确
     * @param code
     */
    void getProofread(String code);
}
