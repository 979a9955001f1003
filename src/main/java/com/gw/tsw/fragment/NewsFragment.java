/*
 * Shows the "消息" message tab, with its title row padded below the status bar and five rows that
 * report clicks to this fragment. onClick maps three of the row ids to SystemNotificationActivity,
 * LikeMineActivity and CommentMineActivity, and each click starts a fresh activity with a plain
 * Intent. There is no remote loading, and no login check is done here.
 */
package com.gw.tsw.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gw.tsw.R;
import com.gw.tsw.activity.CommentMineActivity;
import com.gw.tsw.activity.LikeMineActivity;
import com.gw.tsw.activity.SystemNotificationActivity;
import com.gw.tsw.basic.BaseFragment;
import com.gw.tsw.basic.BaseTitleView;
import com.gw.tsw.utils.WindowUtils;

public class NewsFragment extends BaseFragment {

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_news;
    }

    @Override

    protected void onInitView(Bundle savedInstanceState) {
        BaseTitleView baseTitleView = setDefaultTitle("");
        baseTitleView.setMiddleTitle("消息");
        baseTitleView.setPadding(0, WindowUtils.getStatusHeight(getContext()), 0, 0);
        // Each row shares the fragment's single onClick, where the view id decides the target
        // activity.
        bindView(R.id.rel_xttz).setOnClickListener(this);
        bindView(R.id.rel_xh).setOnClickListener(this);
        bindView(R.id.rel_pl).setOnClickListener(this);

        bindView(R.id.rel_dy).setOnClickListener(this);
        bindView(R.id.rel_fs).setOnClickListener(this);
    }

    @Override
    protected void onLoadData2Remote() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first for every click, before the id switch.
        switch (v.getId()) {
            case R.id.rel_xttz:
                Intent intent = new Intent(activity, SystemNotificationActivity.class);
                startActivity(intent);
                break;
            case R.id.rel_xh:

                Intent intent1 = new Intent(activity, LikeMineActivity.class);
                startActivity(intent1);
                break;
            case R.id.rel_pl:

                Intent intent2 = new Intent(activity, CommentMineActivity.class);
                startActivity(intent2);
                break;
        }
    }
}
