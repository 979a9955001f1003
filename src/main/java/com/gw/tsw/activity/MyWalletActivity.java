/*
 * Runs the wallet recharge screen: on every resume it asks PayPresenter for the stored user's
 * package data, and getYeSuc fills a three-column grid and keeps the list in info. Tapping a cell
 * highlights it and stores the chosen entry in infoBean; cell 5 instead builds a custom entry from
 * an amount typed into a dialog. Submitting (or confirming a custom amount) checks the agreement
 * box, then opens WalletDialogActivity, whose two callbacks ask the presenter for payment data via
 * getData or getCode with infoBean's price and type. The presenter's success callbacks hand that
 * data to the Alipay or WeChat wrapper and then open RechargeResultActivity with "0" for success
 * or "1" for failure. Every failure screen offers a retry that reopens the same dialog with the
 * current infoBean.
 */
package com.gw.tsw.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.gw.tsw.R;
import com.gw.tsw.adapter.RechargeAdapter;
import com.gw.tsw.basic.BaseActivity;
import com.gw.tsw.bean.CZBean;
import com.gw.tsw.bean.PayActivityBean;
import com.gw.tsw.presenter.pay.PayConstact;
import com.gw.tsw.presenter.pay.PayPresenter;
import com.gw.tsw.utils.DialogUtils;
import com.gw.tsw.utils.PrefUtilsData;
import com.gw.tsw.utils.clicklistener.OnItemClickListener;
import com.gw.tsw.utils.clicklistener.StringClickListener;
import com.gw.tsw.utils.pay.AliPay;
import com.gw.tsw.utils.pay.OnPayListener;
import com.gw.tsw.utils.pay.WeiXinPay;
import com.gw.tsw.utils.toast.ToastUtils;

import java.util.List;

/**
 * 充值界面
 */

public class MyWalletActivity extends BaseActivity<PayPresenter> implements PayConstact.View, View.OnClickListener {

    private TextView tv_tingdou;
    private TextView submitBtn;
    private CheckBox checkbox_xy;
    private RechargeAdapter rechargeAdapter;
    /**
     * Package chosen for payment, null until a cell is tapped; all retry callbacks read it at
     * click time, so they use whatever was selected last.
     */
    private PayActivityBean.DataBean.InfoBean infoBean;
    /**
     * Package list from the latest getYeSuc; non-custom grid positions index straight into it.
     */
    private List<PayActivityBean.DataBean.InfoBean> info;

    @Override
    protected void onInitView() {
        setDefaultTitle("钱包").addRightTextButton("交易记录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyWalletActivity.this, LiveRecordActivity.class));
            }
        });
        submitBtn = (TextView) bindView(R.id.submitBtn);
        submitBtn.setOnClickListener(this);
        tv_tingdou = (TextView) bindView(R.id.tv_tingdou);
        checkbox_xy = (CheckBox) bindView(R.id.checkbox_xy);
        RecyclerView recyclerView = (RecyclerView) bindView(R.id.recyclerView);
        // Three columns per row, so the sixth cell (position 5) opens the second row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(rechargeAdapter = new RechargeAdapter(this));
        recyclerView.setFocusable(false);
        rechargeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter highlights the tapped cell before either branch runs, so the custom
                // cell is marked even before an amount is entered.
                rechargeAdapter.changeState(position);
                // Position 5 is the fixed slot for a user-typed amount rather than an entry from
                // info.
                if (position == 5) {//其他充值
                    DialogUtils.showqtczDialog(MyWalletActivity.this, "", new StringClickListener() {
                        @Override
                        public void onItemClick(View view, int position, String inputStr) {
                            // A new bean is built so the server list stays unchanged; coin is ten
                            // times price, e.g. an input of "30" gives price 30 and coin 300.
                            infoBean = new PayActivityBean.DataBean.InfoBean();
                            infoBean.setType(106);
                            infoBean.setPrice(Integer.valueOf(inputStr));
                            infoBean.setCoin(Integer.valueOf(inputStr) * 10);
                            // infoBean is already replaced before this check, so if the box is
                            // unchecked the custom amount stays selected and a later submit reuses
                            // it.
                            if (!checkbox_xy.isChecked()) {
                                ToastUtils.popUpToast("请同意用户协议");
                                return;
                            }
                            // The first listener requests data through getData and the second
                            // through getCode, both with the same price and type; the price is
                            // also passed as text.
                            WalletDialogActivity.start(MyWalletActivity.this, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mPresenter.getData(String.valueOf(infoBean.getPrice()), String.valueOf(infoBean.getType()));
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mPresenter.getCode(String.valueOf(infoBean.getPrice()), String.valueOf(infoBean.getType()));
                                }
                            }, String.valueOf(infoBean.getPrice()));
                        }
                    }, false);
                } else {//充值金额
                    // Grid order is assumed to match info order one to one.
                    infoBean = info.get(position);
                }
            }
        });
        // The submit button's background shows whether the agreement is accepted.
        checkbox_xy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Setting the same checked value again does not fire this listener a second time,
                // because CompoundButton only notifies on a change.
                checkbox_xy.setChecked(isChecked);
                if (checkbox_xy.isChecked()) {
                    submitBtn.setBackground(getResources().getDrawable(R.drawable.orange2_90));
                } else {
                    submitBtn.setBackground(getResources().getDrawable(R.drawable.orange_90));
                }
            }
        });
        bindView(R.id.tv_xy).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyWalletActivity.this, ServiceAgreementActivity.class);
                // "3" selects the user service agreement text in ServiceAgreementActivity.
                intent.putExtra("type", "3");//用户服务协议
                startActivity(intent);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the package list after the user comes back from a
        // payment or result screen.
        mPresenter.getyeData(PrefUtilsData.getUser());
    }

    @Override
    protected void onLoadData2Remote() {

    }

    /**
     * Alipay path: the presenter's JSON goes to the SDK wrapper as a string, and the listener
     * routes the outcome to the result screen.
     */
    @Override
    public void getZFBDataSuc(JsonObject info) {
        AliPay aliPay = AliPay.getInstance();
        aliPay.sendAliPay(this, info.toString());
        aliPay.setOnPayListener(new OnPayListener() {
            @Override
            public void onPaySuccess() {
                // The success screen gets an empty click handler, so its button has no extra
                // action here.
                RechargeResultActivity.start(MyWalletActivity.this, "0", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }

            @Override
            public void onPayFail() {
                // On failure the result screen's button reopens the payment dialog with the same
                // infoBean, so the retry uses the same amount and type.
                RechargeResultActivity.start(MyWalletActivity.this, "1", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WalletDialogActivity.start(MyWalletActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mPresenter.getData(String.valueOf(infoBean.getPrice()), String.valueOf(infoBean.getType()));
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mPresenter.getCode(String.valueOf(infoBean.getPrice()), String.valueOf(infoBean.getType()));
                            }
                        }, String.valueOf(infoBean.getPrice()));
                    }
                });
            }
        });
    }

    @Override
    public void getCZTypeSuc(CZBean.DataBean bean) {

    }

    /**
     * WeChat path, same routing as the Alipay one: "0" for success, "1" for failure with a retry.
     */
    @Override
    public void getDataWxSuc(String bean) {
        WeiXinPay weiXinPay = WeiXinPay.getInstance(this);
        weiXinPay.sendWeiXinPay(bean);
        weiXinPay.setOnPayListener(new OnPayListener() {
            @Override
            public void onPaySuccess() {
                RechargeResultActivity.start(MyWalletActivity.this, "0", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }

            @Override
            public void onPayFail() {
                RechargeResultActivity.start(MyWalletActivity.this, "1", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WalletDialogActivity.start(MyWalletActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mPresenter.getData(String.valueOf(infoBean.getPrice()), String.valueOf(infoBean.getType()));
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mPresenter.getCode(String.valueOf(infoBean.getPrice()), String.valueOf(infoBean.getType()));
                            }
                        }, String.valueOf(infoBean.getPrice()));
                    }
                });
            }
        });
    }

    /**
     * Called when the Alipay data request itself fails; it goes straight to the failure screen
     * with the same retry.
     */
    @Override
    public void getZFBDataErr() {
        RechargeResultActivity.start(this, "1", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WalletDialogActivity.start(MyWalletActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPresenter.getData(String.valueOf(infoBean.getPrice()), String.valueOf(infoBean.getType()));
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPresenter.getCode(String.valueOf(infoBean.getPrice()), String.valueOf(infoBean.getType()));
                    }
                }, String.valueOf(infoBean.getPrice()));
            }
        });
    }

    /**
     * Called when the WeChat data request fails; same failure screen and retry as the Alipay
     * error.
     */
    @Override
    public void getDataWxErr() {
        RechargeResultActivity.start(this, "1", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WalletDialogActivity.start(MyWalletActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPresenter.getData(String.valueOf(infoBean.getPrice()), String.valueOf(infoBean.getType()));
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPresenter.getCode(String.valueOf(infoBean.getPrice()), String.valueOf(infoBean.getType()));
                    }
                }, String.valueOf(infoBean.getPrice()));
            }
        });
    }

    /**
     * Keeps the list for position lookups and gives the same list to the adapter, so grid indexes
     * and info indexes stay aligned.
     */
    @Override
    public void getYeSuc(PayActivityBean bean) {
        info = bean.getData().getInfo();
        rechargeAdapter.setData(bean.getData().getInfo());

    }

    @Override
    public int setLayoutResource() {
        return R.layout.activity_wallet;
    }

    @Override
    protected PayPresenter onInitLogicImpl() {
        return new PayPresenter();
    }


    /**
     * Checks run in order: agreement first, then selection; only when both pass does the payment
     * dialog open.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submitBtn:
                if (!checkbox_xy.isChecked()) {
                    ToastUtils.popUpToast("请同意用户协议");
                    return;
                }
                if (infoBean == null) {
                    ToastUtils.popUpToast("请选择充值金额");
                    return;
                }
                WalletDialogActivity.start(MyWalletActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPresenter.getData(String.valueOf(infoBean.getPrice()), String.valueOf(infoBean.getType()));
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPresenter.getCode(String.valueOf(infoBean.getPrice()), String.valueOf(infoBean.getType()));
                    }
                }, String.valueOf(infoBean.getPrice()));
                break;
        }
    }

}
