/*
 * Contract for adding background music: upload one file tagged with an int, then register a list
 * of music entries; success and failure come back through the view.
 */
package com.gw.tsw.presenter.live;

import com.gw.tsw.basic.BaseView;
import com.gw.tsw.bean.AddMusicBean;

import java.io.File;
import java.util.List;

public interface AddBackgroudConstact {
    interface View extends BaseView{
        void addMusicSuc();
        void AddErr();
        void putMusicSuc(String url,int idBiaoshi);
    }
    void addMusic(List<AddMusicBean> list);
    void putMusic(File path,int idBiaoshi);
}
