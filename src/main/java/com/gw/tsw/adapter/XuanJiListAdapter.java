/*
 * Lists episode ranges to choose from, one row for each SelectJsBean shown as start-end, and draws
 * the row at selectorPosition in the highlight colour. A tap only reports the position to the
 * listener. The caller must call changeState with the chosen position to move the highlight, which
 * redraws every row. selectorPosition starts at zero, so the first row is highlighted until
 * changeState is called.
 */
package com.gw.tsw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gw.tsw.R;
import com.gw.tsw.bean.SelectJsBean;
import com.gw.tsw.utils.clicklistener.OnItemClickListener;

import java.util.List;

/**
 * 选集列表
 */
public class XuanJiListAdapter extends RecyclerView.Adapter<XuanJiListAdapter.HomeActivityViewHolder> {
    private Context context;
    private final LayoutInflater layoutInflater;
    private List<SelectJsBean> dataList;
    private OnItemClickListener listener;
    /**
     * Index of the highlighted row; it defaults to 0 and is not checked against the list size, so
     * a value outside the list highlights nothing.
     */
    private int selectorPosition;

    public void setData(List<SelectJsBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public XuanJiListAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public HomeActivityViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return new HomeActivityViewHolder(layoutInflater.inflate(R.layout.catalogselect_adapter_item2, parent, false));
    }

    @Override
    public void onBindViewHolder(final HomeActivityViewHolder holder, final int position) {
        if (dataList != null && dataList.size() > 0) {
            // The selection icon is hidden on every row, so the choice is shown by text colour
            // alone.
            holder.img_select.setVisibility(View.GONE);
            // Start and end are joined with a dash, so for example start 1 and end 50 display as
            // 1-50.
            holder.tv_name.setText(dataList.get(position).getStart() + "-" + dataList.get(position).getEnd());

            // Both colours are set here so that a recycled holder drops the highlight when its new
            // row is not the selected one.
            if (selectorPosition == position) {
                holder.tv_name.setTextColor(context.getResources().getColor(R.color.color_FFFF5C1F));
            } else {
                holder.tv_name.setTextColor(context.getResources().getColor(R.color.color_333));
            }
        }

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
        if (dataList != null && dataList.size() != 0) {
            return dataList.size();
        } else {
            return 0;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the new highlighted index and redraws the whole list, which recolours both the old
     * and the new row in one pass.
     */
    public void changeState(int pos) {
        this.selectorPosition = pos;
        notifyDataSetChanged();
    }

    public class HomeActivityViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        ImageView img_select;
        private View itemView;

        public HomeActivityViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_name = itemView.findViewById(R.id.tv_name);
            img_select = itemView.findViewById(R.id.img_select);
        }
    }
}
