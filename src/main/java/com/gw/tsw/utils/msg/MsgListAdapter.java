/*
 * Backs a RecyclerView message list held in mList. Each entity's type maps to a view type. Type 2
 * uses trtcvoiceroom_item_msg2 with avatar, name and text, while every other value inflates
 * trtcvoiceroom_item_msg. Binding fills only type 1, where the content goes to the notice text,
 * and type 2, where Glide loads the avatar, name and content are set, and avatar clicks are
 * forwarded with the row position. setData replaces the whole list and redraws it, and until it is
 * called the list is null and the count is zero.
 */
package com.gw.tsw.utils.msg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gw.tsw.R;
import com.gw.tsw.utils.clicklistener.OnItemClickListener;
import com.gw.tsw.view.RoundImageView;

import java.util.List;

public class MsgListAdapter extends RecyclerView.Adapter<MsgListAdapter.ViewHolder> {

    private static final String TAG = "MsgListAdapter";
    public static final int TYPE1 = 1;
    public static final int TYPE2 = 2;
    private static final int TYPE3 = 3;
    private static final int TYPE4 = 4;
    private static final int TYPE5 = 5;
    private static final int TYPE6 = 6;
    private Context context;
    private final LayoutInflater layoutInflater;
    private List<MsgEntity> mList;
    private OnItemClickListener listener;

    /**
     * Keeps the caller's list itself, so later edits to it appear only after another
     * notifyDataSetChanged.
     */
    public void setData(List<MsgEntity> entityList) {
        mList = entityList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (mList.get(position).type == 1) {
            return TYPE1;
        } else if (mList.get(position).type == 2) {
            return TYPE2;
        } else if (mList.get(position).type == 3) {
            return TYPE3;
        } else if (mList.get(position).type == 4) {
            return TYPE4;
        } else if (mList.get(position).type == 5) {
            return TYPE5;
        } else {
            return TYPE6;
        }

    }

    public MsgListAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only TYPE2 gets its own layout; the other five share one layout but stay separate view
        // types, so RecyclerView recycles them in separate pools.
        if (viewType == TYPE1) {
            View view = layoutInflater.inflate(R.layout.trtcvoiceroom_item_msg, parent, false);
            return new ViewHolder(view);
        } else if (viewType == TYPE2) {
            View view = layoutInflater.inflate(R.layout.trtcvoiceroom_item_msg2, parent, false);
            return new ViewHolder(view);
        } else if (viewType == TYPE3) {
            View view = layoutInflater.inflate(R.layout.trtcvoiceroom_item_msg, parent, false);
            return new ViewHolder(view);
        } else if (viewType == TYPE4) {
            View view = layoutInflater.inflate(R.layout.trtcvoiceroom_item_msg, parent, false);
            return new ViewHolder(view);
        } else if (viewType == TYPE5) {
            View view = layoutInflater.inflate(R.layout.trtcvoiceroom_item_msg, parent, false);
            return new ViewHolder(view);
        } else {
            View view = layoutInflater.inflate(R.layout.trtcvoiceroom_item_msg, parent, false);
            return new ViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (mList == null || mList.size() == 0) {
            return;
        }

        MsgEntity entity = mList.get(position);
        // Types 3 to 6 are not bound, so those rows keep the layout's default content.
        if (getItemViewType(position) == TYPE1) {
            holder.mTvMsgContent.setText(entity.content);

        } else if (getItemViewType(position) == TYPE2) {
            Glide.with(context).load(entity.headPic).into(holder.img_head);
            // The empty-string prefix turns a null name or content into the text "null".
            holder.tv_name.setText("" + entity.userName);
            holder.tv_msg_content.setText("" + entity.content);
            // A new click handler is set on each bind and captures that bind's position; listener
            // is read at click time, so setting it after binding still takes effect.
            holder.img_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, position);
                    }
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        if (mList == null || mList.size() == 0) {
            return 0;
        }
        return mList.size();
    }

    /**
     * Looks up all six views in every holder; any id not in the inflated layout comes back null,
     * and onBindViewHolder uses only the views its type needs.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvMsgContent;
        private RoundImageView img_head;
        private TextView tv_name;
        private ImageView img_sf;
        private TextView tv_dj;
        private TextView tv_msg_content;

        public ViewHolder(View itemView) {
            super(itemView);
            initView(itemView);

        }

        private void initView(View view) {
            mTvMsgContent = view.findViewById(R.id.tv_content_tz);
            img_head = view.findViewById(R.id.img_head);
            tv_name = view.findViewById(R.id.tv_name);
            img_sf = view.findViewById(R.id.img_sf);
            tv_dj = view.findViewById(R.id.tv_dj);
            tv_msg_content = view.findViewById(R.id.tv_msg_content);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

}
