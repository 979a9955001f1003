package com.gw.tsw.utils;

/**
 * 整页滑动的回调（MyLayoutManager2）
 */
public interface OnViewPagerListener {
    /** 第一页加载完成 */
    void onInitComplete();

    /** 页面移出屏幕，isNext 为 true 表示向下一页滑动时移出 */
    void onPageRelease(boolean isNext, int position);

    /** 滑动停止后选中的页面，isBottom 表示是否最后一页 */
    void onPageSelected(int position, boolean isBottom);
}
