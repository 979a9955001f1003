/*
 * Shows six fixed episode-purchase choices from two parallel arrays, yuan and dou, as selectable
 * cards, and index 5 is a custom entry that shows only tv_zdy. The row count comes from
 * dou.length. A tap reports the position to the listener, which moves the highlight by calling
 * changeState. Until then, the first card is highlighted.
 */
package com.gw.tsw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gw.tsw.R;
import com.gw.tsw.utils.clicklistener.OnItemClickListener;

public class SelectPriceAdapter extends RecyclerView.Adapter<SelectPriceAdapter.HomeActivityViewHolder> {
    private final LayoutInflater layoutInflater;
    private OnItemClickListener listener;
    private Context context;
    /**
     * Left at the int default of 0, so the first card starts highlighted.
     */
    private int selectorPosition;
    /**
     * yuan and dou are read at the same index for each row, so they must keep the same length with
     * the custom entry last, matching the hard-coded check for position 5.
     */
    private String[] yuan = {"本集", "后10集", "后20集", "后30集", "后50集", "自定义"};
    private String[] dou = {"2听豆", "20听豆", "40听豆", "60听豆", "100听豆", "自定义"};
    private int playcount;

    public SelectPriceAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public HomeActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeActivityViewHolder(layoutInflater.inflate(R.layout.selectprice_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(HomeActivityViewHolder holder, final int position) {
        // Visibility is set in both branches because holders are recycled: a holder last bound to
        // the custom card would otherwise keep tv_zdy shown and the two labels hidden. Example:
        // position 2 shows dou[2] in tv_tingdou and yuan[2] in tv_qian.
        if (position==5){
            holder.tv_tingdou.setVisibility(View.GONE);
            holder.tv_qian.setVisibility(View.GONE);
            holder.tv_zdy.setVisibility(View.VISIBLE);
        }else {
            holder.tv_tingdou.setVisibility(View.VISIBLE);
            holder.tv_qian.setVisibility(View.VISIBLE);
            holder.tv_zdy.setVisibility(View.GONE);
            holder.tv_tingdou.setText(dou[position]);
            holder.tv_qian.setText(yuan[position]);
        }
        // All three text colors are reset on each bind. Selected cards use color_FF663C for every
        // label; other cards use color_333 except tv_qian, which uses color_999.
        if (position == selectorPosition) {
            holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.orange_orange_12));
            holder.tv_tingdou.setTextColor(context.getResources().getColor(R.color.color_FF663C));
            holder.tv_qian.setTextColor(context.getResources().getColor(R.color.color_FF663C));
            holder.tv_zdy.setTextColor(context.getResources().getColor(R.color.color_FF663C));
        } else {
            holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.gray_12));
            holder.tv_tingdou.setTextColor(context.getResources().getColor(R.color.color_333));
            holder.tv_qian.setTextColor(context.getResources().getColor(R.color.color_999));
            holder.tv_zdy.setTextColor(context.getResources().getColor(R.color.color_333));
        }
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
        // The count is taken from dou, so a row index is valid for yuan only while both arrays
        // have the same length.
        return dou.length;
    }

    public class HomeActivityViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        TextView tv_tingdou, tv_qian,tv_zdy;

        public HomeActivityViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_tingdou = itemView.findViewById(R.id.tv_tingdou);
            tv_qian = itemView.findViewById(R.id.tv_qian);
            tv_zdy = itemView.findViewById(R.id.tv_zdy);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void changeState(int position) {
        // Every row is rebound because the previous index is overwritten, not kept.
        this.selectorPosition = position;
        notifyDataSetChanged();
    }


}
