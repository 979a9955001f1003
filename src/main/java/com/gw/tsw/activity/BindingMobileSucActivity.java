/*
 * Confirms the newly bound number, saves it as the stored mobile and offers to change the number
 * or to set a password. onLoadData2Remote reads the newPhone extra, asks IsBingdingMobilePresenter
 * about it and shows the number split into groups. getDataSuc then records the reply in mType and
 * picks the password label. Both click targets start the next activity and close this one.
 */
package com.gw.tsw.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gw.tsw.R;
import com.gw.tsw.basic.BaseActivity;
import com.gw.tsw.presenter.mine.IsBingdingMobileConstact;
import com.gw.tsw.presenter.mine.IsBingdingMobilePresenter;
import com.gw.tsw.utils.PrefUtilsData;

public class BindingMobileSucActivity extends BaseActivity<IsBingdingMobilePresenter> implements IsBingdingMobileConstact.View, View.OnClickListener {

    private TextView data_text;
    private TextView bd_phone;
    private String newPhone;
    private LinearLayout tv_srue;
    private String type;
    private String mType;//0==设置，其他==改

    @Override
    protected void onInitView() {
        setDefaultTitle("手机号");
        tv_srue = bindView(R.id.tv_srue);
        tv_srue.setOnClickListener(this);
        bd_phone = bindView(R.id.bd_phone);
        data_text = bindView(R.id.data_text);
        data_text.setOnClickListener(this);
    }

    @Override
    protected void onLoadData2Remote() {
        newPhone = getIntent().getStringExtra("newPhone");
        type = getIntent().getStringExtra("type");
        mPresenter.getData(newPhone);
        // The number is split 3-4-rest, so 12345678901 shows as 123 4567 8901; newPhone needs at
        // least 7 characters, or substring throws.
        bd_phone.setText("您已绑定手机号：" + newPhone.substring(0, 3) + " " + newPhone.substring(3, 7) + " " + newPhone.substring(7, newPhone.length()));
        PrefUtilsData.setMobile(newPhone);
    }

    @Override
    protected IsBingdingMobilePresenter onInitLogicImpl() {
        return new IsBingdingMobilePresenter();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_srue://更换手机号
                Intent intent = new Intent(BindingMobileSucActivity.this, ReplacementMobileActivity.class);
                intent.putExtra("iphone_num", newPhone);
                startActivity(intent);
                finish();
                break;
            case R.id.data_text://设置或修改密码
                Intent intent1 = new Intent(BindingMobileSucActivity.this, SettingPasswordActivity.class);
                intent1.putExtra("name", newPhone);
                intent1.putExtra("type", "0");
                // mType stays null until getDataSuc runs, so a click before then passes a null
                // mtype extra.
                intent1.putExtra("mtype", mType);
                intent1.putExtra("token", PrefUtilsData.getToken());
                startActivity(intent1);
                finish();
                break;
        }
    }

    @Override
    public void getDataSuc(String data) {
        mType = data;
        // A reply of 0 labels the button as setting a password; any other value labels it as
        // changing one.
        if (data.equals("0"))//设置
        {
            data_text.setText("设置密码");
        } else //改
        {
            data_text.setText("修改密码");
        }
    }

    @Override
    public int setLayoutResource() {
        return R.layout.activity_binding_mobile_suc;
    }
}
