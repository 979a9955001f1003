/*
 * A RecyclerView adapter lists local songs, showing each song's name, formatted duration, a
 * play/stop icon and a three-state check icon taken from the Song's flags. Taps change those flags
 * directly on the shared Song objects and then report the new value through one of two
 * ItemClickListener callbacks: a row tap uses the one set by setOnItemClickListener1, and a
 * play-icon tap uses the one set by setOnItemClickListener. The list is held by reference from
 * setData, so the caller and the adapter see the same flag changes.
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

import com.gw.tsw.R;
import com.gw.tsw.bean.Song;
import com.gw.tsw.utils.clicklistener.ItemClickListener;
import com.gw.tsw.utils.live.LocalMusicUtils;

import java.util.List;

/**
 * 本地音乐适配器
 */
public class LocalMusicAdapter extends RecyclerView.Adapter<LocalMusicAdapter.ViewHolderMore> {

    /**
     * Held by reference, not copied. Null and empty both give a count of zero.
     */
    private List<Song> dataList;
    private final LayoutInflater layoutInflater;
    private ItemClickListener listener,listener2;
    private long mProgress;
    private long size;
    private String mUrl;
    private final Context context;
    private int mPostion=-1;
    public LocalMusicAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list and rebinds every row.
     */
    public void setData(List<Song> list) {
        dataList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Gives 0 for both a null list and an empty list, so onBindViewHolder is only called while
        // the list has items.
        return dataList != null && dataList .size() > 0 ? dataList.size() : 0;
    }

    @NonNull
    @Override
    public ViewHolderMore onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.music_location_item, parent, false);
        return new ViewHolderMore(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolderMore holder, final int position) {
        if (dataList != null && dataList.size() > 0) {
            holder.tv_name.setText(dataList.get(position).name);
            holder.tv_time.setText(""+ LocalMusicUtils.formatTime(dataList.get(position).duration));

            // Each bind reads the flags again, so a row changed by a tap shows its new icon only
            // after the adapter rebinds it.
            if (dataList.get(position).isPlaying){
                holder.img_play.setBackground(context.getResources().getDrawable(R.mipmap.img_local_start));
            }else {
                holder.img_play.setBackground(context.getResources().getDrawable(R.mipmap.img_local_stop));
            }

            // isSelect takes priority over isSelect2, so three states are possible: isSelect set
            // shows one icon, otherwise isSelect2 picks between the other two.
            if (dataList.get(position).isSelect){
                holder.totalCheck.setBackground(context.getResources().getDrawable(R.mipmap.img_yixiazai));
            }else {
                if (dataList.get(position).isSelect2){
                    holder.totalCheck.setBackground(context.getResources().getDrawable(R.mipmap.img_quxiazai));
                }else {
                    holder.totalCheck.setBackground(context.getResources().getDrawable(R.mipmap.img_noxiazai));
                }
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows with isSelect set ignore taps and send no callback. Other rows flip
                    // isSelect2 and pass the new value on. For example, false becomes true, and
                    // onItemClick receives true.
                    if (dataList.get(position).isSelect){

                    }else {
                        if (dataList.get(position).isSelect2){
                            dataList.get(position).setSelect2(false);
                        }else {
                            dataList.get(position).setSelect2(true);
                        }
                        if (listener != null) {
                            listener.onItemClick(v, position,dataList.get(position).isSelect2);
                        }
                    }
                }
            });

            // The position is captured when the row is bound, so the tap acts on whatever Song is
            // at that index in the list.
            holder.img_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dataList==null||dataList.size()<=0){
                        return;
                    }

                    // Flips isPlaying and passes the new value to listener2, for example true
                    // becomes false and the callback receives false.
                    if (dataList.get(position).isPlaying()){
                        dataList.get(position).setPlaying(false);
                    }else {
                        dataList.get(position).setPlaying(true);
                    }

                    if (listener2 != null) {
                        listener2.onItemClick(v, position,dataList.get(position).isPlaying);
                    }

                }
            });

        }
    }

    /**
     * Despite the name, this sets the row-tap callback, which reports isSelect2.
     */
    public void setOnItemClickListener1(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the play-icon callback, which reports isPlaying.
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener2 = listener;
    }

    public class ViewHolderMore extends RecyclerView.ViewHolder {
        private View itemView;
        ImageView img_play;
        TextView tv_name;
        TextView tv_time;
        ImageView totalCheck;

        public ViewHolderMore(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            img_play = (ImageView) itemView.findViewById(R.id.img_play);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            totalCheck=itemView.findViewById(R.id.totalCheck);
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Stores the two values and requests a full rebind of every row.
     */
    public void changeState2(long size ,long progress){
        mProgress=progress;
        this.size=size;
        notifyDataSetChanged();
    }

    /**
     * Stores the position and requests a full rebind of every row.
     */
    public void changeColor(int p){
        mPostion=p;
        notifyDataSetChanged();
    }
}
