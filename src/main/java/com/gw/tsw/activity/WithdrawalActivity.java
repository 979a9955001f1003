package com.gw.tsw.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gw.tsw.R;
import com.gw.tsw.basic.BaseActivity;
import com.gw.tsw.presenter.live.WithdrawalConstact;
import com.gw.tsw.presenter.live.WithdrawalPresenter;
import com.gw.tsw.utils.DialogUtils;
import com.gw.tsw.utils.PrefUtilsData;

public class WithdrawalActivity extends BaseActivity<WithdrawalPresenter> implements WithdrawalConstact.View, View.OnClickListener {
    private LinearLayout lin_bdwx;
    private TextView tv_qbtx;
    private EditText et_txje;
    private TextView tv_jtye;
    private TextView submitBtn;
    private RelativeLayout  bottomView_bd;
    private Dialog bottomDialog_bd;
    @Override
    public int setLayoutResource() {
        return R.layout.activity_withdrawal;
    }

    @Override
    protected void onInitView() {

        setDefaultTitle("提现").addRightTextButton("提现记录", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(WithdrawalActivity.this,RechargeRecordActivity.class));
            }
        });
       lin_bdwx =      bindView(R.id.lin_bdwx);
         et_txje =  bindView(R.id.et_txje);
         tv_qbtx =   bindView(R.id.tv_qbtx);
         tv_jtye =   bindView(R.id.tv_jtye);
        submitBtn =    bindView(R.id.submitBtn);

         lin_bdwx.setOnClickListener(this);
         tv_qbtx.setOnClickListener(this);
        submitBtn.setOnClickListener(this);

        //底部弹框
        bottomView_bd = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.bd_layout, null);
        View bd_txt = bottomView_bd.findViewById(R.id.submit_bd);
        // Clicks on submit_bd go to this activity's onClick.
        bd_txt.setOnClickListener(this);
    }

    @Override
    protected void onLoadData2Remote() {

    }

    @Override
    public void getDataSuc() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.lin_bdwx:
                // The returned dialog is stored and passed back on the next tap.
                bottomDialog_bd = DialogUtils.showSDialog(WithdrawalActivity.this, bottomDialog_bd,bottomView_bd);
                break;
            case R.id.submitBtn:
                // The amount is sent as the field's raw text, even when it is empty; no parsing or
                // range check happens in this class.
                mPresenter.cashout(PrefUtilsData.getUser(), et_txje.getText().toString());
                break;



        }
    }
}
