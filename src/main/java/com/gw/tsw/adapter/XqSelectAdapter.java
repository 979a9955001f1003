/*
 * Shows selectable episode entries on the detail page, each as a single label whose background and
 * text colour follow the entry's isSlect flag. setData replaces the list and redraws it. A tap
 * tells the registered ItemClickListener the position and the selection state the tap asks for.
 * The adapter never changes isSlect itself, so the caller must update the entries and then call
 * setData or changeState to show the new look.
 */
package com.gw.tsw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gw.tsw.R;
import com.gw.tsw.bean.FileListEntity;
import com.gw.tsw.utils.clicklistener.ItemClickListener;

import java.util.List;

/**
 * 详情页面选集适配器
 */
public class XqSelectAdapter extends RecyclerView.Adapter<XqSelectAdapter.HomeActivityViewHolder> {
    private Context context;
    private final LayoutInflater layoutInflater;
    private List<FileListEntity> dataList;
    private ItemClickListener listener;

    public void setData(List<FileListEntity> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public XqSelectAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public HomeActivityViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return new HomeActivityViewHolder(layoutInflater.inflate(R.layout.xq_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final HomeActivityViewHolder holder, final int position) {
        if (dataList != null && dataList.size() > 0) {
            // The label text comes straight from the entry's public name field.
            holder.tv_age.setText(dataList.get(position).name);
            // Both the background and the colour are set in each branch, so a recycled holder
            // never keeps the look of the entry it showed before.
            if (dataList.get(position).isSlect()) {
                holder.tv_age.setBackground(context.getResources().getDrawable(R.drawable.yellow_qianseline90));
                holder.tv_age.setTextColor(context.getResources().getColor(R.color.color_FFFF5C1F));
            }else{
                holder.tv_age.setBackground(context.getResources().getDrawable(R.drawable.gray_white_90));
                holder.tv_age.setTextColor(context.getResources().getColor(R.color.color_666));
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The third argument is the opposite of the current flag: a tap on a selected
                    // entry passes false and a tap on an unselected one passes true, so the
                    // listener receives the requested new state.
                    if(dataList.get(position).isSlect()){
                        listener.onItemClick(view, position,false);
                    }else{
                        listener.onItemClick(view, position,true);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so no label and no click handler are set up.
        if (dataList != null && dataList.size() != 0) {
            return dataList.size();
        } else {
            return 0;
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Redraws all rows; pos and lock are not read, so the selected look comes only from each
     * entry's isSlect flag.
     */
    public void changeState(int pos,boolean lock) {
        notifyDataSetChanged();
    }

    public class HomeActivityViewHolder extends RecyclerView.ViewHolder {
         TextView tv_age;
        private View itemView;

        public HomeActivityViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_age = itemView.findViewById(R.id.tv_age);
        }
    }
}
