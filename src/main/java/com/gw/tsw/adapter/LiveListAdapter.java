/*
 * Binds live-room entries into live_list_item_layout rows. Each row loads a background picture and
 * a head image through Glide into rounded image views, then fills in the label, real name,
 * nickname and account text. setData keeps the caller's list and redraws all rows. With a null or
 * empty list, getItemCount reports zero and binding returns early. Row clicks go to the listener
 * from setOnItemClickListener, along with the bound position.
 */
package com.gw.tsw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gw.tsw.R;
import com.gw.tsw.bean.LiveListBean;
import com.gw.tsw.utils.clicklistener.OnItemClickListener;
import com.gw.tsw.view.RoundImageView;
import com.gw.tsw.view.RoundImageView5;

import java.util.List;

public class LiveListAdapter extends RecyclerView.Adapter<LiveListAdapter.HomeActivityViewHolder> {
    private final Context context;
    private final LayoutInflater layoutInflater;
    /**
     * Null until setData; null and empty both mean zero rows.
     */
    private List<LiveListBean.DataBean.InfoBean> dataList;
    private boolean flag;
    private OnItemClickListener listener;
    private OnItemClickListener listener2;

    public LiveListAdapter(Context context){
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public void setData(List<LiveListBean.DataBean.InfoBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return dataList != null && dataList.size() != 0 ? dataList.size() : 0;
    }

    @Override
    public HomeActivityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HomeActivityViewHolder(layoutInflater.inflate(R.layout.live_list_item_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull HomeActivityViewHolder holder, int position) {
        // Returns before any click handler is attached, so a row bound without data does not
        // respond to taps.
        if(dataList == null || dataList.size() <= 0){
            return;
        }

       // Looked up once and reused for every field below.
       LiveListBean.DataBean.InfoBean itemData = dataList.get(position);
        Glide.with(context).load(itemData.getBackground_pic()).into(holder.img_fm);
        Glide.with(context).load(itemData.getHeardimgurl()).into(holder.img_head);
        holder.tv_type.setText(itemData.getLable());
        holder.tv_homeName.setText(itemData.getReal_name());
        holder.tv_ZbName.setText(itemData.getNickname());
        // Concatenating with "" passes the account as text; a bare int given to setText would be
        // read as a string resource id.
        holder.tv_ZbNum.setText(""+itemData.getAccount());


        // The listener is read at click time; the position is the one captured during this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemClick(v,position);
                }
            }
        });
    }


    public class HomeActivityViewHolder extends RecyclerView.ViewHolder{
        private  View itemView;
        RoundImageView5 img_fm;
        TextView tv_type;
        TextView tv_homeName;
        TextView tv_ZbName;
        TextView tv_ZbNum;
        RoundImageView img_head;

        /**
         * Looks up each child view once per holder, so binds reuse the same references.
         */
        public HomeActivityViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            img_fm = itemView.findViewById(R.id.img_fm);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_homeName = itemView.findViewById(R.id.tv_homeName);
            img_head = itemView.findViewById(R.id.img_head);
            tv_ZbName = itemView.findViewById(R.id.tv_ZbName);
            tv_ZbNum = itemView.findViewById(R.id.tv_ZbNum);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Stores a second listener separately from the one used for row clicks.
     */
    public void setOnItemClickListener2(OnItemClickListener listener2) {
        this.listener2 = listener2;
    }
}
