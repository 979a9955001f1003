/*
 * Binds a book ranking list. Each row shows a cover loaded by Glide, the title, the announcer, a
 * note, a formatted play count and a VIP badge. The divider under the last row is hidden. setPages
 * replaces the list and redraws every row, and a tap only passes its position to the
 * OnItemClickListener.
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
import com.gw.tsw.bean.ListBean;
import com.gw.tsw.utils.StringUtils;
import com.gw.tsw.utils.clicklistener.OnItemClickListener;

import java.util.List;

public class AllListAdapter extends RecyclerView.Adapter<AllListAdapter.HomeActivityViewHolder> {
    private Context context;
    public class HomeActivityViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        ImageView home_jp_img;
        ImageView img_isVip;
        TextView tv_name;
        TextView tv_type;
        TextView tv_author;
        TextView tv_context;
        TextView tv_bfl;
        View view;
        public HomeActivityViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            home_jp_img = (ImageView) itemView.findViewById(R.id.home_jp_img);
            tv_name =  (TextView) itemView.findViewById(R.id.tv_name);
            tv_author =  (TextView) itemView.findViewById(R.id.tv_author);
            tv_context =  (TextView) itemView.findViewById(R.id.tv_context);
            tv_bfl =  (TextView) itemView.findViewById(R.id.tv_bfl);
            img_isVip = (ImageView) itemView.findViewById(R.id.img_isVip);
            view = itemView.findViewById(R.id.view);
        }
    }
    private final LayoutInflater layoutInflater;
    /**
     * Null until setPages is called; getItemCount reports 0 while it is null or empty.
     */
    private List<ListBean.DataBean.RankarrayBean> pages;
    private OnItemClickListener listener;//一个监听对象
    public void setPages(List<ListBean.DataBean.RankarrayBean> pages){
        this.pages=pages;
        notifyDataSetChanged();
    }
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }
    public AllListAdapter(Context context){
        this.context= context;
        layoutInflater=LayoutInflater.from(context);
    }
    @Override
    public AllListAdapter.HomeActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AllListAdapter.HomeActivityViewHolder(layoutInflater.inflate(R.layout.alllist_item, parent, false));
    }
    @Override
    public void onBindViewHolder(AllListAdapter.HomeActivityViewHolder holder, int position) {
        if (pages!=null && pages.size()>0){
            ListBean.DataBean.RankarrayBean bean = pages.get(position);
            Glide.with(context).load(bean.getBookpic_url()).into(holder.home_jp_img);
            holder.tv_name.setText(bean.getBookname());
            holder.tv_author.setText(bean.getAnnouncer());
            holder.tv_context.setText(bean.getNote());
            // A null or empty play count shows as 0. A non-numeric value makes parseInt throw
            // NumberFormatException.
            int size = 0;
            if (TextUtils.isEmpty(bean.getPlaycount())){
                size = 0;
            }else {
                size = Integer.parseInt(bean.getPlaycount());
            }
            // Counts above 10000 are divided by 10000, so 25000 gives num 2.5, which is formatted
            // with StringUtils.formatNumber and shown with the 万 suffix. A count of exactly 10000
            // stays as plain 10000.
            if (size>10000){
                float num = (float) size/10000;
                String a = StringUtils.formatNumber(num,1);
                holder.tv_bfl.setText(a+"万");
            }else {
                holder.tv_bfl.setText(size+"");
            }
            // Only fee type "3" shows the badge. equals is called on the bean's value, so a null
            // fee type throws here.
            if (bean.getBookfeetype().equals("3")){
                holder.img_isVip.setVisibility(View.VISIBLE);
            }else {
                holder.img_isVip.setVisibility(View.GONE);
            }
        }

        // The tap reports the position captured when the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onItemClick(v,position);
                }
            }
        });

        // This check is outside the null guard above. RecyclerView only binds when getItemCount is
        // positive, which already means pages is non-null.
        if(position==pages.size()-1){
            holder.view.setVisibility(View.GONE);

        }else {
            holder.view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return pages!=null && pages.size()!=0? pages.size():0;
    }
}
