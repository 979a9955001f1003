/*
 * Shows a list of collected-book entries from the home data in a RecyclerView, one home_more_item
 * row per entry. setData keeps the caller's list and redraws every row, and getItemCount and
 * onBindViewHolder both read that same field. Each bind loads the cover through Glide and fills in
 * the name, announcer, author and note. It also formats the play count, hides the divider on the
 * last row and shows a VIP badge for fee type "3". Row clicks go to the listener from
 * setOnItemClickListener, along with the row's adapter position.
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

public class HomeMoreAdapter extends RecyclerView.Adapter<HomeMoreAdapter.HomeActivityViewHolder> {
    private final Context context;
    private final LayoutInflater layoutInflater;
    /**
     * Null until setData is called; a null list and an empty list both give zero rows.
     */
    private List<HomeBean.DataBean.CommendsBean.CollectsarrayBean> dataList;
    private OnItemClickListener listener;

    /**
     * Keeps a reference to the caller's list rather than a copy, then calls notifyDataSetChanged
     * so every visible row is bound again.
     */
    public void setData(List<HomeBean.DataBean.CommendsBean.CollectsarrayBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public HomeMoreAdapter(Context context){
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }
    @Override
    public int getItemCount() {
        return dataList != null && dataList.size() != 0 ? dataList.size() : 0;
    }

    @Override
    public HomeActivityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HomeActivityViewHolder(layoutInflater.inflate(R.layout.home_more_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull HomeActivityViewHolder holder, int position) {
        // This guard skips only the data binding; the click listener below is still attached.
        if(dataList != null && dataList.size() > 0){

            String userInfo = dataList.get(position).getBookpic_url();
            Glide.with(context).load(userInfo).into(holder.img);
            holder.tv_name.setText(dataList.get(position).getBookname());

            // Announcers longer than 8 characters are cut to the first 8 plus "...", so a
            // 10-character name shows 8 characters and then the ellipsis. A null announcer throws
            // here.
            if(dataList.get(position).getAnnouncer().length() > 8){
                holder.tv_author.setText(dataList.get(position).getAnnouncer().substring(0,8)+"...");
            }else{
                holder.tv_author.setText(dataList.get(position).getAnnouncer());
            }

            holder.tv_zuozhe.setText(dataList.get(position).getBookauthor());

            holder.tv_context.setText(dataList.get(position).getNote());
            int playcount = 0;
            // A null or empty count, or the literal text "null", counts as 0. Any other text goes
            // to Integer.parseInt, which throws NumberFormatException on non-numeric input.
            if(TextUtils.isEmpty(dataList.get(position).getPlaycount()) || dataList.get(position).getPlaycount().equals("null")){
               playcount = 0;
            }else{
                playcount = Integer.parseInt(dataList.get(position).getPlaycount());
            }

            // Counts above 10000 are shown in units of 万 (ten thousand). For example, 25300 passes
            // 2.53 to StringUtils.formatNumber with 1 as its second argument, and the result gets
            // "万" appended. A count of exactly 10000 is shown as "10000".
            if(playcount > 10000){
                String num = StringUtils.formatNumber(playcount / 10000f, 1);
                holder.tv_bfl.setText(num+"万");
            }else{
                holder.tv_bfl.setText(playcount+"");
            }

            // Holders are recycled, so both branches set visibility. Otherwise a reused last-row
            // holder would keep its divider hidden.
            if(position == dataList.size() - 1){
                holder.view.setVisibility(View.GONE);
            }else{
                holder.view.setVisibility(View.VISIBLE);
            }

            // Fee type "3" shows the VIP badge. The equals call throws if the fee type is null.
            if(dataList.get(position).getBookfeetype().equals("3")){
                holder.img_isVip.setVisibility(View.VISIBLE);
            }else{
                holder.img_isVip.setVisibility(View.GONE);
            }
        }

        // The listener field is read when the click happens, so a listener set after binding still
        // gets clicks. The position is the one captured at bind time.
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
        TextView tv_name;
        TextView tv_author;
        TextView tv_context;
        TextView tv_type;
        TextView tv_bfl;
        ImageView img;
        TextView tv_zuozhe;
        View view;
        ImageView img_isVip;

        public HomeActivityViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_author = itemView.findViewById(R.id.tv_author);
            tv_context = itemView.findViewById(R.id.tv_context);
            tv_bfl = itemView.findViewById(R.id.tv_bfl);
            img = itemView.findViewById(R.id.home_jp_img);
            tv_zuozhe = itemView.findViewById(R.id.tv_zuozhe);
            view = itemView.findViewById(R.id.view);
            img_isVip = itemView.findViewById(R.id.img_isVip);
        }
    }

    /**
     * Can be called before or after setData; a null listener makes clicks do nothing.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
