/*
 * Lists members from MemberEntity entries, each row showing an avatar loaded with Glide, the
 * userId as the name, and a tv_sure button that reports that row to the listener. setData stores
 * the list and rebinds everything. removePositon only notifies a single removal, so the caller
 * must first take the entry out of the same list passed to setData for the item count to match.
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
import com.gw.tsw.utils.clicklistener.OnItemClickListener;
import com.gw.tsw.utils.live.MemberEntity;

import java.util.List;

public class RelationMaiAdapter extends RecyclerView.Adapter<RelationMaiAdapter.HomeActivityViewHolder> {
    private final LayoutInflater layoutInflater;
    private List<MemberEntity> dataList;
    private final Context context;
    private OnItemClickListener listener;

    public RelationMaiAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setData(List<MemberEntity> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0, so bind is never called without data.
        if (dataList == null || dataList.size() == 0) {
            return 0;
        } else {
            return dataList.size();
        }
    }

    @NonNull
    @Override
    public HomeActivityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HomeActivityViewHolder(layoutInflater.inflate(R.layout.lmqq_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(HomeActivityViewHolder holder, final int position) {
        if (dataList != null && dataList.size() > 0) {
            // Glide.with(context) ties the image request to that context's lifecycle, and
            // into(img) replaces any load still pending on a recycled holder.
            Glide.with(context)
                    .load(dataList.get(position).userAvatar)
                    .into(holder.img);
            holder.tv_name.setText(dataList.get(position).userId);
        }
        // The listener receives the tv_sure view and the holder's current adapter position.
        holder.tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, not bind time, so it reflects removals made
                // since the bind. Example: after row 1 is removed, a tap on the member formerly at
                // row 2 reports 1. NO_POSITION means the holder is no longer tied to a row, so the
                // tap is dropped.
                int pos = holder.getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    listener.onItemClick(view, pos);
                }
            }
        });
    }

    /**
     * Holds the avatar, name and button views, looked up once per inflated item.
     */
    public class HomeActivityViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        TextView tv_name, tv_sure;
        ImageView img, img_isVip;

        public HomeActivityViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            img = itemView.findViewById(R.id.img_head);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_sure = itemView.findViewById(R.id.tv_sure);
        }


    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only animates the removal; the row must already be gone from the list so that getItemCount
     * has dropped by one.
     */
    public void removePositon(int position) {
        notifyItemRemoved(position);
    }


}
