/*
 * A RecyclerView adapter for CeShiBean items in which each row switches between two layouts.
 * rel_xttz is the collapsed view and lin_zk is the expanded one. The current state is stored in
 * the item's isZk flag. A tap first tells listener the position, then flips the row in place
 * without a redraw. Any full redraw, including one from setData or changeState, puts every row
 * back to collapsed.
 */
package com.gw.tsw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gw.tsw.R;
import com.gw.tsw.bean.CeShiBean;
import com.gw.tsw.utils.clicklistener.OnItemClickListener;

import java.util.List;

public class FunnyListAdapter extends RecyclerView.Adapter<FunnyListAdapter.HomeActivityViewHolder> {
    private Context context;
    private List<CeShiBean.DataBean.CeshiArrayBean> dataList;
    private final LayoutInflater layoutInflater;
    private int selectorPosition;
    private OnItemClickListener listener;

    /**
     * Keeps the caller's list reference and redraws all rows.
     */
    public void setData(List<CeShiBean.DataBean.CeshiArrayBean> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    public FunnyListAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public HomeActivityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.funnylist_layout, parent,
                false);
        HomeActivityViewHolder holder = new HomeActivityViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull HomeActivityViewHolder holder, int position) {
        if (dataList != null) {
            int size = dataList.size();
        }

        // Every bind resets the row to rel_xttz shown and lin_zk hidden, and sets the item's isZk
        // flag to match. Any redraw therefore returns every row to this state.
        holder.lin_zk.setVisibility(View.GONE);
        holder.rel_xttz.setVisibility(View.VISIBLE);
        // Safe without a null check, because binds only occur while getItemCount is above 0, and
        // that requires a non-null list.
        dataList.get(position).setIsZk(true);

        // The toggle changes the captured holder's views directly, so only that row changes and
        // nothing else is rebound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }

                // A true isZk means the row is collapsed. Right after a bind the flag is true, so
                // the first tap shows lin_zk and sets the flag to false, and the second tap
                // reverses that.
                if (dataList.get(position).getIsZk()) {
                    holder.lin_zk.setVisibility(View.VISIBLE);
                    holder.rel_xttz.setVisibility(View.GONE);
                    dataList.get(position).setIsZk(false);
                } else {
                    holder.lin_zk.setVisibility(View.GONE);
                    holder.rel_xttz.setVisibility(View.VISIBLE);
                    dataList.get(position).setIsZk(true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list or an empty list.
        if (dataList != null && dataList.size() != 0) {
            return dataList.size();
        }   else
            return 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the value and redraws every row. Because each bind resets rows to collapsed, calling
     * this also collapses any expanded row.
     */
    public void changeState (int state) {
        this.selectorPosition = state;
        notifyDataSetChanged();
    }

    public class HomeActivityViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        RelativeLayout rel_xttz;
        RelativeLayout lin_zk;

        public HomeActivityViewHolder(View view) {
            super(view);
            this.itemView = view;
            rel_xttz = itemView.findViewById(R.id.rel_xttz);
            lin_zk = itemView.findViewById(R.id.lin_zk);
        }
    }
}
