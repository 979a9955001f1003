/*
 * Wallet screen that only routes taps: the top-up view opens MyWalletActivity, the withdraw view
 * opens WithdrawalActivity, and the instruction text and its icon both open
 * ServiceAgreementActivity with the string extra type "2". onLoadData2Remote loads nothing, and
 * the two bound balance TextViews are not written here.
 */
package com.gw.tsw.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gw.tsw.R;
import com.gw.tsw.basic.BaseActivity;

/**
 * 主播 我的钱包
 */

public class AnchorWalletActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_tbyr,tv_zsye;

    @Override
    public int setLayoutResource() {
        return R.layout.activity_anchor_wallet;
    }

    @Override
    protected void onInitView() {
        setDefaultTitle("我的钱包");
        tv_tbyr = bindView(R.id.tv_tbyr);
        tv_zsye = bindView(R.id.tv_zsye);
        bindView(R.id.tv_cz).setOnClickListener(this);
        bindView(R.id.tv_tx).setOnClickListener(this);
        bindView(R.id.tv_sysm).setOnClickListener(this);
        bindView(R.id.img_sysm).setOnClickListener(this);
    }

    @Override
    protected void onLoadData2Remote() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cz:
//                充值
                startActivity(new Intent(this, MyWalletActivity.class));
                break;
            case R.id.tv_tx:
//                提现
                startActivity(new Intent(this, WithdrawalActivity.class));
                break;
            case R.id.tv_sysm:
            case R.id.img_sysm:
                Intent intent =new Intent(this, ServiceAgreementActivity.class);
                // type is put as the string "2", not an int, so the receiving screen has to read
                // it as a string extra.
                intent.putExtra("type","2");
                startActivity(intent);
                break;
        }
    }
}
