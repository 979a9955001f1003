/*
 * Lays out a vertical column with an optional title bar inserted at the top and a FrameLayout
 * filling the rest, into which the screen's layout is inflated. The loading, no-network and
 * failure covers are created lazily and stacked over that layout, and selectView shows at most one
 * of them.
 */
package com.gw.tsw.basic;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The frame BaseActivity and BaseFragment put around a screen's layout: a slot for the title bar
 * on top, and above the content the default views that selectView switches between.
 */
public class PageFrame extends LinearLayout {
    /** 加载中 */
    public static final int LOADING = 155563;
    /** 无网络 */
    public static final int NO_NET = 155565;
    /** 加载失败 */
    public static final int FAIL = 155566;
    /** 显示内容 */
    public static final int CONTENT = 155567;

    private final FrameLayout mContent;
    private View mLoading;
    private View mNoNet;
    private View mFail;

    PageFrame(Context context, int layoutId) {
        super(context);
        setOrientation(VERTICAL);
        mContent = new FrameLayout(context);
        // Height 0 with weight 1 makes the content take all the space the title leaves.
        addView(mContent, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LayoutInflater.from(context).inflate(layoutId, mContent, true);
    }

    BaseTitleView setTitle(BaseTitleView titleView) {
        // Index 0 keeps the title above the content.
        addView(titleView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return titleView;
    }

    /** 加载中、无网络、加载失败三个默认界面 */
    void setThreeDefaultView() {
        // Runs at most once; the three covers are made together, so a non-null mLoading means all
        // three exist.
        if (mLoading != null) {
            return;
        }
        LinearLayout loading = new LinearLayout(getContext());
        loading.setGravity(Gravity.CENTER);
        loading.addView(new ProgressBar(getContext()));
        loading.addView(label("加载中..."));
        mLoading = cover(loading);
        mNoNet = cover(label("网络连接失败，请检查网络"));
        mFail = cover(label("加载失败"));
    }

    /**
     * Any code other than LOADING, NO_NET or FAIL, such as CONTENT, hides all three covers and
     * leaves the layout visible.
     */
    void selectView(int code) {
        setThreeDefaultView();
        mLoading.setVisibility(code == LOADING ? VISIBLE : GONE);
        mNoNet.setVisibility(code == NO_NET ? VISIBLE : GONE);
        mFail.setVisibility(code == FAIL ? VISIBLE : GONE);
    }

    private TextView label(String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(Color.parseColor("#666666"));
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    private View cover(View view) {
        view.setBackgroundColor(Color.WHITE);
        // Added after the inflated layout, so it draws on top; because it is clickable, it keeps
        // taps from reaching the content beneath.
        view.setClickable(true);
        view.setVisibility(GONE);
        mContent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
