/*
 * A RecyclerView adapter lists collection entries (book cover, name, author, profile and play
 * count), loading covers with Glide. Play counts above 10000 are shown in units of 万 with one
 * decimal place, and smaller counts are shown as plain integers. Row taps report the position to
 * one OnItemClickListener. The divider under the last row is hidden, so dividers appear only
 * between rows.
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
import com.gw.tsw.bean.MaximumCollectionBean;
import com.gw.tsw.utils.StringUtils;
import com.gw.tsw.utils.clicklistener.OnItemClickListener;

import java.util.List;

public class MaxiActivityAdapter extends RecyclerView.Adapter<MaxiActivityAdapter.HomeActivityViewHolder> {
    /**
     * The list passed to setPages, held by reference. onBindViewHolder reads it directly, which
     * works because getItemCount returns 0 while it is null.
     */
    private List<MaximumCollectionBean.DataBean.CollectsarrayBean> pages;
    private OnItemClickListener listener;
    private Context context;

    public MaxiActivityAdapter(Context context) {
        this.context = context;
    }

    public void setPages(List<MaximumCollectionBean.DataBean.CollectsarrayBean> data) {
        pages = data;
        notifyDataSetChanged();
    }

    @Override
    public HomeActivityViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.maxi_adapter_item, parent, false);
        return new HomeActivityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final HomeActivityViewHolder holder, final int position) {
        ImageView img = holder.home_jp_img;
        // The row's entry is read once here and used for all of its fields.
        MaximumCollectionBean.DataBean.CollectsarrayBean bean = pages.get(position);
        String image=bean.getBookpic();
        Glide.with(context).load(image).into(img);
        holder.tv_name.setText(bean.getBookname());
        holder.tv_author.setText(bean.getBookauthor());
        holder.tv_context.setText(bean.getProfile());
        // An empty or null play count counts as 0. Any other value goes to Integer.parseInt, which
        // throws NumberFormatException if the value is not an integer.
        int bfl = TextUtils.isEmpty(bean.getPlaycount())? 0 : Integer.parseInt(bean.getPlaycount());
        //当量>10000时 则变成x万的形式
        if (bfl>10000){
            // For example, 123456 becomes 12.3456. That value goes to StringUtils.formatNumber
            // with 1 as the decimal count, and 万 is appended. A count of exactly 10000 is not
            // above the limit, so it stays "10000".
            String strXX= StringUtils.formatNumber((float)bfl/(float)10000,1);
            holder.tv_bfl.setText(strXX+"万");
        }else {
            holder.tv_bfl.setText(""+bfl);
        }
        // Only the position is reported. The listener looks up the entry itself.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });

        // Visibility is set in both branches because recycled holders keep their last state, and a
        // holder that once showed the last row could otherwise hide the divider of a middle row.
        if (position==pages.size()-1){
            holder.view.setVisibility(View.GONE);
        }else {
            holder.view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Null or empty gives zero, so no bind happens without data.
        return pages != null && pages.size() != 0 ? pages.size() : 0;
    }

    public class HomeActivityViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        ImageView home_jp_img;
        TextView tv_name, tv_author,tv_context,tv_bfl,tv_type;
        View view;

        public HomeActivityViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            home_jp_img = (ImageView) itemView.findViewById(R.id.home_jp_img);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_author = (TextView) itemView.findViewById(R.id.tv_author);
            tv_context = (TextView) itemView.findViewById(R.id.tv_context);
            tv_bfl = (TextView) itemView.findViewById(R.id.tv_bfl);
            // This is the divider view hidden on the final row.
            view = (View) itemView.findViewById(R.id.view);


        }
    }

    /**
     * Sets the one row-tap callback. It may be left null, in which case taps are ignored.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
