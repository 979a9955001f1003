/*
 * Shows strings as tappable labels with single selection. The row at selectorPosition is drawn
 * with white text on orange_8, and every other row with color_333 text on gray_8. Tapping only
 * reports the position to the listener. The selection moves only when the caller then calls
 * changeState, which stores the index and rebinds all rows so the old highlight is cleared.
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
import com.gw.tsw.utils.clicklistener.OnItemClickListener;

import java.util.List;

public class LabelListAdapter extends RecyclerView.Adapter<LabelListAdapter.HomeActivityViewHolder> {
    private Context context;
    private final LayoutInflater layoutInflater;
    private List<String> dataList;
    private OnItemClickListener listener;
    /**
     * Starts at -1, which matches no position, so nothing is highlighted until changeState is
     * called.
     */
    private int selectorPosition = -1;

    public LabelListAdapter(Context context){
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public void setData(List<String> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }
    @Override
    public HomeActivityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HomeActivityViewHolder(layoutInflater.inflate(R.layout.label_adapter_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull HomeActivityViewHolder holder, int position) {
        // With no data the row keeps its inflated look and only the click listener is set.
        if(dataList != null && dataList.size() > 0){
            holder.tv_name.setText(dataList.get(position).toString());
            // Both branches set both text colour and background, because a recycled holder would
            // otherwise keep the highlight from its previous position.
            if(selectorPosition == position){
                holder.tv_name.setTextColor(context.getResources().getColor(R.color.white));
                holder.tv_name.setBackground(context.getResources().getDrawable(R.drawable.orange_8));
            }else{
                holder.tv_name.setTextColor(context.getResources().getColor(R.color.color_333));
                holder.tv_name.setBackground(context.getResources().getDrawable(R.drawable.gray_8));
            }
        }

        // Passes the bound position to the listener; the selection itself is changed only through
        // changeState.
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
       // Null or empty list gives zero rows; otherwise the list size.
       return dataList != null && dataList.size() != 0 ? dataList.size() : 0;
    }

    public class HomeActivityViewHolder extends RecyclerView.ViewHolder{
        private  View itemView;
        TextView tv_name;

        public HomeActivityViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * A full rebind is needed because two rows change look: the old selection turns grey and the
     * new one turns orange. Passing -1 or any index outside the list removes the highlight.
     */
    public void changeState(int position){
        this.selectorPosition = position;
        notifyDataSetChanged();
    }
}
