/*
 * Runs a second recharge screen on the same PayPresenter. Like MyWalletActivity, it asks for
 * package data on every resume, but its getYeSuc does nothing with the result. Tapping a grid cell
 * only changes the adapter's highlight. Two checkboxes choose WeChat or Alipay and behave as a
 * pair in which exactly one stays ticked once either is tapped. Submit only checks that a method
 * is chosen. When WeChat payment data arrives, it is sent to the WeChat wrapper, and the outcome
 * opens RechargeResultActivity with a "type" extra of "0" or "1".
 */
package com.gw.tsw.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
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
import com.gw.tsw.utils.PrefUtilsData;
import com.gw.tsw.utils.clicklistener.OnItemClickListener;
import com.gw.tsw.utils.pay.OnPayListener;
import com.gw.tsw.utils.pay.WeiXinPay;
import com.gw.tsw.utils.toast.ToastUtils;

/**
 * 充值界面
 */

public class PayActivity extends BaseActivity<PayPresenter> implements PayConstact.View, View.OnClickListener {

    private TextView tv_tingdou;
    private CheckBox checkbox_wx;
    private CheckBox checkbox_zfb;
    private RechargeAdapter rechargeAdapter;


    @Override
    protected void onInitView() {
        setDefaultTitle("钱包").addRightTextButton("交易记录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PayActivity.this, TransactionRecordActivity.class));
            }
        });
        bindView(R.id.submitBtn).setOnClickListener(this);
        tv_tingdou = (TextView) bindView(R.id.tv_tingdou);
        // The view id is spelled checkbox_Wx, and onClick matches the same spelling.
        checkbox_wx = (CheckBox) bindView(R.id.checkbox_Wx);
        checkbox_zfb = (CheckBox) bindView(R.id.checkbox_zfb);
        RecyclerView recyclerView = (RecyclerView) bindView(R.id.recyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(rechargeAdapter = new RechargeAdapter(this));
        recyclerView.setFocusable(false);
        rechargeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                rechargeAdapter.changeState(position);
            }
        });
        // Checkbox taps go to onClick, where the tapped box is forced on and the other off;
        // tapping an already ticked box leaves it ticked.
        checkbox_wx.setOnClickListener(this);
        checkbox_zfb.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.getyeData(PrefUtilsData.getUser());
    }

    @Override
    protected void onLoadData2Remote() {

    }

    @Override
    public void getZFBDataSuc(JsonObject info) {

    }

    @Override
    public void getCZTypeSuc(CZBean.DataBean bean) {

    }

    @Override
    public void getDataWxSuc(String bean) {
        WeiXinPay weiXinPay = WeiXinPay.getInstance(this);
        weiXinPay.sendWeiXinPay(bean.toString());
        weiXinPay.setOnPayListener(new OnPayListener() {
            @Override
            public void onPaySuccess() {
                // The result screen is opened with a plain Intent and a "type" extra, with no
                // click callback attached.
                Intent intent = new Intent(PayActivity.this, RechargeResultActivity.class);
                intent.putExtra("type", "0");
                startActivity(intent);
            }

            @Override
            public void onPayFail() {
                Intent intent = new Intent(PayActivity.this, RechargeResultActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });
    }

    @Override
    public void getZFBDataErr() {

    }

    @Override
    public void getDataWxErr() {

    }

    @Override
    public void getYeSuc(PayActivityBean bean) {

    }

    @Override
    public int setLayoutResource() {
        return R.layout.activity_pay;
    }

    @Override
    protected PayPresenter onInitLogicImpl() {
        return new PayPresenter();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submitBtn:
                // Blocks submission until one method is ticked; because of the pairing below, at
                // most one can be ticked.
                if (!checkbox_wx.isChecked() && !checkbox_zfb.isChecked()) {
                    ToastUtils.popUpToast("请选择充值方式");
                    return;
                }
                if (checkbox_wx.isChecked()) {

                } else if (checkbox_zfb.isChecked()) {

                }
                break;
            case R.id.checkbox_Wx://微信
                checkbox_wx.setChecked(true);
                checkbox_zfb.setChecked(false);
                break;
            case R.id.checkbox_zfb://支付宝
                checkbox_wx.setChecked(false);
                checkbox_zfb.setChecked(true);
                break;
        }
    }

}
