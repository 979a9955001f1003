/*
 * A RecyclerView adapter lists members, loading each avatar with Glide and showing the member's
 * userId as the name. Each row has two text buttons. The first forwards taps to the listener set
 * by setOnItemClickListener. The second forwards taps to the listener set by
 * setOnItemClickListener2 and then switches its own label between "静音" and "取消静音". The label is
 * the only per-row record of that state, because the adapter keeps no per-member flag.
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

public class MaiYHAdapter extends RecyclerView.Adapter<MaiYHAdapter.HomeActivityViewHolder> {

    private final LayoutInflater layoutInflater;
    private List<MemberEntity> dataList;
    private final Context context;
    private OnItemClickListener listener,listener2;
    private boolean flag;
    public MaiYHAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setData(List<MemberEntity> datas) {
        dataList=datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Null and empty both give zero, so rows are bound only while data exists.
        return dataList != null && dataList .size() != 0 ? dataList.size() : 0;
    }

    @NonNull
    @Override
    public HomeActivityViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.mayh_item_layout, parent, false);
        return new HomeActivityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final HomeActivityViewHolder holder, final int position) {
        if (dataList != null && dataList.size() > 0) {
            // Glide loads the avatar into the row's ImageView, using the context given to the
            // constructor.
            Glide.with(context).load(dataList.get(position).userAvatar).into(holder.img);
            holder.tv_name.setText(dataList.get(position).userId);
        }

        // The callback receives only the bound position, so the listener must look the member up
        // in its own copy of the list.
        holder.tv_xm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onItemClick(v,position);
                }
            }
        });

        holder.tv_jy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared flag is recomputed from the tapped row's current label each time, so
                // a value left over from another row's tap has no effect.
                flag = "取消静音".contentEquals(holder.tv_jy.getText());
                // The callback runs before the label changes, so a listener that reads tv_jy sees
                // the label as it was before the tap.
                if (listener2!=null){
                    listener2.onItemClick(v,position);
                }

                // Sets the opposite label. For example, a row showing "取消静音" switches to "静音", and
                // the next tap switches it back.
                if (flag){
                    flag=false;
                    holder.tv_jy.setText("静音");
                }else {
                    flag=true;
                    holder.tv_jy.setText("取消静音");
                }

            }
        });
    }

    public class HomeActivityViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        ImageView img,img_isVip;
        TextView tv_name,tv_xm,tv_jy;

        public HomeActivityViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            img = (ImageView) itemView.findViewById(R.id.img_head);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_xm= (TextView) itemView.findViewById(R.id.tv_xm);
            tv_jy=itemView.findViewById(R.id.tv_jy);
        }
    }

    /**
     * Sets the callback for the tv_xm button.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the callback for the tv_jy button. It fires before the label toggles.
     */
    public void setOnItemClickListener2(OnItemClickListener listener) {
        this.listener2 = listener;
    }
}
