/*
 * Lays out recharge options from PayActivityBean info as selectable tiles. Every entry but the
 * last shows its coin amount with 听币 and its price with ¥, and the last position shows only tv_qt.
 * Before data arrives the count is 6, so six rows are bound with no content. The highlighted tile
 * comes from changeState. A tap only reports its position to the listener, so the caller decides
 * whether to select it.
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

public class Recharge2Adapter extends RecyclerView.Adapter<Recharge2Adapter.HomeActivityViewHolder> {
    private final LayoutInflater layoutInflater;
    private OnItemClickListener listener;
    private Context context;
    /**
     * -1 means no tile is highlighted at first.
     */
    private int selectorPosition = -1;
    private List<PayActivityBean.DataBean.InfoBean> dataList;

    public Recharge2Adapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public HomeActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeActivityViewHolder(layoutInflater.inflate(R.layout.recharge2_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(HomeActivityViewHolder holder, int position) {
        // placeholder rows are shown while there is no data
        if (dataList == null || dataList.isEmpty()) return;
        // The last entry's coin and price are never shown. Example with 5 entries: position 4
        // shows tv_qt, and positions 0 to 3 show coin and price.
        if (position == dataList.size() - 1) {
            holder.tv_tingdou.setVisibility(View.GONE);
            holder.tv_qian.setVisibility(View.GONE);
            holder.tv_qt.setVisibility(View.VISIBLE);
        } else {
            // Visibility is reset both ways because a holder can be reused between the last
            // position and the others.
            holder.tv_tingdou.setVisibility(View.VISIBLE);
            holder.tv_qian.setVisibility(View.VISIBLE);
            holder.tv_qt.setVisibility(View.GONE);
            holder.tv_tingdou.setText(dataList.get(position).getCoin() + "听币");
            holder.tv_qian.setText("¥" + dataList.get(position).getPrice());
        }
        // The background is set on every bind, in both branches, so a recycled tile never keeps an
        // old highlight.
        if (position == selectorPosition) {
            holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.orange_blck_12));
        } else {
            holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.white_tmd_10));
        }
        // The listener is read at click time, so it can be set after binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty or null list yields 6 rows instead of 0; each of them hits the early return
        // above.
        return dataList != null && dataList.size() > 0 ? dataList.size() : 6;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Selection is stored by position alone, so it survives setData even when the new list is
     * shorter.
     */
    public void changeState(int position) {
        this.selectorPosition = position;
        notifyDataSetChanged();
    }

    public void setData(List<PayActivityBean.DataBean.InfoBean> info) {
        this.dataList = info;
        notifyDataSetChanged();
    }

    public class HomeActivityViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        TextView tv_tingdou, tv_qian, tv_qt;

        public HomeActivityViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_tingdou = (TextView) itemView.findViewById(R.id.tv_tingdou);
            tv_qian = (TextView) itemView.findViewById(R.id.tv_qian);
            tv_qt = (TextView) itemView.findViewById(R.id.tv_qt);
        }
    }
}
