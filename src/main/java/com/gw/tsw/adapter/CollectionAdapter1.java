/*
 * Renders collected books in a RecyclerView with rows from maxi_adapter_item. setData stores the
 * list and triggers a full redraw. Binding pulls each row's cover (through Glide), name, author,
 * profile, play count and fee type from the list entry at the same position. A click on a row goes
 * to the registered OnItemClickListener with that position.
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
import com.gw.tsw.bean.CollectionListBean;
import com.gw.tsw.utils.StringUtils;
import com.gw.tsw.utils.clicklistener.OnItemClickListener;

import java.util.List;

public class CollectionAdapter1 extends RecyclerView.Adapter<CollectionAdapter1.ViewHolderMore> {
    private final Context context;
    private final LayoutInflater layoutInflater;
    /**
     * Kept by reference. null means zero rows.
     */
    private List<CollectionListBean.DataBean.CollectsarrayBean> dataList;
    private OnItemClickListener listener;

    public CollectionAdapter1(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * The adapter always shows whatever list was passed last, refreshed with notifyDataSetChanged.
     */
    public void setData(List<CollectionListBean.DataBean.CollectsarrayBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        return dataList!=null&&dataList.size()>0?dataList.size():0;
    }

    @NonNull
    @Override
    public ViewHolderMore onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolderMore(layoutInflater.inflate(R.layout.maxi_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderMore holder, int position) {
        // Safe to index without a null test: a null list makes getItemCount 0, so RecyclerView
        // never binds a row.
        CollectionListBean.DataBean.CollectsarrayBean data = dataList.get(position);
        // The listener field is read inside onClick, so registering it after rows are bound still
        // works.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onItemClick(v,position);
                }
            }
        });
        Glide.with(context).load(data.getBookpic()).into(holder.img);
        holder.tv_name.setText(data.getBookname());
        holder.tv_author.setText(data.getBookauthor());
        holder.tv_context.setText(data.getProfile());

        // A missing or empty play count is treated as 0. A value that cannot be parsed as an int
        // throws NumberFormatException.
        int wz = TextUtils.isEmpty(data.getPlaycount()) ? 0 : Integer.parseInt(data.getPlaycount());

        // Values over 10000 are shown in units of 10000 with the "万" suffix. For example, 10500
        // gives 1.05f, which StringUtils.formatNumber formats with 1 as its second argument.
        // Values of 10000 or less show as plain integers.
        if (wz > 10000) {
            float v = (float) wz / 10000;
            String s = StringUtils.formatNumber(v,1);
            holder.tv_bfl.setText(s + "万");
        } else {
            holder.tv_bfl.setText(wz + "");
        }

        // The badge shows only for fee type "3" and is hidden otherwise, so recycled rows stay
        // correct. A null fee type throws NullPointerException.
        if (data.getBookfeetype().equals("3")) {
            holder.img_isVip.setVisibility(View.VISIBLE);
        } else {
            holder.img_isVip.setVisibility(View.GONE);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public class ViewHolderMore extends RecyclerView.ViewHolder {
        ImageView img,img_isVip;
        TextView tv_name, tv_author, tv_context, tv_bfl;
        private View itemView;

        public ViewHolderMore(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.img = (ImageView) itemView.findViewById(R.id.home_jp_img);
            this.tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            this.tv_author = (TextView) itemView.findViewById(R.id.tv_author);
            this.tv_context = (TextView) itemView.findViewById(R.id.tv_context);
            this.tv_bfl = (TextView) itemView.findViewById(R.id.tv_bfl);
            this.img_isVip = (ImageView) itemView.findViewById(R.id.img_isVip);
        }
    }

    /**
     * Returns 0 for every position.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }
}
