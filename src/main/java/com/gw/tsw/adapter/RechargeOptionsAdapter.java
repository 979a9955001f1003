/*
 * Shows membership price options from PricearrBean rows as selectable cards, each with three text
 * fields, a "¥" price and an optional tag built from getTitle0. setData swaps the list and
 * changeState moves the highlight, and each rebinds every row. Taps only report the position to
 * the listener, which is expected to call changeState to move the highlight. Before any
 * changeState call, the first row is highlighted.
 */
package com.gw.tsw.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gw.tsw.R;
import com.gw.tsw.bean.CZBean;
import com.gw.tsw.utils.clicklistener.OnItemClickListener;

import java.util.List;

public class RechargeOptionsAdapter extends RecyclerView.Adapter<RechargeOptionsAdapter.HomeActivityViewHolder> {
    private final LayoutInflater layoutInflater;
    private OnItemClickListener listener;
    private List<CZBean.DataBean.PricearrBean> dataList;
    private Context context;
    /**
     * Left at the int default of 0, which is why the first option starts highlighted.
     */
    private int selectorPosition;

    public RechargeOptionsAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public HomeActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeActivityViewHolder(layoutInflater.inflate(R.layout.huiyuan_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(HomeActivityViewHolder holder, final int position) {
        // There is no null check here because getItemCount returns 0 for a null list, so no row is
        // bound until setData is called.
        holder.share_tv.setText(dataList.get(position).getTitle1());
        holder.tv_qian.setText(dataList.get(position).getTitle2());
        // Only getTitle3 gets the "¥" prefix; getTitle1 and getTitle2 are shown as given.
        holder.tv_mingxi.setText("¥"+dataList.get(position).getTitle3());

        // TextUtils.isEmpty treats null and "" alike, so a row whose Title0 is missing or "" hides
        // the tag. The else branch also hides a tag left visible by a recycled holder.
        if (!TextUtils.isEmpty(dataList.get(position).getTitle0())){
            holder.tv_type.setVisibility(View.VISIBLE);
            holder.tv_type.setText(dataList.get(position).getTitle0());
        }else {
            holder.tv_type.setVisibility(View.GONE);
        }
        // tv_share_context is recolored here but its text is never set by this adapter, so it
        // keeps the text from the layout.
        if (position == selectorPosition) {
            holder.rel.setBackground(context.getResources().getDrawable(R.drawable.orange_orange_12));
            holder.tv_share_context.setTextColor(context.getResources().getColor(R.color.color_FF663C));
            holder.tv_qian.setTextColor(context.getResources().getColor(R.color.color_FF663C));
        } else {
            holder.rel.setBackground(context.getResources().getDrawable(R.drawable.gray_white_12));
            holder.tv_share_context.setTextColor(context.getResources().getColor(R.color.color_333));
            holder.tv_qian.setTextColor(context.getResources().getColor(R.color.color_333));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The position is the bind-time index into dataList.
                    listener.onItemClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0.
        return dataList == null || dataList.size() <= 0 ? 0 : dataList.size();
    }

    /**
     * Caches the six child views, looked up once per inflated item rather than on every bind.
     */
    public class HomeActivityViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        TextView share_tv,tv_type,tv_mingxi,tv_qian,tv_share_context;
        RelativeLayout rel;

        public HomeActivityViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            rel = itemView.findViewById(R.id.rel);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_mingxi = itemView.findViewById(R.id.tv_mingxi);
            tv_qian = itemView.findViewById(R.id.tv_qian);
            share_tv = itemView.findViewById(R.id.share_tv);
            tv_share_context = itemView.findViewById(R.id.tv_share_context);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void changeState(int position) {
        // Every row is rebound because the old selected index is overwritten, not kept.
        this.selectorPosition = position;
        notifyDataSetChanged();
    }

    public void setData(List<CZBean.DataBean.PricearrBean> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

}
