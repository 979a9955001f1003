/*
 * Shows a dialog window with a horizontal list of price options and starts payment for the chosen
 * one. The static start() stores a mode, a book id and a chapter name in static fields, which
 * onInitView reads to choose which titles show and to record a spot event. Tapping an option
 * stores its fee type and amount. Submit opens MemberPaymentDialogActivity, whose two callbacks
 * ask the presenter for getData or getCode with those values. The presenter answers through the
 * Suc and Err callbacks, which either pass the result to AliPay or WeiXinPay or open
 * PayErrActivity, whose retry reopens the same payment dialog.
 */
package com.gw.tsw.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.gw.tsw.R;
import com.gw.tsw.adapter.RechargeOptionsAdapter;
import com.gw.tsw.basic.BaseActivity;
import com.gw.tsw.basic.BaseApplication;
import com.gw.tsw.bean.CZBean;
import com.gw.tsw.bean.IsVipBean;
import com.gw.tsw.presenter.pay.MemberPayConstact;
import com.gw.tsw.presenter.pay.MemberPayPresenter;
import com.gw.tsw.utils.AppUtils;
import com.gw.tsw.utils.clicklistener.OnItemClickListener;
import com.gw.tsw.utils.pay.AliPay;
import com.gw.tsw.utils.pay.OnPayListener;
import com.gw.tsw.utils.pay.WeiXinPay;
import com.gw.tsw.view.HorizontalItemDecoration;

import java.util.List;

public class SfDiaglogActivity extends BaseActivity<MemberPayPresenter> implements MemberPayConstact.View, View.OnClickListener {

    private Dialog dialog1;
    /**
     * Fee type sent to the presenter. It stays "1" until an option is tapped, even after the
     * options load.
     */
    private String type = "1";
    private RechargeOptionsAdapter rechargeOptionsAdapter;

    /**
     * Amount sent to the presenter, taken from an option's title2. It is null until options load
     * or one is tapped, and while null, submit does nothing.
     */
    private String money;
    private static Context mContext;

    private List<CZBean.DataBean.PricearrBean> mType;
    /**
     * These fields are static, so start() sets them for every instance, and a later start() call
     * overwrites what an earlier instance reads.
     */
    private static String mTypen = "";
    private static String mBookId;
    private static String mCharpname;


    /**
     * Launch this screen through this method, because onInitView reads the fields it sets. A plain
     * intent would leave them at "", null or the values from an earlier call.
     */
    public static void start(Context context, String type, String bookId, String charpname) {
        mContext = context;
        mBookId = bookId;
        mCharpname = charpname;
        mTypen = type;
        Intent intent = new Intent(context, SfDiaglogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int setLayoutResource() {
        return R.layout.activity_sf_diaglog;
    }


    @Override
    protected void onInitView() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The null check limits dialog creation to once per activity instance.
        if (dialog1 == null) {
            dialog1 = new Dialog(this, R.style.AnimShareDialog2);
        }
        dialog1.show();
        dialog1.setCanceledOnTouchOutside(false);
        dialog1.setCancelable(false);
        Window window = dialog1.getWindow();
        window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
        window.setLayout((int) getResources().getDimension(R.dimen.x300), WindowManager.LayoutParams.WRAP_CONTENT);
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);//不设置对话框以外无法点击

        TextView tv_title = bindView(R.id.tv_title);
        TextView tv_title2 = bindView(R.id.tv_title2);
        TextView tv_title3 = bindView(R.id.tv_title3);
        // Mode "2" shows the second and third titles and hides the first, and any other value,
        // including the default "", does the reverse. The spot string is mode/bookId/chapter: for
        // example, "2/15/c3" for mode "2", book "15" and chapter "c3".
        if (mTypen.equals("2")) {
            tv_title2.setVisibility(View.VISIBLE);
            tv_title3.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.GONE);
            AppUtils.AddSpot("8","2"+"/"+mBookId+"/"+mCharpname);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title2.setVisibility(View.GONE);
            tv_title3.setVisibility(View.GONE);
            AppUtils.AddSpot("8","1"+"/"+mBookId+"/"+mCharpname);
        }

        RecyclerView recyclerViewType = bindView(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BaseApplication.getApp());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerViewType.setLayoutManager(linearLayoutManager);
        recyclerViewType.addItemDecoration(new HorizontalItemDecoration(13, BaseApplication.getApp()));
        rechargeOptionsAdapter = new RechargeOptionsAdapter(BaseApplication.getApp());
        recyclerViewType.setAdapter(rechargeOptionsAdapter);
        rechargeOptionsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes mType, which holds the same list the adapter was given in
                // getCZTypeSuc.
                rechargeOptionsAdapter.changeState(position);
                type = mType.get(position).getFeetype();
                money = mType.get(position).getTitle2();
            }
        });
        bindView(R.id.img_vipback).setOnClickListener(this);
        bindView(R.id.submitBtn).setOnClickListener(this);
    }

    @Override
    protected void onLoadData2Remote() {
        mPresenter.getyeData();
    }

    @Override
    protected boolean getFitsSystemWindows() {
        return false;
    }

    @Override
    public void getZFBDataSuc(JsonObject code) {
        AliPay aliPay = AliPay.getInstance();
        // The presenter's JSON is passed on in string form. Success opens PaySucActivity with an
        // empty argument. Failure opens PayErrActivity, whose retry reopens the payment dialog for
        // the current money and type.
        aliPay.sendAliPay(this, code.toString());
        aliPay.setOnPayListener(new OnPayListener() {
            @Override
            public void onPaySuccess() {
                PaySucActivity.start(SfDiaglogActivity.this, "");
            }

            @Override
            public void onPayFail() {
                PayErrActivity.start(SfDiaglogActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MemberPaymentDialogActivity.start(SfDiaglogActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // These listeners read money and type when tapped, not when
                                // created, so a later option choice changes what a retry sends.
                                mPresenter.getData(money, type);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPresenter.getCode(money, type);
                            }
                        }, money);
                    }
                });
            }
        });
    }

    @Override
    public void getDataWxSuc(String code) {
        WeiXinPay weiXinPay = WeiXinPay.getInstance(this);
        // This follows the same success and failure flow as the AliPay path, but the code string
        // goes to WeiXinPay.
        weiXinPay.sendWeiXinPay(code);
        weiXinPay.setOnPayListener(new OnPayListener() {
            @Override
            public void onPaySuccess() {
                PaySucActivity.start(SfDiaglogActivity.this, "");
            }

            @Override
            public void onPayFail() {
                PayErrActivity.start(SfDiaglogActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MemberPaymentDialogActivity.start(SfDiaglogActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPresenter.getData(money, type);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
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
        // Called on an error from the presenter, this gives the user the same retry path as a
        // failed AliPay payment.
        PayErrActivity.start(SfDiaglogActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberPaymentDialogActivity.start(SfDiaglogActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.getData(money, type);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.getCode(money, type);
                    }
                }, money);
            }
        });
    }

    @Override
    public void getDataWxErr() {
        // WeiXinPay counterpart of getZFBDataErr, with the same retry path.
        PayErrActivity.start(SfDiaglogActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberPaymentDialogActivity.start(SfDiaglogActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.getData(money, type);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.getCode(money, type);
                    }
                }, money);
            }
        });
    }

    @Override
    public void getCZTypeSuc(CZBean.DataBean czBean) {
        // The list must be non-empty, since its first option's title2 becomes the default amount.
        // The adapter gets the same list, so its positions match mType.
        mType = czBean.getPricearr();
        money = czBean.getPricearr().get(0).getTitle2();
        rechargeOptionsAdapter.setData(czBean.getPricearr());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_vipback:
                // The dialog is dismissed before finish() so its window does not outlive the
                // activity.
                dialog1.dismiss();
                finish();
                break;
            case R.id.submitBtn:
                // Nothing happens until an amount exists, that is, until options load or one is
                // tapped.
                if (TextUtils.isEmpty(money)) {
                    return;
                }
                // The first listener calls getData and the second calls getCode, each with the
                // amount and fee type current at tap time.
                MemberPaymentDialogActivity.start(SfDiaglogActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.getData(money, type);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.getCode(money, type);
                    }
                }, money);
                break;
        }
    }

    @Override
    public void isVipSuc(IsVipBean.DataBean isVipBean) {

    }


}
