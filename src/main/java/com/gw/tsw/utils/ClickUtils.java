/*
 * Debounces clicks with one static timestamp shared by all callers, accepting a call only when
 * more than 1000 ms have passed since the previous call.
 */
package com.gw.tsw.utils;

/**
 * 防止连续点击
 *
 */
public class ClickUtils {
    private static long lastClickTime;

    private static final int CLICK_INTERVAL = 1000;

    /**
     * 连续点击的时间间隔为1s
     *
     * @return true 点击
     */
    public static boolean isClick() {
        long time = System.currentTimeMillis();
        boolean state=false;
        if (time - lastClickTime > CLICK_INTERVAL) {
            state=true;
        }else{
            state=false;
        }
        // Updated even on rejected calls, so taps at 0, 800 and 1600 ms reject the last two, since
        // each comes 800 ms after the one before.
        lastClickTime = time;
        return state;
    }
}
