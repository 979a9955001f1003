/*
 * Lists every operation a live room screen can ask for. These cover ranking titles, wallet top-up
 * through two payment routes, balance lookup, joining and leaving the room, gifts and
 * contributions, music, managers and reports. Results come back through the View callbacks, most
 * of which return a parsed list or bean. The two payment routes each have a success callback and
 * an error callback.
 */
package com.gw.tsw.presenter.live;

import com.google.gson.JsonObject;
import com.gw.tsw.basic.BaseView;
import com.gw.tsw.bean.ContributionBean;
import com.gw.tsw.bean.GiftBean;
import com.gw.tsw.bean.ListTitleBean;
import com.gw.tsw.bean.MusicListBean;
import com.gw.tsw.bean.PayActivityBean;

import java.util.List;

public interface RoomBaseConstact {
    interface View extends BaseView{
        void getDataSuc(List<ListTitleBean.DataBean.RankingarrayBean> data);
        /**
         * The Alipay-style route receives its payment info as a raw Gson JsonObject. The
         * WeChat-style route below receives a single order string.
         */
        void getZFBDataSuc(JsonObject payInfo);
        void getZFBDataErr();
        void getDataWxSuc(String orderString);
        void getDataWxErr();
        void getContributionDataSuc(List<ContributionBean.DataBean.InfoBean> info);
        void getGiftSuc(List<GiftBean.DataBean.InfoBean> gift);
        void sendGiftSuc();
        /**
         * Joining and leaving the room share this one callback, which receives a String.
         */
        void joinOutRoomSuc(String s);
        void getYeSuc(PayActivityBean data);
        void removeSuc();
        void musicListSuc(List<MusicListBean.DataBean.InfoBean> musicList);
        void noNet();
    }
    /**
     * Amounts and ids are passed as strings throughout, so any number formatting is up to the
     * caller.
     */
    void getData(String uid,String odd_money);
    void getyeData(String uid);
    void getFinishnData(String uid,String rechargeMoney);
    void outroom(String uid);
    void intoroom(String uid);
    void getContributionData(String f_uid);
    void getGiftData();
    void getSendGift(String roomId,String giftId,String uid,String price);
    void roomDetel(String room_id);
    void removeMusic(String room_id);
    void musicList(String uid);
    /**
     * addManager and roomManager take the same three string parameters, including zhuangtai.
     */
    void addManager(String f_uid,String uid,String zhuangtai);
    void roomManager(String f_uid,String uid,String zhuangtai);
    void report(String f_uid,String uid,String genre_id);
    void mAiWei(String f_uid, String uid);
    void getCode(String stars, String uid);

}
