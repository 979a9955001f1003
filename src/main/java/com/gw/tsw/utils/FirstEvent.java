/*
 * An event whose only state is a message string; both equality and hash code come from that
 * string.
 */
package com.gw.tsw.utils;

/**
 * EventBus 事件，携带一条消息（如网络状态 "net_ok" / "net_no"）
 */
public class FirstEvent {
    private String mMsg;

    public FirstEvent(String msg) {
        mMsg = msg;
    }

    /**
     * 订阅者直接拿事件和消息字符串比较，所以与字符串比较时比较的是消息内容
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof String) {
            return obj.equals(mMsg);
        }
        if (obj instanceof FirstEvent) {
            String msg = ((FirstEvent) obj).mMsg;
            // Null-safe: two events with null messages are equal.
            return mMsg == null ? msg == null : mMsg.equals(msg);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the message alone, matching the event-to-event case of equals; a null message
        // hashes to 0.
        return mMsg == null ? 0 : mMsg.hashCode();
    }
}
