/*
 * Contract for changing the bound mobile number: the presenter requests getBdData, getYzmData and
 * getSfbd, and the View callbacks receive each reply or failure.
 */
package com.gw.tsw.presenter.mine;

import com.gw.tsw.basic.BaseView;
import com.gw.tsw.bean.QuickLoginBean;

public interface BindingMoblileConstact {
    void getBdData(String userName,String fnUserTempname,String yzm);
    void  getYzmData(String phoneNum);
    void  getSfbd(String userName);
    interface View extends BaseView {
        void getImgDataSuc(QuickLoginBean quickLoginBean);
        void getYzmDataSuc(String yzm);
        void getYzmErr();
        void bdNoNet();
        void  yzmNoNet();
        void  sfbdSuc(String state);

    }
}
