/*
 * A RecyclerView adapter lists recommended books with a Glide-loaded cover, the book name and the
 * author, and reports row taps through one OnItemClickListener. The list from setData is held by
 * reference. Until that list is non-empty, the adapter still reports a fixed number of rows that
 * show only their layout defaults.
 */
package com.gw.tsw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gw.tsw.R;
import com.gw.tsw.bean.HomeBtnBean;
import com.gw.tsw.utils.clicklistener.OnItemClickListener;

import java.util.List;

public class MyConcernsAdapter extends RecyclerView.Adapter<MyConcernsAdapter.HomeActivityViewHolder> {
    /**
     * Despite its name, this holds the book entries, not a Context.
     */
    private List<HomeBtnBean.DataBean.CommendarrayBean> context2;
    private final LayoutInflater layoutInflater;
    private final Context context;
    private OnItemClickListener listener;

    public MyConcernsAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setData(List<HomeBtnBean.DataBean.CommendarrayBean> datas) {
        context2=datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Null or empty data gives 10 rows, not 0. Those rows skip the data branch in
        // onBindViewHolder, so they keep the layout's default content but can still be tapped.
        return context2 != null && context2 .size() != 0 ? context2.size() : 10;
    }

    @NonNull
    @Override
    public HomeActivityViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.myconcerns_item_layout, parent, false);
        return new HomeActivityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final HomeActivityViewHolder holder, final int position) {
        // This check is what allows the ten rows without data to bind without looking anything up
        // in the list.
        if (context2 != null && context2 .size() > 0) {
            String strImg=context2.get(position).getBookpic_url();
            // The cover URL is loaded into the row's image with Glide.
            Glide.with(context).load(strImg).into(holder.img);
            holder.tv_name.setText(context2.get(position).getBookname());
            holder.tv_gxqm.setText(context2.get(position).getBookauthor());
        }

        // The click handler is attached even to rows without data, so a tap reports a position
        // that may not exist in the list.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    public class HomeActivityViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        ImageView img,img_isVip;
        TextView tv_name, tv_gxqm, tv_sure;

        public HomeActivityViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_name= itemView.findViewById(R.id.tv_name);
            img = itemView.findViewById(R.id.img_head);
            tv_gxqm= itemView.findViewById(R.id.tv_gxqm);
            tv_sure= itemView.findViewById(R.id.tv_sure);
        }
    }

    /**
     * Sets the one row-tap callback. Taps are ignored while it is null.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
