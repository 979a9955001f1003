/*
 * Lists room members from MemberEntity entries, each with a Glide-loaded avatar, the userId as the
 * name, and a tv_sure button that reports its row at tap time. When no members are set, the
 * adapter still reports seven rows, and those rows bind no avatar or name. removePositon sends a
 * single-item removal only while the list has entries. Once the list is empty, it does a full
 * refresh instead, because the count jumps to the seven placeholders.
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

public class RoomManagementAdapter extends RecyclerView.Adapter<RoomManagementAdapter.HomeActivityViewHolder> {
    private final LayoutInflater layoutInflater;
    private List<MemberEntity> dataList;
    private final Context context;
    private OnItemClickListener listener;

    public RoomManagementAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setData(List<MemberEntity> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (dataList == null || dataList.size() == 0) {
            // With a null or empty list, seven rows are still reported. Bind then skips the avatar
            // and name, and tv_sure still gets its click listener.
            return 7;
        } else {
            return dataList.size();
        }
    }

    @NonNull
    @Override
    public HomeActivityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HomeActivityViewHolder(layoutInflater.inflate(R.layout.roommanagement_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(HomeActivityViewHolder holder, final int position) {
        // This guard is what lets the seven placeholder rows bind without indexing into a missing
        // list.
        if (dataList != null && dataList.size() > 0) {
            Glide.with(context)
                    .load(dataList.get(position).userAvatar)
                    .into(holder.img);
            holder.tv_name.setText(dataList.get(position).userId);
        }
        // The listener receives the tv_sure view and the adapter position at click time.
        holder.tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int currentPosition = holder.getAdapterPosition();
                // The position is read at tap time so removals since the bind are reflected.
                // NO_POSITION means the holder has left the adapter, and that tap is ignored.
                if (listener != null && currentPosition != RecyclerView.NO_POSITION) {
                    listener.onItemClick(view, currentPosition);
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
     * The caller is expected to have removed the entry from the list passed to setData before
     * calling this.
     */
    public void removePositon(int position) {
        // Example: the list held one member and the caller removed it, so getItemCount goes from 1
        // to 7 rather than 0. A single removal notice would not match that count, so everything is
        // rebound.
        if (dataList == null || dataList.isEmpty()) {
            notifyDataSetChanged();
            return;
        }
        notifyItemRemoved(position);
    }

}
