/*
 * Lists music tracks in music_adapter_item rows showing name and duration. The row at mPostion is
 * coloured color_FF663C and all others color_333. changeColor moves that highlight and rebinds
 * every row. A tap goes to listener and a long press to listener2, each with the bound position.
 * changeState2 stores a size and a progress value and rebinds all rows. getItemId gives 0 for
 * every position.
 */
package com.gw.tsw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gw.tsw.R;
import com.gw.tsw.bean.MusicListBean;
import com.gw.tsw.utils.clicklistener.OnItemClickListener;

import java.util.List;

public class LiveMusicAdapter extends RecyclerView.Adapter<LiveMusicAdapter.ViewHolderMore> {
    private final Context context;
    private final LayoutInflater layoutInflater;
    private OnItemClickListener listener;
    private OnItemClickListener listener2;
    /**
     * Null until setData; null and empty both yield zero rows.
     */
    private List<MusicListBean.DataBean.InfoBean> dataList;
    /**
     * -1 matches no position, so no track is highlighted until changeColor is called.
     */
    private int mPostion = -1;
    private String mUrl;
    private long size;
    private long mProgress;

    public LiveMusicAdapter(Context context){
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public void setData(List<MusicListBean.DataBean.InfoBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList != null && dataList.size() > 0 ? dataList.size() : 0;
    }

    @NonNull
    @Override
    public LiveMusicAdapter.ViewHolderMore onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolderMore(layoutInflater.inflate(R.layout.music_adapter_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderMore holder, int position) {
        // The early return also skips attaching the click and long-press handlers.
        if(dataList == null || dataList.size() <= 0){
            return;
        }
        final MusicListBean.DataBean.InfoBean infoBean = dataList.get(position);
        holder.tv_name.setText(infoBean.getMusic_name());
        // The "" prefix turns the duration into a String, so setText shows it as text.
        holder.tv_time.setText(""+infoBean.getDuration());

        // Both branches set both colours, because a recycled holder would otherwise keep the
        // highlight from an earlier row.
        if(position == mPostion){
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.color_FF663C));
            holder.tv_time.setTextColor(context.getResources().getColor(R.color.color_FF663C));
        }else{
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.color_333));
            holder.tv_time.setTextColor(context.getResources().getColor(R.color.color_333));
        }

        // A tap goes to listener, with the position captured during this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemClick(v,position);
                }
            }
        });
        // A long press goes to listener2 instead of the plain click listener.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(listener2 != null){
                    listener2.onItemClick(v,position);
                }
                // The long press is consumed when listener2 handles it, so releasing it does not
                // also fire the plain click listener for the same row.
                return listener2 != null;
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Every position reports the same id, 0.
        return 0;
    }

    public class ViewHolderMore extends RecyclerView.ViewHolder{
        private  View itemView;
        TextView tv_name;
        TextView tv_time;

        /**
         * Caches the name and duration views once per holder.
         */
        public ViewHolderMore(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    public void setOnItemClickListener2(OnItemClickListener listener2) {
        this.listener2 = listener2;
    }

    /**
     * Stores both values and calls notifyDataSetChanged, which rebinds every row.
     */
    public void changeState2(long size, long currentPosition){
        this.mProgress = currentPosition;
        this.size = size;
        notifyDataSetChanged();
    }

    /**
     * For example, changeColor(2) colours row 2 orange. The full rebind also returns the
     * previously highlighted row to color_333; passing -1 clears the highlight.
     */
    public void changeColor(int mPostion){
        this.mPostion = mPostion;
        notifyDataSetChanged();
    }
}
