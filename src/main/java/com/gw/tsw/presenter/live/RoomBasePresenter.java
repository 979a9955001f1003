/*
 * Sends the live room's requests to the server and hands the parsed replies to the view. Each
 * method builds a JSON body with Gson's JsonObject, or a query string for the two payment calls,
 * and sends it through the shared RestApi instance. The reply comes back through an anonymous
 * OnRequestResultForCommon callback, where a new Gson turns it into a bean and its unwrapped info
 * goes to a method of the view in mView. Some calls forward only when the reply's code is 0.
 * onFail never reaches the view; netUnlink calls noNet in every method except the coin list and
 * the two payment calls. The class declares no fields, so no state is shared between calls.
 */
package com.gw.tsw.presenter.live;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gw.tsw.basic.BasePresenter;
import com.gw.tsw.bean.ContributionBean;
import com.gw.tsw.bean.GiftBean;
import com.gw.tsw.bean.MusicListBean;
import com.gw.tsw.bean.PayActivityBean;
import com.gw.tsw.bean.SendGifSucBean;
import com.gw.tsw.utils.PrefUtilsData;
import com.gw.tsw.utils.netapi.OnRequestResultForCommon;
import com.gw.tsw.utils.netapi.RestApi;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomBasePresenter extends BasePresenter<RoomBaseConstact.View> implements RoomBaseConstact {


    @Override
    public void getGiftData() {
        // Asks for the gift list with an empty body and passes the unwrapped info straight to
        // getGiftSuc, with no check of the reply's code, unlike the rank and send calls.
        RestApi.getInstance().postLive("/gift/list", "", new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                GiftBean giftBean = new Gson().fromJson(data, GiftBean.class);
                mView.getGiftSuc(giftBean.getData().getInfo());
            }

            @Override
            public void onFail() {
                super.onFail();
            }

            @Override
            public void netUnlink() {
                super.netUnlink();
                mView.noNet();
            }
        });
    }

    @Override
    public void getContributionData(String uid) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("uid", uid);
        RestApi.getInstance().postLive("/gift/rank", jsonObject.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                ContributionBean giftBean = new Gson().fromJson(data, ContributionBean.class);
                // Only a code of 0 forwards the rank list; any other code is dropped, so the view
                // gets no call at all.
                if (giftBean.getData().getCode() == 0) {
                    mView.getContributionDataSuc(giftBean.getData().getInfo());
                }
            }

            @Override
            public void onFail() {
                super.onFail();
            }

            @Override
            public void netUnlink() {
                super.netUnlink();
                mView.noNet();
            }
        });
    }

    @Override
    public void getFinishnData(String uid, String id) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("uid", uid);
        jsonObject.addProperty("id", id);
        // The end-of-broadcast request sends uid and id; its reply is not read, and the view hears
        // only of network loss.
        RestApi.getInstance().postLive("/user/endDebut", jsonObject.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
            }

            @Override
            public void onFail() {
                super.onFail();
            }

            @Override
            public void netUnlink() {
                super.netUnlink();
                mView.noNet();
            }
        });
    }

    @Override
    public void getSendGift(String sUserId, String amount, String giftId, String rUserId) {
        JsonObject jsonObject = new JsonObject();
        // All four values go out as JSON strings, so an amount of 5 is sent as "5", not as a
        // number.
        jsonObject.addProperty("s_user_id", sUserId);
        jsonObject.addProperty("amount", amount);
        jsonObject.addProperty("gift_id", giftId);
        jsonObject.addProperty("r_user_id", rUserId);
        RestApi.getInstance().postLive("/gift/send", jsonObject.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                SendGifSucBean sendGifSucBean = new Gson().fromJson(data, SendGifSucBean.class);
                // sendGiftSuc takes no arguments; the view learns only that the server answered
                // with code 0.
                if (sendGifSucBean.getData().getCode() == 0) {
                    mView.sendGiftSuc();
                }
            }

            @Override
            public void onFail() {
                super.onFail();
            }

            @Override
            public void netUnlink() {
                super.netUnlink();
                mView.noNet();
            }
        });
    }

    @Override
    public void addManager(String roomId, String uid, String ouid) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("roomId", roomId);
        jsonObject.addProperty("uid", uid);
        jsonObject.addProperty("ouid", ouid);
        RestApi.getInstance().postLive("/room/add", jsonObject.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                SendGifSucBean sendGifSucBean = new Gson().fromJson(data, SendGifSucBean.class);
                if (sendGifSucBean.getData().getCode() == 0) {
                }
            }

            @Override
            public void onFail() {
                super.onFail();
            }

            @Override
            public void netUnlink() {
                super.netUnlink();
                mView.noNet();
            }
        });
    }

    @Override
    public void roomManager(String roomId, String uid, String ouid) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("roomId", roomId);
        jsonObject.addProperty("uid", uid);
        jsonObject.addProperty("ouid", ouid);
        // The body is the same as in addManager, so the two calls differ only in the /room/add
        // versus /room/remove path.
        RestApi.getInstance().postLive("/room/remove", jsonObject.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                SendGifSucBean sendGifSucBean = new Gson().fromJson(data, SendGifSucBean.class);
                if (sendGifSucBean.getData().getCode() == 0) {
                }
            }

            @Override
            public void onFail() {
                super.onFail();
            }

            @Override
            public void netUnlink() {
                super.netUnlink();
                mView.noNet();
            }
        });
    }

    @Override
    public void report(String aUserId, String paUserId, String content) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("a_user_id", aUserId);
        jsonObject.addProperty("pa_user_id", paUserId);
        // Gson escapes quotes and control characters in content when the object is turned into a
        // string, so free text from the user can be passed as it is.
        jsonObject.addProperty("content", content);
        RestApi.getInstance().postLive("/accusation/add", jsonObject.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                SendGifSucBean sendGifSucBean = new Gson().fromJson(data, SendGifSucBean.class);
                if (sendGifSucBean.getData().getCode() == 0) {
                }
            }

            @Override
            public void onFail() {
                super.onFail();
            }

            @Override
            public void netUnlink() {
                super.netUnlink();
                mView.noNet();
            }
        });
    }

    @Override
    public void musicList(String roomId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("roomId", roomId);
        RestApi.getInstance().postLive("/music/list", jsonObject.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                MusicListBean musicListBean = new Gson().fromJson(data, MusicListBean.class);
                // The music list is forwarded without checking a code, unlike the gift send and
                // rank calls.
                mView.musicListSuc(musicListBean.getData().getInfo());
            }

            @Override
            public void onFail() {
                super.onFail();
            }

            @Override
            public void netUnlink() {
                super.netUnlink();
                mView.noNet();
            }
        });
    }

    @Override
    public void removeMusic(String id) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", id);
        RestApi.getInstance().postLive("/music/remove", jsonObject.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                // removeSuc fires on any successful reply, whatever code the server put in it,
                // since the body is never parsed.
                mView.removeSuc();
            }

            @Override
            public void onFail() {
                super.onFail();
            }

            @Override
            public void netUnlink() {
                super.netUnlink();
                mView.noNet();
            }
        });
    }

    @Override
    public void mAiWei(String roomId, String type) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("roomId", roomId);
        jsonObject.addProperty("type", type);
        // The type string is passed through unchanged, and the reply is not read.
        RestApi.getInstance().postLive("/room/lianmai", jsonObject.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
            }

            @Override
            public void onFail() {
                super.onFail();
            }

            @Override
            public void netUnlink() {
                super.netUnlink();
                mView.noNet();
            }
        });
    }

    @Override
    public void roomDetel(String roomId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("roomId", roomId);
        // The reply to the room info request is not parsed, so the view hears nothing from this
        // call except noNet.
        RestApi.getInstance().postLive("/room/info", jsonObject.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
            }

            @Override
            public void onFail() {
                super.onFail();
            }

            @Override
            public void netUnlink() {
                super.netUnlink();
                mView.noNet();
            }
        });
    }

    @Override
    public void intoroom(String roomId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("roomId", roomId);
        RestApi.getInstance().postLive("/room/input", jsonObject.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                SendGifSucBean sendGifSucBean = new Gson().fromJson(data, SendGifSucBean.class);
                if (sendGifSucBean.getData().getCode() == 0) {
                    // Entering and leaving both report through joinOutRoomSuc with the same info
                    // field, so the view cannot tell from the call alone which of the two
                    // finished.
                    mView.joinOutRoomSuc(sendGifSucBean.getData().getInfo());
                }
            }

            @Override
            public void onFail() {
                super.onFail();
            }

            @Override
            public void netUnlink() {
                super.netUnlink();
                mView.noNet();
            }
        });
    }

    @Override
    public void outroom(String roomId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("roomId", roomId);
        // Mirrors intoroom on the /room/output path, with the same code 0 gate.
        RestApi.getInstance().postLive("/room/output", jsonObject.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                SendGifSucBean sendGifSucBean = new Gson().fromJson(data, SendGifSucBean.class);
                if (sendGifSucBean.getData().getCode() == 0) {
                    mView.joinOutRoomSuc(sendGifSucBean.getData().getInfo());
                }
            }

            @Override
            public void onFail() {
                super.onFail();
            }

            @Override
            public void netUnlink() {
                super.netUnlink();
                mView.noNet();
            }
        });
    }

    @Override
    public void getyeData(String data) {
        RestApi.getInstance().postLive("/coin/list", "", new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                PayActivityBean payActivityBean = new Gson().fromJson(data, PayActivityBean.class);
                // The whole parsed PayActivityBean goes to getYeSuc, not just its info, and
                // network loss is not reported to the view on this call.
                mView.getYeSuc(payActivityBean);
            }

            @Override
            public void onFail() {
                super.onFail();
            }

            @Override
            public void netUnlink() {
                super.netUnlink();
            }
        });
    }

    @Override
    public void getCode(String code, String shanju) {
        // The amount is parsed with Double.parseDouble before the request is built, so a
        // non-numeric code throws NumberFormatException out of getCode and no request is sent. The
        // double is then written with Double.toString, so "10" goes out as total_amount=10.0. The
        // user id comes from PrefUtilsData and shanju is sent as feetype.
        RestApi.getInstance().get(":3001/alipay?userid=" + PrefUtilsData.getUser() + "&feetype=" + shanju + "&total_amount=" +
                Double.parseDouble(code), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // info is read before paystate. A reply without info throws here and is
                    // reported through getZFBDataErr, even for a failed payment.
                    String info = jsonObject.getString("info");
                    String paystate = jsonObject.getString("paystate");
                    // Only the exact string "true" counts as paid; any other value, including
                    // "TRUE", goes to getZFBDataErr.
                    if (paystate.equals("true")) {
                        // The view receives a new object holding just info, not the whole reply.
                        JsonObject jsonObject1 = new JsonObject();
                        jsonObject1.addProperty("info", info);
                        mView.getZFBDataSuc(jsonObject1);
                    } else {
                        mView.getZFBDataErr();
                    }
                } catch (JSONException e) {
                    // A reply that cannot be parsed is printed here and reported as an error.
                    e.printStackTrace();
                    mView.getZFBDataErr();
                }
            }

            // Neither a failed answer nor network loss reaches the view on this path, so it only
            // ever hears getZFBDataSuc or getZFBDataErr, and only after a successful reply.
            @Override
            public void onFail() {
                super.onFail();
            }

            @Override
            public void netUnlink() {
                super.netUnlink();
            }
        });
    }

    @Override
    public void getData(String code, String shanju) {
        // The amount is parsed as in getCode but goes in as fee, so "25.5" is sent as fee=25.5,
        // and a non-numeric code throws before any request.
        RestApi.getInstance().get(":3001/wechatpay?userid=" +
                        PrefUtilsData.getUser() + "&feetype=" + shanju + "&fee=" + Double.parseDouble(code),
                new OnRequestResultForCommon() {
                    @Override
                    public void onSuccess(String data) {
                        super.onSuccess(data);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String paystate = jsonObject.getString("paystate");
                            if (paystate.equals("true")) {
                                // Unlike the Alipay path, the whole raw reply string is handed to
                                // the view, which must read any fields it needs itself; a reply
                                // without paystate throws and lands in getDataWxErr.
                                mView.getDataWxSuc(data);
                            } else {
                                mView.getDataWxErr();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mView.getDataWxErr();
                        }
                    }

                    @Override
                    public void onFail() {
                        super.onFail();
                    }

                    @Override
                    public void netUnlink() {
                        super.netUnlink();
                    }
                });
    }
}
