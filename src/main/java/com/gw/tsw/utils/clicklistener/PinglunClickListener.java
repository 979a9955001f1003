/*
 * Callback for a comment like click: view, position, like status, comment id.
 */
package com.gw.tsw.utils.clicklistener;

import android.view.View;

/**
 * 评论点赞点击：status 为点赞状态，commentId 为评论id
 */
public interface PinglunClickListener {
    void onPinglunClick(View view, int position, boolean status, String commentId);
}
