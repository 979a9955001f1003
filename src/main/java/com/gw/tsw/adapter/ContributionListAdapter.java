/*
 * Shows a contributor ranking. Each row displays a 1-based rank, nickname, amount and avatar,
 * loaded with Glide. The first three positions get their own rank color and background image
 * (img_hg1 to img_hg3). Later rows get a plain color and no background. setPages replaces the list
 * and redraws. A tap on a row goes to the ItemClickListener with its position and the flag true.
 */
package com.gw.tsw.adapter;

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
import com.gw.tsw.bean.ContributionBean;
import com.gw.tsw.utils.clicklistener.ItemClickListener;
import com.gw.tsw.view.RoundImageView;

import java.util.List;

public class ContributionListAdapter extends RecyclerView.Adapter<ContributionListAdapter.HomeActivityViewHolder> {

    private Context context;
    private final LayoutInflater layoutInflater;
    /**
     * Ranking order is the list order, held by reference. null or empty gives no rows.
     */
    private List<ContributionBean.DataBean.InfoBean> pages;
    private ItemClickListener listener;

    public void setPages(List<ContributionBean.DataBean.InfoBean> pages) {
        this.pages = pages;
        notifyDataSetChanged();
    }

    public ContributionListAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public HomeActivityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HomeActivityViewHolder(layoutInflater.inflate(R.layout.contribution_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HomeActivityViewHolder holder, int position) {
        // Only reached when getItemCount is above zero, so this check always passes for bound
        // rows.
        if (pages != null && pages.size() > 0) {
            // Rank is position + 1, so adapter position 0 shows "1".
            holder.tv_number.setText((position+1) + "");
            // Positions 0, 1 and 2 each get their own color and image.
            if (position==0){
                holder.tv_number.setTextColor(context.getResources().getColor(R.color.color_FFD800));
                holder.totaltype.setBackground(context.getResources().getDrawable(R.mipmap.img_hg1));
            }else if (position==1){
                holder.tv_number.setTextColor(context.getResources().getColor(R.color.color_B2B2B2));
                holder.totaltype.setBackground(context.getResources().getDrawable(R.mipmap.img_hg2));
            }else if (position==2){
                holder.tv_number.setTextColor(context.getResources().getColor(R.color.color_CEA88B));
                holder.totaltype.setBackground(context.getResources().getDrawable(R.mipmap.img_hg3));
            }else {
                holder.tv_number.setTextColor(context.getResources().getColor(R.color.color_ccc));
                holder.totaltype.setBackground(null);
            }
            // String concatenation turns a null nickname or amount into the text "null".
            holder.tv_name.setText(pages.get(position).getNickname() + "");
            holder.tv_tbgxnum.setText(pages.get(position).getAmount() + "");
            Glide.with(context).load(pages.get(position).getHeardimgurl()).into(holder.img_head);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The third argument is always true in this adapter.
                        listener.onItemClick(v, position, true);
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return pages == null || pages.size() == 0 ? 0 : pages.size();
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public class HomeActivityViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        TextView tv_number, tv_name, tv_zbdj, tv_tbgxnum;
        RoundImageView img_head;
        RelativeLayout re_zbdj;
        ImageView totaltype;

        /**
         * Looks up the row's views once per inflated view, which is then reused for many
         * positions.
         */
        public HomeActivityViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_number = (TextView) itemView.findViewById(R.id.tv_number);
            img_head = (RoundImageView) itemView.findViewById(R.id.img_head);
            totaltype = (ImageView) itemView.findViewById(R.id.totaltype);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            re_zbdj = (RelativeLayout) itemView.findViewById(R.id.re_zbdj);
            tv_zbdj = (TextView) itemView.findViewById(R.id.tv_zbdj);
            tv_tbgxnum = (TextView) itemView.findViewById(R.id.tv_tbgxnum);
        }
    }

}
