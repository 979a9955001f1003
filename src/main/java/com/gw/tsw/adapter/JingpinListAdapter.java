/*
 * Shows recommended-book entries from the home data as home_jp_item rows: cover via Glide, name,
 * announcer, formatted play count and a VIP badge. setData keeps the caller's list and rebinds
 * everything, and getItemCount reports zero rows when that list is null or empty. The parsed play
 * count goes through the playcount field that all binds share; each bind assigns it before reading
 * it. Clicks are passed on with their position, and changeState redraws every row.
 */
package com.gw.tsw.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gw.tsw.R;
import com.gw.tsw.bean.HomeBean;
import com.gw.tsw.utils.StringUtils;
import com.gw.tsw.utils.clicklistener.OnItemClickListener;

import java.util.List;

public class JingpinListAdapter extends RecyclerView.Adapter<JingpinListAdapter.HomeActivityViewHolder> {
    private Context context;
    private final LayoutInflater layoutInflater;
    /**
     * Null until setData; null and empty both report zero rows.
     */
    private List<HomeBean.DataBean.CommendsBean.CommendarrayBean> dataList;
    private OnItemClickListener listener;

    public void setData(List<HomeBean.DataBean.CommendsBean.CommendarrayBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public JingpinListAdapter(Context context){
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }
    @Override
    public HomeActivityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HomeActivityViewHolder(layoutInflater.inflate(R.layout.home_jp_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull HomeActivityViewHolder holder, int position) {
        // Without data only the click listener below is attached.
        if(dataList != null && dataList.size() > 0){
            String userInfo = dataList.get(position).getBookpic_url();
            Glide.with(context).load(userInfo).into(holder.img);
            holder.tv_name.setText(dataList.get(position).getBookname());
            holder.tv_author.setText(dataList.get(position).getAnnouncer());
            // Only a null or empty count is treated as 0. Any other text goes to Integer.parseInt,
            // which throws NumberFormatException when the text is not numeric.
            if (TextUtils.isEmpty(dataList.get(position).getPlaycount())){
                playcount = 0;
            }else {
                playcount = Integer.parseInt(dataList.get(position).getPlaycount());
            }
            // Above 10000 the count is divided by 10000. For example, 123456 gives 12.3456, which
            // StringUtils.formatNumber formats with 1 as its second argument before "万" is added.
            if(playcount > 10000){
                String num = StringUtils.formatNumber(playcount / 10000f, 1);
                holder.tv_bfl.setText(num+"万");
            }else{
                holder.tv_bfl.setText(playcount+"");
            }

            // Fee type "3" shows the VIP badge; both branches set visibility because holders are
            // reused. A null fee type throws.
            if(dataList.get(position).getBookfeetype().equals("3")){
                holder.img_isVip.setVisibility(View.VISIBLE);
            }else{
                holder.img_isVip.setVisibility(View.GONE);
            }
        }

        // Reads the listener at click time and passes the position captured when the row was
        // bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemClick(v,position);
                }
            }
        });
    }

    /**
     * Shared by all binds, but both branches above assign it before formatting, so one row's value
     * never reaches the next.
     */
    private int playcount;

    @Override
    public int getItemCount() {
        return dataList != null && dataList.size() != 0 ? dataList.size() : 0;
    }

    public class HomeActivityViewHolder extends RecyclerView.ViewHolder{
        private  View itemView;
        TextView tv_name;
        TextView tv_author;
        TextView tv_bfl;
        ImageView img;
        ImageView img_isVip;

        public HomeActivityViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_author = itemView.findViewById(R.id.tv_author);
            tv_bfl = itemView.findViewById(R.id.tv_bfl);
            img = itemView.findViewById(R.id.home_jp_img);
            img_isVip = itemView.findViewById(R.id.img_isVip);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Calls notifyDataSetChanged, so every row is bound again from the current list.
     */
    public void changeState(int position){
        notifyDataSetChanged();
    }
}
