/*
 * Callback for a clicked list row with the row's text.
 */
package com.gw.tsw.utils.clicklistener;

import android.view.View;

/**
 * 列表条目点击，带条目文字
 */
public interface StringClickListener {
    void onItemClick(View view, int position, String text);
}
