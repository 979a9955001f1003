/*
 * A RecyclerView adapter for a gift picker with a single highlighted choice. Each row shows the
 * gift's name, its price as text, and its image loaded by Glide. The row at selectorPosition gets
 * the orange_blck_12 background, and every other row gets a transparent one. Row taps only report
 * the position to listener. To move the highlight, the caller must call changeState.
 */
package com.gw.tsw.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gw.tsw.R;
import com.gw.tsw.bean.GiftBean;
import com.gw.tsw.utils.clicklistener.OnItemClickListener;

import java.util.List;

public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.HomeActivityViewHolder> {
    private final Context context;
    private final LayoutInflater layoutInflater;
    private List<GiftBean.DataBean.InfoBean> dataList;
    private OnItemClickListener listener;
    /**
     * -1 means no row is highlighted, since positions start at 0.
     */
    private int selectorPosition = -1;
    private OnItemClickListener listener2;
    private boolean flag;

    public GiftAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }
    @Override
    public int getItemCount() {
        if (dataList != null && dataList.size() > 0) {
            return dataList.size();
        } else {
            return 0;
        }
    }

    @NonNull
    @Override
    public HomeActivityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.gift_adapter_item, parent,
                false);
        HomeActivityViewHolder holder = new HomeActivityViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull HomeActivityViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Binds are skipped when the list is null or empty, though RecyclerView would not request
        // them in that case anyway.
        if (dataList != null && dataList.size() != 0) {
            GiftBean.DataBean.InfoBean bean = dataList.get(position);
            holder.tv_name.setText(bean.getGift_name());
            // The price is concatenated with an empty string so that setText receives text rather
            // than a possible resource id.
            holder.tv_qs.setText(""+bean.getGift_price());
            Glide.with(context).load(bean.getGift_url()).into(holder.img_gift);

            // The else branch is needed because holders are recycled. Without it, a reused holder
            // would keep the highlight from the row it showed before.
            if (selectorPosition == position) {
                holder.bodyLayout.setBackground(context.getResources().getDrawable(R.drawable.orange_blck_12));
            }   else {
                // Loading a color resource as a drawable yields a plain ColorDrawable in that
                // color.
                holder.bodyLayout.setBackground(context.getResources().getDrawable(R.color.transparent));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Redraws every row, so the old row loses its highlight while the new one gains it. For
     * example, changeState(2) highlights row 2 only, and changeState(-1) clears all highlights.
     */
    public void changeState (int state) {
        this.selectorPosition = state;
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list reference and redraws all rows. selectorPosition is not reset here,
     * so the same index stays highlighted in the new list.
     */
    public void setData (List<GiftBean.DataBean.InfoBean> infoBeans) {
        this.dataList = infoBeans;
        notifyDataSetChanged();
    }

    public class HomeActivityViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_qs;
        RelativeLayout bodyLayout;
        private View itemView;
        ImageView img_gift;

        public HomeActivityViewHolder(View view) {
            super(view);
            this.itemView = view;
            tv_name = view.findViewById(R.id.tv_name);
            tv_qs = view.findViewById(R.id.tv_qs);
            bodyLayout = view.findViewById(R.id.bodyLayout);
            img_gift = view.findViewById(R.id.img_gift);
        }
    }
}
