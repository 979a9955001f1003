/*
 * Shows an array of strings as a single-choice list: the row at selectorPosition gets a
 * highlighted background and text color, and every other row gets the plain style. Taps are only
 * reported to the OnItemClickListener. The highlight moves only when the caller passes that
 * position to changeState, which redraws every row.
 */
package com.gw.tsw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gw.tsw.R;
import com.gw.tsw.utils.clicklistener.OnItemClickListener;

public class AgeSelectAdapter extends RecyclerView.Adapter<AgeSelectAdapter.HomeActivityViewHolder> {
    private Context context;
    public class HomeActivityViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        TextView tv_age;


        public HomeActivityViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_age = (TextView) itemView.findViewById(R.id.tv_age);
        }
    }
    private final LayoutInflater layoutInflater;
    private OnItemClickListener listener;//一个监听对象
    private String[] dataList;

    /**
     * Starts at 0, so the first entry is highlighted before any call to changeState.
     */
    private int selectorPosition=0;

    public AgeSelectAdapter(Context context){
        this.context= context;
        layoutInflater=LayoutInflater.from(context);
    }
    public void setData(String[] list){
        this.dataList=list;
        notifyDataSetChanged();
    }

    @Override
    public AgeSelectAdapter.HomeActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AgeSelectAdapter.HomeActivityViewHolder(layoutInflater.inflate(R.layout.age_item_layout, parent, false));
    }
    @Override
    public void onBindViewHolder(AgeSelectAdapter.HomeActivityViewHolder holder, int position) {
        if (dataList!=null && dataList.length>0){
            // A null entry in the array makes this call throw.
            holder.tv_age.setText(dataList[position].toString());
            // Both branches set the background and the color so that a recycled row never keeps an
            // earlier highlight.
            if(selectorPosition== position){
                holder.tv_age.setBackground(context.getResources().getDrawable(R.drawable.yellow_qianseline90));
                holder.tv_age.setTextColor(context.getResources().getColor(R.color.color_FFFF5C1F));
            }else {
                holder.tv_age.setBackground(context.getResources().getDrawable(R.drawable.gray_white_90));
                holder.tv_age.setTextColor(context.getResources().getColor(R.color.color_666));
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onItemClick(v,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList!=null && dataList.length!=0? dataList.length:0;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }
    /**
     * notifyDataSetChanged rebinds all rows, so both the old and the new selected rows restyle. A
     * position outside the array leaves no row highlighted.
     */
    public void changeState(int position){
        this.selectorPosition=position;
        notifyDataSetChanged();
    }
}
