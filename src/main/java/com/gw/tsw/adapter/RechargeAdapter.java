/*
 * Shows recharge packages from a list of InfoBean rows as selectable cards, where every row except
 * the last shows a coin amount and a yuan price, and the last row shows only the tv_qt view.
 * setData swaps the list and changeState moves the highlight, and each triggers a full rebind. A
 * tap only reports its position to the listener; the highlight moves only when the caller then
 * passes that position to changeState.
 */
package com.gw.tsw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gw.tsw.R;
import com.gw.tsw.bean.PayActivityBean;
import com.gw.tsw.utils.clicklistener.OnItemClickListener;

import java.util.List;

/**
 * The card layout is inflated once per holder and rebound on scroll, so every bind must reset all
 * visibility, text and color it touches.
 */
public class RechargeAdapter extends RecyclerView.Adapter<RechargeAdapter.HomeActivityViewHolder> {
    private final LayoutInflater layoutInflater;
    private OnItemClickListener listener;
    private List<PayActivityBean.DataBean.InfoBean> dataList;
    private Context context;
    /**
     * -1 matches no row, so no card is highlighted until changeState is first called.
     */
    private int selectorPosition = -1;

    public RechargeAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public HomeActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeActivityViewHolder(layoutInflater.inflate(R.layout.pay_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(HomeActivityViewHolder holder, final int position) {
        if (dataList == null) {
            return;
        }
        // Both branches set all three visibilities because holders are recycled: a holder last
        // bound to the final row would otherwise keep tv_qt showing and the amounts hidden.
        // Example with four rows: positions 0 to 2 show getCoin() plus the coin suffix and "¥"
        // plus getPrice(), while position 3 shows only tv_qt, whose text keeps the layout's value.
        if (position==dataList.size()-1){
            holder.tv_tingdou.setVisibility(View.GONE);
            holder.tv_qian.setVisibility(View.GONE);
            holder.tv_qt.setVisibility(View.VISIBLE);
        }else {
            holder.tv_tingdou.setVisibility(View.VISIBLE);
            holder.tv_qian.setVisibility(View.VISIBLE);
            holder.tv_qt.setVisibility(View.GONE);
            holder.tv_tingdou.setText(dataList.get(position).getCoin()+"听币");
            holder.tv_qian.setText("¥"+dataList.get(position).getPrice());
        }
        // Background and both text colors are reset in each branch so a recycled holder that was
        // highlighted does not stay orange.
        if (position == selectorPosition) {
            holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.orange_orange_12));
            holder.tv_tingdou.setTextColor(context.getResources().getColor(R.color.color_FF663C));
            holder.tv_qian.setTextColor(context.getResources().getColor(R.color.color_FF663C));
        } else {
            holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.gray_12));
            holder.tv_tingdou.setTextColor(context.getResources().getColor(R.color.color_999));
            holder.tv_qian.setTextColor(context.getResources().getColor(R.color.color_333));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The position passed is the index into dataList captured when this row was
                    // bound.
                    listener.onItemClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0, so onBindViewHolder is not called before
        // setData supplies rows.
        return dataList == null || dataList.size() <= 0 ? 0 : dataList.size();
    }

    public class HomeActivityViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        TextView tv_tingdou,tv_qian,tv_qt;

        public HomeActivityViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_qt = itemView.findViewById(R.id.tv_qt);
            tv_tingdou = itemView.findViewById(R.id.tv_tingdou);
            tv_qian = itemView.findViewById(R.id.tv_qian);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Rebinds every row, since the previously highlighted index is overwritten and not kept for a
     * targeted refresh.
     */
    public void changeState(int position) {
        this.selectorPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list appear
     * only after another notify call.
     */
    public void setData(List<PayActivityBean.DataBean.InfoBean> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

}
