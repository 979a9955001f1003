/*
 * Runs the membership purchase screen: it loads the price options, shows the user's membership
 * status, and pays for the chosen option through Alipay or WeChat. onLoadData2Remote asks for
 * prices, which arrive in getCZTypeSuc; onResume asks for membership status, which arrives in
 * isVipSuc. Tapping an option stores its fee type and price in type and money, and the submit
 * button opens a payment dialog whose two choices call the presenter with those values. A
 * successful order starts the matching SDK payment; SDK success opens PaySucActivity, while SDK
 * failure or an order error opens PayErrActivity, whose button reopens the same payment dialog.
 */
package com.gw.tsw.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.gw.tsw.R;
import com.gw.tsw.adapter.RechargeOptionsAdapter;
import com.gw.tsw.basic.BaseActivity;
import com.gw.tsw.basic.PageFrame;
import com.gw.tsw.bean.CZBean;
import com.gw.tsw.bean.IsVipBean;
import com.gw.tsw.presenter.pay.MemberPayConstact;
import com.gw.tsw.presenter.pay.MemberPayPresenter;
import com.gw.tsw.utils.PrefUtilsData;
import com.gw.tsw.utils.clicklistener.OnItemClickListener;
import com.gw.tsw.utils.date.AllDateUtil;
import com.gw.tsw.utils.pay.AliPay;
import com.gw.tsw.utils.pay.OnPayListener;
import com.gw.tsw.utils.pay.WeiXinPay;
import com.gw.tsw.view.HorizontalItemDecoration;
import com.gw.tsw.view.RoundImageView;

import java.util.List;

public class MemberCenterActivity extends BaseActivity<MemberPayPresenter> implements MemberPayConstact.View, View.OnClickListener {


    private RecyclerView recyclerView;
    private TextView tv_Qian, submitBtn;
    /**
     * Fee type sent with each order; it stays "1" until an option is tapped.
     */
    private String type = "1";//默认
    /**
     * Price shown in the dialog and sent with each order; it is null until prices load, which
     * keeps submit inactive.
     */
    private String money;
    /**
     * Price options in the same order as the adapter, so a tap position indexes directly into this
     * list.
     */
    private List<CZBean.DataBean.PricearrBean> mType;
    private RechargeOptionsAdapter rechargeOptionsAdapter;

    @Override
    public int setLayoutResource() {
        return R.layout.activity_member_center;
    }

    @Override
    protected void onInitView() {
        setDefaultTitle("会员中心");
        submitBtn = (TextView) bindView(R.id.submitBtn);
        submitBtn.setOnClickListener(this);

        recyclerView = (RecyclerView) bindView(R.id.recyclerView);
        tv_Qian = (TextView) bindView(R.id.tv_Qian);
        RoundImageView mine_icon_img = (RoundImageView) bindView(R.id.mine_icon_img);
        TextView tv_nick = (TextView) bindView(R.id.tv_nick);

        Glide.with(this)
                .load(PrefUtilsData.getPhotoMiddle())
                .into(mine_icon_img);
        // Falls back to the user id when no nickname is stored.
        if (!TextUtils.isEmpty(PrefUtilsData.getNickName())) {
            tv_nick.setText(PrefUtilsData.getNickName());
        } else {
            tv_nick.setText("用户ID:" + PrefUtilsData.getUser());
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new HorizontalItemDecoration(13, this));
        rechargeOptionsAdapter = new RechargeOptionsAdapter(this);
        recyclerView.setAdapter(rechargeOptionsAdapter);

        rechargeOptionsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter's selection is updated first, and then the fee type and price of
                // that option are copied for the next order.
                rechargeOptionsAdapter.changeState(position);
                type = mType.get(position).getFeetype();
                money = mType.get(position).getTitle2();
            }
        });

    }

    @Override
    protected void onLoadData2Remote() {
        setThreeDefaultView();
        selectView(PageFrame.LOADING);
        // The price list comes back through getCZTypeSuc, which also leaves the loading frame.
        mPresenter.getyeData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Status is requested on every resume, so it is re-read whenever this screen returns to
        // the foreground, such as after the payment screens close.
        mPresenter.isVip();
    }

    @Override
    protected MemberPayPresenter onInitLogicImpl() {
        return new MemberPayPresenter();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submitBtn:
                // Submit does nothing while money is empty, that is, before the price list has
                // loaded.
                if (TextUtils.isEmpty(money)) {
                    return;
                } else {
                    MemberPaymentDialogActivity.start(this, new View.OnClickListener() {
                        // The Alipay choice: the presenter's getData answers through getZFBDataSuc
                        // or getZFBDataErr.
                        @Override
                        public void onClick(View view) {
                            //1支付宝支付
                            mPresenter.getData(money, type);

                        }
                    }, new View.OnClickListener() {
                        // The WeChat choice: getCode answers through getDataWxSuc or getDataWxErr.
                        @Override
                        public void onClick(View view) {
                            //2微信支付
                            mPresenter.getCode(money, type);

                        }
                    }, money);

                }
                break;
        }
    }

    @Override
    public void getZFBDataSuc(JsonObject jsonObject) {
        // The order JSON is passed to the Alipay helper as a string, and the listener sends the
        // outcome to the success screen or to the error screen with its retry.
        AliPay aliPay = AliPay.getInstance();
        aliPay.sendAliPay(this, jsonObject.toString());
        aliPay.setOnPayListener(new OnPayListener() {
            @Override
            public void onPaySuccess() {
                PaySucActivity.start(MemberCenterActivity.this, "");
            }

            @Override
            public void onPayFail() {

                // Retrying reopens the payment dialog with the current money and type, so the user
                // can switch between Alipay and WeChat.
                PayErrActivity.start(MemberCenterActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MemberPaymentDialogActivity.start(MemberCenterActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //1支付宝支付
                                mPresenter.getData(money, type);

                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //2微信支付
                                mPresenter.getCode(money, type);

                            }
                        }, money);
                    }
                });
            }
        });
    }

    @Override
    public void getZFBDataErr() {
        // An order request that fails before payment starts gets the same retry path as a failed
        // payment.
        PayErrActivity.start(MemberCenterActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MemberPaymentDialogActivity.start(MemberCenterActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //1支付宝支付
                        mPresenter.getData(money, type);

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //2微信支付
                        mPresenter.getCode(money, type);

                    }
                }, money);
            }
        });

    }

    @Override
    public void getDataWxSuc(String wx) {
        // Same flow as getZFBDataSuc, but the presenter's string result goes to the WeChat helper.
        WeiXinPay wai = WeiXinPay.getInstance(this);
        wai.sendWeiXinPay(wx);
        wai.setOnPayListener(new OnPayListener() {
            @Override
            public void onPaySuccess() {
                PaySucActivity.start(MemberCenterActivity.this, "");
            }

            @Override
            public void onPayFail() {
                // Retrying reopens the payment dialog with the current money and type.
                PayErrActivity.start(MemberCenterActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MemberPaymentDialogActivity.start(MemberCenterActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //1支付宝支付
                                mPresenter.getData(money, type);

                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //2微信支付
                                mPresenter.getCode(money, type);

                            }
                        }, money);
                    }
                });
            }
        });
    }

    @Override
    public void getDataWxErr() {
        // A failed WeChat order request gets the same retry path as a failed payment.
        PayErrActivity.start(MemberCenterActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MemberPaymentDialogActivity.start(MemberCenterActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //1支付宝支付
                        mPresenter.getData(money, type);

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //2微信支付
                        mPresenter.getCode(money, type);

                    }
                }, money);
            }
        });
    }

    @Override
    public void getCZTypeSuc(CZBean.DataBean mdata) {
        // Preselects the first option's price so submit works without a tap; this requires at
        // least one entry in the price array.
        mType = mdata.getPricearr();
        money = mdata.getPricearr().get(0).getTitle2();
        rechargeOptionsAdapter.setData(mdata.getPricearr());
        selectView(PageFrame.CONTENT);

    }

    @Override
    public void isVipSuc(IsVipBean.DataBean mdata) {
        //是否是会员,
        if (mdata.getIsvip().equals("true")) {

            // The expiry time has its "T" removed by trimT and is then reformatted from the
            // yyyy_MM_dd_HH_mm_ss pattern into the yyyy_MM_dd3 pattern for display.
            String timedata = AllDateUtil.format(
                    AllDateUtil.Constant.yyyy_MM_dd3,
                    AllDateUtil.trimT(mdata.getExpire_time()),
                    AllDateUtil.Constant.yyyy_MM_dd_HH_mm_ss);
            tv_Qian.setText("已开通会员， " + timedata + " VIP到期");
            // The button says renew for members and open for everyone else.
            submitBtn.setText("立即续费");
        } else {
            tv_Qian.setText("未开通会员");
            submitBtn.setText("立即开通");
        }
    }
}
