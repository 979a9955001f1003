/*
 * Callback for a clicked list row plus the row's selected state.
 */
package com.gw.tsw.utils.clicklistener;

import android.view.View;

/**
 * 列表条目点击，带选中状态
 */
public interface ItemClickListener {
    void onItemClick(View view, int position, boolean isSelect);
}
