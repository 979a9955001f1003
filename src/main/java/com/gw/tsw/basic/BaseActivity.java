package com.gw.tsw.basic;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

/**
 * Base of the app's activities: sets the layout inside a frame that holds the title bar and the
 * default views, creates the presenter and attaches this screen to it, then calls onInitView and
 * onLoadData2Remote. Keeps the activity in BaseApplication's list while it lives.
 */
public abstract class BaseActivity<P extends BasePresenter> extends BindViewActivity {
    protected P mPresenter;
    private PageFrame mFrame;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.getApp().addActivity(this);
        mFrame = new PageFrame(this, setLayoutResource());
        mFrame.setFitsSystemWindows(getFitsSystemWindows());
        setContentView(mFrame);
        mPresenter = onInitLogicImpl();
        if (mPresenter == null) {
            mPresenter = (P) BasePresenter.create(getClass());
        }
        if (mPresenter != null) {
            mPresenter.attach(this);
        }
        onInitView();
        onLoadData2Remote();
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detach();
        }
        BaseApplication.getApp().removeActivity(this);
        super.onDestroy();
    }

    public abstract int setLayoutResource();

    protected abstract void onInitView();

    protected abstract void onLoadData2Remote();

    /**
     * The presenter of this screen; when it returns null the presenter is created from the type
     * argument.
     */
    protected P onInitLogicImpl() {
        return null;
    }

    protected boolean getFitsSystemWindows() {
        return true;
    }

    public Activity getContext() {
        return this;
    }

    /** 标题栏：返回按钮，无标题 */
    public BaseTitleView setDefaultTitle() {
        return mFrame.setTitle(new BaseTitleView(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }));
    }

    /** 标题栏：返回按钮和标题 */
    public BaseTitleView setDefaultTitle(String title) {
        BaseTitleView titleView = setDefaultTitle();
        titleView.setMiddleTitle(title);
        return titleView;
    }

    public void setThreeDefaultView() {
        mFrame.setThreeDefaultView();
    }

    public void selectView(int code) {
        mFrame.selectView(code);
    }

    public void showLoading() {
        mFrame.selectView(PageFrame.LOADING);
    }

    public void hideLoading() {
        mFrame.selectView(PageFrame.CONTENT);
    }

    /**
     * True when the permission is granted; otherwise asks for it and the answer arrives in
     * onRequestPermissionsResult with requestCode.
     */
    public boolean checkReadPermission(String permission, int requestCode) {
        if (Build.VERSION.SDK_INT < 23 || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        requestPermissions(new String[]{permission}, requestCode);
        return false;
    }

    public void initInAnim() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void initOutAnim() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void initInAnim2() {
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
    }

    public void initOutAnim2() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
    }
}
