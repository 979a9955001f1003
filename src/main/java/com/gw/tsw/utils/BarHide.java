package com.gw.tsw.utils;

/**
 * 状态栏隐藏方式
 */

public enum BarHide {
    FLAG_HIDE_STATUS_BAR, // 隐藏状态栏
    FLAG_HIDE_NAVIGATION_BAR, // 隐藏底部导航栏
    FLAG_HIDE_BAR, // 隐藏状态栏和导航栏
    FLAG_SHOW_BAR;  // 显示状态栏和导航栏

    /**
     * The constants carry no data; the constructor adds no behaviour.
     */
    BarHide() {
    }

}
