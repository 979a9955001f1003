/*
 * Shows the user's daily audio download allowance and lets a logged-in user share a book to earn
 * more. onLoadData2Remote asks the presenter for the details of the last stored book, and
 * getDataSuc keeps them for the share. Each onResume asks for the download counts, and
 * getLoadNumSuc builds the help text, stores the share count in preferences, shows the totals and
 * enables or greys out the share button. A click on the share button passes a 1.5-second repeat
 * guard, a login check, a stored network flag and a loaded-details check before ShareDialog2
 * opens.
 */
package com.gw.tsw.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.gw.tsw.R;
import com.gw.tsw.basic.BaseActivity;
import com.gw.tsw.basic.BaseApplication;
import com.gw.tsw.bean.DownLoadNumBean;
import com.gw.tsw.bean.ReadDetailBean;
import com.gw.tsw.presenter.mine.ShareLoadNumConstact;
import com.gw.tsw.presenter.mine.ShareLoadNumPresenter;
import com.gw.tsw.utils.DialogUtils;
import com.gw.tsw.utils.PrefUtilsData;
import com.gw.tsw.utils.share.ShareDialog2;
import com.gw.tsw.utils.toast.ToastUtils;

/**
 * 助力领取页面
 */
public class ShareLoadNumActivity extends BaseActivity<ShareLoadNumPresenter> implements ShareLoadNumConstact.View, View.OnClickListener {
    /**
     * The repeat-click window for the share button, in milliseconds.
     */
    private static final int FAST_CLICK_DELAY_TIME = 1500;

    private TextView tv_srue;
    private ShareDialog2 mShareDialog;
    private ReadDetailBean mReadDetailBean;
    private String title;
    private TextView tv_data_num;
    private TextView tv_sy_num;
    /**
     * Starts at 0, so the first click always passes the time check.
     */
    private long lastClickTime = 0;

    @Override
    public int setLayoutResource() {
        return R.layout.activity_share_load_num;
    }

    @Override
    protected void onInitView() {
        setDefaultTitle("今日可下载次数");
        bindView(R.id.img_wenhao).setOnClickListener(this);
        tv_srue = bindView(R.id.tv_srue);
        tv_data_num = bindView(R.id.tv_data_num);
        tv_sy_num = bindView(R.id.tv_sy_num);
        // getLoadNumSuc attaches this listener again or removes it, depending on the daily share
        // limit.
        tv_srue.setOnClickListener(this);
    }

    @Override
    protected void onLoadData2Remote() {
        SharedPreferences sp = getSharedPreferences("sp_name", MODE_PRIVATE);
        // When no book id has been stored, "200026" is used.
        String mBookId = sp.getString("mBookId", "200026");
        mPresenter.getHomeData(mBookId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The counts are requested on every resume, so they refresh after a share started here or
        // after a return from login.
        mPresenter.getLoadNum();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //这样才能接收到返回值
        super.onActivityResult(requestCode, resultCode, data);
        if (mShareDialog != null) {
            mShareDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected ShareLoadNumPresenter onInitLogicImpl() {
        return new ShareLoadNumPresenter();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_wenhao) {
            // title stays null until getLoadNumSuc has run, and the dialog receives it as it is.
            DialogUtils.showfxcsDialog(this, title, "知道了", new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            }, true);
        } else if (v.getId() == R.id.tv_srue) {
            // Example: a click at 10000 ms sets lastClickTime, and a click at 10900 ms is ignored
            // because 900 is less than 1500. Ignored clicks leave lastClickTime unchanged, so a
            // click at 11600 ms passes.
            if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
                return;
            }
            lastClickTime = System.currentTimeMillis();

            if (!PrefUtilsData.getIsLogin()) {
                Intent intent = new Intent(ShareLoadNumActivity.this, AccountLoginActivity.class);
                startActivity(intent);
            } else {
                // havenet is read from the "Sp_Net" preferences and defaults to false, so the
                // toast is shown if no value was ever stored or if the book details have not
                // arrived yet.
                boolean havenet = getSharedPreferences("Sp_Net", MODE_PRIVATE).getBoolean("havenet", false);
                if (havenet && mReadDetailBean != null) {
                    // The dialog is created once and kept, so onActivityResult can pass share
                    // results to the same instance.
                    if (mShareDialog == null) {
                        mShareDialog = new ShareDialog2(ShareLoadNumActivity.this);
                    }
                    // The base share URL comes from preferences, with an empty default, and the
                    // book id is appended to it.
                    String shareurl = BaseApplication.getApp().getSharedPreferences("Sp_share_url", MODE_PRIVATE).getString("share_url", "");

                    //设置分享内容
                    mShareDialog.show(shareurl + (mReadDetailBean.getData().getBookdetails().getBookid()), mReadDetailBean.getData().getBookdetails().getBookpic(), mReadDetailBean.getData().getBookdetails().getProfile(), mReadDetailBean.getData().getBookdetails().getBookname());
                    mShareDialog.setCanceledOnTouchOutside(true);
                } else {
                    ToastUtils.popUpToast("网络错误");
                }
            }
        }
    }

    @Override
    public void getDataSuc(ReadDetailBean readDetailBean) {
        mReadDetailBean = readDetailBean;
    }

    @Override
    public void getDataErr() {
    }

    @Override
    public void noNet() {
    }

    @Override
    public void getLoadNumSuc(DownLoadNumBean downLoadNumBean) {
        // The help text is built from the default count, the count added per share and the daily
        // maximum. The question-mark button shows it.
        title = "每天可下载" + downLoadNumBean.getDefaultnum() + "集音频,分享到QQ群或微信群可增加" + downLoadNumBean.getWeixinshareoneadddownnum() + "集,每天最多增加" + downLoadNumBean.getOnedaymaxsharenum() + "集";

        SharedPreferences spNet = getSharedPreferences("Sp_sharenum", MODE_PRIVATE);
        SharedPreferences.Editor editorNet = spNet.edit();
        // The current share count is saved to the "Sp_sharenum" preferences, and apply() writes it
        // asynchronously.
        editorNet.putString("sharenum", downLoadNumBean.getSharenum());
        editorNet.apply();

        // Html.fromHtml renders, for example, a default of 3 and an added 2 as "3 + 2", with the 2
        // in orange.
        Spanned data_num = Html.fromHtml(downLoadNumBean.getDefaultnum() + " + <font color='#ff9600'>" + downLoadNumBean.getNewaddnum() + "</font>");
        tv_data_num.setText(data_num);
        tv_sy_num.setText(downLoadNumBean.getSurplusnum());

        // The values are compared as strings. Example: a share count of "5" with a maximum of "5"
        // greys the button out and removes its listener. Any other result, or an empty count,
        // makes the button clickable again, which undoes an earlier disable.
        if (!TextUtils.isEmpty(downLoadNumBean.getSharenum()) && downLoadNumBean.getSharenum().equals(downLoadNumBean.getOnedaymaxsharenum())){
            tv_srue.setBackgroundColor(Color.parseColor("#FFE5E5E5"));
            tv_srue.setOnClickListener(null);
        }else{
            tv_srue.setOnClickListener(this);
            tv_srue.setBackgroundColor(getResources().getColor(R.color.color_FFFF5C1F));
        }
    }
}
