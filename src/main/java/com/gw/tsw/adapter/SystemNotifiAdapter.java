/*
 * Shows system notification entries in a RecyclerView. setData swaps in the list and refreshes,
 * onCreateViewHolder inflates one notification row, and onBindViewHolder fills it with the title,
 * the formatted set time and the body text of the entry at that position. The row count follows
 * the list size, so a null or empty list shows no rows.
 */
package com.gw.tsw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gw.tsw.R;
import com.gw.tsw.bean.SystemNotifiBean;
import com.gw.tsw.utils.date.AllDateUtil;

import java.util.List;

/**
 * 系统通知适配器
 */
public class SystemNotifiAdapter extends RecyclerView.Adapter<SystemNotifiAdapter.HomeActivityViewHolder> {
    private Context context;
    private final LayoutInflater layoutInflater;
    private List<SystemNotifiBean.UserListBean> dataList;

    public void setData(List<SystemNotifiBean.UserListBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public SystemNotifiAdapter(Context context) {
        this.context = context;
        // The inflater is built once from the constructor's context and reused for every row the
        // adapter creates.
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public HomeActivityViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return new HomeActivityViewHolder(layoutInflater.inflate(R.layout.tongzhixiaoxi_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final HomeActivityViewHolder holder, final int position) {
        // This guard keeps a null list from being read; getItemCount returns zero in that case, so
        // binding is not normally reached then.
        if (dataList != null && dataList.size() > 0) {
            holder.tv_name.setText(dataList.get(position).getTitle());

            // The raw set time is turned into display text by AllDateUtil.dayOrTime before it is
            // shown.
            String date = AllDateUtil.dayOrTime(dataList.get(position).getSettime());
            holder.tv_time.setText(date);

            // Concatenating with an empty string turns the value into a String, so a null text
            // appears as the word null rather than being passed as null.
            holder.tv_context.setText(""+dataList.get(position).getText());
        }
    }

    @Override
    public int getItemCount() {
        if (dataList != null && dataList.size() != 0) {
            return dataList.size();
        } else {
            return 0;
        }
    }

    /**
     * Redraws every row; pos is not read.
     */
    public void changeState(int pos) {
        notifyDataSetChanged();
    }

    public class HomeActivityViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name,tv_time,tv_context;
        private View itemView;

        public HomeActivityViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_context = itemView.findViewById(R.id.tv_context);
        }
    }
}
