/*
 * Shows a vertical list of book entries, each with a cover, title, shortened announcer, author,
 * single-line note, play count and VIP badge. setData swaps in the list and rebinds everything.
 * onBindViewHolder formats each field, and a tap is forwarded with the row's position to the
 * listener given to setOnItemClickListener.
 */
package com.gw.tsw.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gw.tsw.R;
import com.gw.tsw.bean.HomeBtnBean;
import com.gw.tsw.utils.StringUtils;
import com.gw.tsw.utils.clicklistener.OnItemClickListener;

import java.util.List;

public class HomeBootnAdapter extends RecyclerView.Adapter<HomeBootnAdapter.HomeActivityViewHolder> {

    private final Context context;
    private List<HomeBtnBean.DataBean.CommendarrayBean> dataList;
    private OnItemClickListener listener;
    private final LayoutInflater layoutInflater;

    public HomeBootnAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setData(List<HomeBtnBean.DataBean.CommendarrayBean> list){
        this.dataList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both count as zero rows.
        return dataList != null && dataList.size() != 0 ? dataList.size() : 0;
    }


    @Override
    public HomeActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeActivityViewHolder(layoutInflater.inflate(R.layout.home_more_item,parent,false));
    }

    @Override
    public void onBindViewHolder(HomeActivityViewHolder holder, final int position) {
        if (dataList!= null && dataList.size()>0){

            String bookpic_url = dataList.get(position).getBookpic_url();
            Glide.with(context).load(bookpic_url).into(holder.img);

            holder.tv_name.setText(dataList.get(position).getBookname());
            // Announcers longer than eight characters are cut to their first eight characters plus
            // "...". A ten-character name therefore shows eight characters followed by the dots.
            if (dataList.get(position).getAnnouncer().length() > 8) {
                holder.tv_author.setText(dataList.get(position).getAnnouncer().substring(0, 8) + "...");
            } else {
                holder.tv_author.setText(dataList.get(position).getAnnouncer());
            }
            holder.tv_zuozhe.setText(dataList.get(position).getBookauthor());
            // Strips carriage returns and line feeds so the note reads as one run of text;
            // replaceAll treats "\r|\n" as a regex matching either character.
            holder.tv_context.setText(dataList.get(position).getNote().replaceAll("\r|\n", ""));
            int num;
            // A missing playcount, or the literal text "null", counts as zero. Any other value is
            // parsed as an integer, so non-numeric text throws NumberFormatException.
            if (TextUtils.isEmpty(dataList.get(position).getPlaycount()) || dataList.get(position).getPlaycount().equals("null")){
                num = 0;
            }else {
                num = Integer.parseInt(dataList.get(position).getPlaycount());
            }
            // Counts above 10000 are shown in units of ten thousand with the 万 suffix; for
            // example, 25000 becomes 2.5f before StringUtils.formatNumber is called with 1 as its
            // second argument. Exactly 10000 stays as plain digits.
            if (num > 10000){
                String t_num = StringUtils.formatNumber(num / 10000f,1) ;
                holder.tv_bfl.setText(t_num + "万");
            }else {
                holder.tv_bfl.setText(num+"");
            }

            // The divider is hidden under the last row only and is shown again on other rows,
            // because holders are recycled.
            if (position == dataList.size()-1){
                holder.view.setVisibility(View.GONE);
            }else {
                holder.view.setVisibility(View.VISIBLE);
            }
            // Fee type "3" shows the VIP badge, and any other value hides it.
            if (dataList.get(position).getBookfeetype().equals("3")){
                holder.img_isVip.setVisibility(View.VISIBLE);
            }else {
                holder.img_isVip.setVisibility(View.GONE);
            }
        }
        // The listener field is read at click time, so a listener set after binding still receives
        // taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onItemClick(v,position);
                }
            }
        });
    }

    public class HomeActivityViewHolder extends RecyclerView.ViewHolder{
        ImageView img;//图片
        TextView tv_name;//名称
        TextView tv_author;//作者
        TextView tv_context;//简介
        TextView tv_bfl;//播放量
        TextView tv_zuozhe;
        TextView tv_type;
        ImageView img_isVip;
        /**
         * Shadows ViewHolder.itemView but holds the same view passed to the constructor.
         */
        private View itemView;
        View view;

        public HomeActivityViewHolder(View inflate) {
            super(inflate);
            itemView = inflate;
            tv_name = (TextView) inflate.findViewById(R.id.tv_name);
            tv_author = (TextView) inflate.findViewById(R.id.tv_author);
            tv_context = (TextView) inflate.findViewById(R.id.tv_context);
            tv_bfl = (TextView) inflate.findViewById(R.id.tv_bfl);
            img = (ImageView) inflate.findViewById(R.id.home_jp_img);
            tv_zuozhe = (TextView) inflate.findViewById(R.id.tv_zuozhe);
            view = inflate.findViewById(R.id.view);
            img_isVip = (ImageView) inflate.findViewById(R.id.img_isVip);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener =listener;
    }
}
