package com.gw.tsw.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Equal gaps for a horizontal list: before every item and after the last one.
 */
public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    /**
     * @param spaceDp gap in dp
     */
    public HorizontalItemDecoration(int spaceDp, Context context) {
        space = (int) (spaceDp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.left = space;
        outRect.right = position == state.getItemCount() - 1 ? space : 0;
    }

}
