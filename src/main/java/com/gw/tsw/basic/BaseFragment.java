/*
 * Gives each fragment its presenter in onCreate, then builds a PageFrame around the layout in
 * onCreateView and runs onInitView and onLoadData2Remote once the view exists. onCreate runs once
 * per instance, but the view callbacks run each time the view is created, so those two hooks may
 * run again with the same presenter. The frame helpers work only after onCreateView.
 */
package com.gw.tsw.basic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's tab and page fragments: sets the layout inside a frame that holds the title
 * bar and the default views, creates the presenter named by the type argument and attaches this
 * fragment to it, then calls onInitView and onLoadData2Remote.
 */
public abstract class BaseFragment<P extends BasePresenter> extends BindViewFragment implements View.OnClickListener {
    protected P mPresenter;
    protected Activity activity;
    protected Context mContext;
    private PageFrame mFrame;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Throws ClassCastException if the host context is not an Activity.
        activity = (Activity) context;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = onInitLogicImpl();
        if (mPresenter == null) {
            // Consulted only when onInitLogicImpl returns null; a fragment declared without a
            // presenter type argument keeps mPresenter null.
            mPresenter = (P) BasePresenter.create(getClass());
        }
        if (mPresenter != null) {
            // attach sets the view only when this fragment implements BaseView.
            mPresenter.attach(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFrame = new PageFrame(inflater.getContext(), getLayoutResource());
        // bindView reads mRootView, so it can be used only from here on.
        mRootView = mFrame;
        return mFrame;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onInitView(savedInstanceState);
        onLoadData2Remote();
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            // Clears the presenter's view so that results arriving late find it null.
            mPresenter.detach();
        }
        super.onDestroy();
    }

    protected abstract int getLayoutResource();

    protected abstract void onInitView(Bundle savedInstanceState);

    protected abstract void onLoadData2Remote();

    protected P onInitLogicImpl() {
        return null;
    }

    @Override
    public void onClick(View v) {
    }

    /** 标题栏：标题，无返回按钮 */
    public BaseTitleView setDefaultTitle(String title) {
        BaseTitleView titleView = mFrame.setTitle(new BaseTitleView(mContext, null));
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
}
