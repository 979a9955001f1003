/*
 * Lists downloaded items for multi-select deletion. Each row shows a checkbox that mirrors the
 * bean's flag, plus the name, size and duration. The checkbox is made unclickable so the whole row
 * takes the tap. A tap flips the flag on the bean in the caller's list and reports the position
 * and the new state through ItemClickListener. The checkbox only changes once the rows are
 * rebound.
 */
package com.gw.tsw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gw.tsw.R;
import com.gw.tsw.bean.DownloadBean;
import com.gw.tsw.utils.clicklistener.ItemClickListener;

import java.util.List;

public class BatchDeletionAdapter extends RecyclerView.Adapter<BatchDeletionAdapter.HomeActivityViewHolder> {
    private Context context;
    public class HomeActivityViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        CheckBox totalCheck;
        TextView tv_name;
        TextView tv_size;
        TextView tv_dc;
        public HomeActivityViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            totalCheck = (CheckBox) itemView.findViewById(R.id.totalCheck);
            tv_name =  (TextView) itemView.findViewById(R.id.tv_name);
            tv_size =  (TextView) itemView.findViewById(R.id.tv_size);
            tv_dc =  (TextView) itemView.findViewById(R.id.tv_dc);
        }
    }
    private final LayoutInflater layoutInflater;
    private List<DownloadBean> pages;
    private ItemClickListener listener;//一个监听对象
    public void setPages(List<DownloadBean> pages){
        this.pages=pages;
        notifyDataSetChanged();
    }
    public void setItemClickListener(ItemClickListener listener){
        this.listener=listener;
    }
    public BatchDeletionAdapter(Context context){
        this.context= context;
        layoutInflater=LayoutInflater.from(context);
    }
    @Override
    public BatchDeletionAdapter.HomeActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BatchDeletionAdapter.HomeActivityViewHolder(layoutInflater.inflate(R.layout.batch_adapter_item2, parent, false));
    }
    @Override
    public void onBindViewHolder(BatchDeletionAdapter.HomeActivityViewHolder holder, int position) {
        if (pages!=null && pages.size()>0){
            DownloadBean bean = pages.get(position);
            holder.tv_name.setText(bean.getName());
            // Drops the last two characters of the stored size and appends M, so "12.5MB" becomes
            // "12.5M". A size shorter than two characters, or a null size, throws here.
            holder.tv_size.setText(bean.getChar_size().substring(0,bean.getChar_size().length()-2)+"M");
            holder.tv_dc.setText("时长"+bean.getChar_time());
            // With the checkbox unclickable, the tap reaches the row's click listener instead of
            // the checkbox toggling itself.
            holder.totalCheck.setClickable(false);
            // Both states are set explicitly so that a recycled row does not keep the check mark
            // of an earlier bean.
            if (bean.isFlag()){
                holder.totalCheck.setChecked(true);
            }else {
                holder.totalCheck.setChecked(false);
            }

        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the flag is not toggled at all, so selection only works
                // after setItemClickListener has been called.
                if (listener!=null){
                    if (pages.get(position).isFlag()){
                        pages.get(position).setFlag(false);
                    }else {
                        pages.get(position).setFlag(true);
                    }
                    // The flag is read back after the flip, so the listener receives the new
                    // selection state.
                    listener.onItemClick(v,position,pages.get(position).isFlag());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return pages!=null && pages.size()!=0? pages.size():0;
    }

}
