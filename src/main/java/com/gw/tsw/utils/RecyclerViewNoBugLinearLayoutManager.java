/*
 * A LinearLayoutManager whose two constructors pass straight through; it changes only layout
 * behaviour, by turning off predictive animations and catching index errors during layout.
 */
package com.gw.tsw.utils;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 数据变化后未及时 notify 时，RecyclerView 布局会抛 IndexOutOfBoundsException（Inconsistency detected），
 * 这里捕获它，并关闭预测动画，避免崩溃
 */
public class RecyclerViewNoBugLinearLayoutManager extends LinearLayoutManager {

    public RecyclerViewNoBugLinearLayoutManager(Context context) {
        super(context);
    }

    public RecyclerViewNoBugLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // With false, RecyclerView does not run the predictive pre-layout pass for item
        // animations.
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // After logging, the layout pass is abandoned, so the children can stay as they were
            // until the next layout.
            Log.e("RecyclerViewNoBug", "onLayoutChildren", e);
        }
    }
}
