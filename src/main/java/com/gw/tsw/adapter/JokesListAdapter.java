/*
 * Inflates adapter_jokes_layout rows that get no data; each bind only attaches a click handler
 * that passes the row position to the listener. When the list is null or empty, getItemCount
 * reports 100 rows, so the view shows 100 identical rows until setData supplies a non-empty list.
 * Once a list is set, the row count equals its size. changeState records a position and rebinds
 * every row.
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
import com.gw.tsw.bean.SelectJsBean;
import com.gw.tsw.utils.clicklistener.OnItemClickListener;

import java.util.List;

public class JokesListAdapter extends RecyclerView.Adapter<JokesListAdapter.HomeActivityViewHolder> {
    private Context context;
    private final LayoutInflater layoutInflater;
    private List<SelectJsBean> dataList;
    private OnItemClickListener listener;
    /**
     * Set by changeState.
     */
    private int selectorPosition;

    public void setData(List<SelectJsBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public JokesListAdapter(Context context){
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }
    @Override
    public HomeActivityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HomeActivityViewHolder(layoutInflater.inflate(R.layout.adapter_jokes_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull HomeActivityViewHolder holder, int position) {
        // Every row gets a fresh click listener on each bind, so a recycled holder reports its new
        // position rather than the old one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemClick(v,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A non-empty list gives its size; a null or empty list gives 100 rows.
        return dataList != null && dataList.size() != 0 ? dataList.size() : 100;
    }

    public class HomeActivityViewHolder extends RecyclerView.ViewHolder{
        private  View itemView;
        TextView tv_name;
        ImageView img_select;

        public HomeActivityViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the position and calls notifyDataSetChanged, which rebinds all rows.
     */
    public void changeState(int position){
        this.selectorPosition = position;
        notifyDataSetChanged();
    }
}
