/*
 * Lists transaction records with a status label on each row and reports clicks with the row
 * position. The list given to setPages only decides how many rows appear, because binding never
 * reads its entries. The status text and colour are chosen from the row position alone. Callers
 * register a listener with setOnItemClickListener, and clicks do nothing until one is set.
 */
package com.gw.tsw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gw.tsw.R;
import com.gw.tsw.bean.MaximumCollectionBean;
import com.gw.tsw.utils.clicklistener.OnItemClickListener;

import java.util.List;

public class TransactionRecordAdapter extends RecyclerView.Adapter<TransactionRecordAdapter.HomeActivityViewHolder> {
    private Context context;
    private final LayoutInflater layoutInflater;
    private List<MaximumCollectionBean.DataBean.CollectsarrayBean> pages;
    private OnItemClickListener listener;

    public void setPages(List<MaximumCollectionBean.DataBean.CollectsarrayBean> pages) {
        this.pages = pages;
        notifyDataSetChanged();
    }

    public TransactionRecordAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public HomeActivityViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return new HomeActivityViewHolder(layoutInflater.inflate(R.layout.transactionrecordadapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final HomeActivityViewHolder holder, final int position) {
       // Row 0 gets the success label, row 1 the cancelled label and every later row the failed
       // label, each in its own colour resource. With four rows this gives success, cancelled,
       // failed, failed.
       if(position==0){
           holder.tv_type.setText("交易成功");
           holder.tv_type.setTextColor(context.getResources().getColor(R.color.color_4FC771));
       }else if(position==1){
           holder.tv_type.setText("交易取消");
           holder.tv_type.setTextColor(context.getResources().getColor(R.color.color_999));
       }else{
           holder.tv_type.setText("交易失败");
           holder.tv_type.setTextColor(context.getResources().getColor(R.color.color_FF663C));
       }
        // A new click listener is attached on each bind and captures this bind's position. The
        // field is read at click time, so a listener registered after binding still receives
        // clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null or empty pages report four rows, so four rows with position-based status labels
        // appear before any data is set; a list of ten entries gives ten rows.
        if (pages != null && pages.size() != 0) {
            return pages.size();
        } else {
            return 4;
        }
    }

    public class HomeActivityViewHolder extends RecyclerView.ViewHolder {
         /**
          * Only tv_type is written by this adapter; the other views are looked up but keep
          * whatever the layout defines.
          */
         TextView tv_name,tv_num,tv_context,tv_time,tv_type;
        private View itemView;

        public HomeActivityViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
             tv_name= itemView.findViewById(R.id.tv_name);
             tv_num= itemView.findViewById(R.id.tv_num);
             tv_context= itemView.findViewById(R.id.tv_context);
             tv_time= itemView.findViewById(R.id.tv_time);
             tv_type= itemView.findViewById(R.id.tv_type);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops click callbacks.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
