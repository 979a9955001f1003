/*
 * Shows a fixed set of four report reasons as selectable chips, and a tap passes both the row
 * index and its label to a StringClickListener. The caller moves the highlight by calling
 * changeState, which rebinds every row. At first, no chip is highlighted.
 */
package com.gw.tsw.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gw.tsw.R;
import com.gw.tsw.utils.clicklistener.StringClickListener;

public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.HomeActivityViewHolder> {
    private final LayoutInflater layoutInflater;
    private final Context context;
    private StringClickListener listener;
    /**
     * Labels map to rows by index, and getItemCount returns a literal 4, so this array's length
     * and that count must change together.
     */
    private String[] name = {"色情暴力", "政治敏感", "低俗", "欺诈"};
    /**
     * -1 matches no row, so nothing is highlighted until changeState is called.
     */
    private int selectorPosition = -1;
    private boolean flag;

    public ReportAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public HomeActivityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HomeActivityViewHolder(layoutInflater.inflate(R.layout.report_adapter_item, parent, false));
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(@NonNull HomeActivityViewHolder holder, final int position) {
        holder.tv_name.setText(name[position].toString());

        // Text color and background are reset in both branches so a recycled chip does not keep
        // the selected style: selected uses white on orange_8, others use color_666 on gray_12.
        if (selectorPosition==position){
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.white));
            holder.bodyLayout.setBackground(context.getResources().getDrawable(R.drawable.orange_8));
        }else {
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.color_666));
            holder.bodyLayout.setBackground(context.getResources().getDrawable(R.drawable.gray_12));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The listener gets the label as well as the index, so it needs no copy of the
                    // array. Example: tapping the third chip passes 2 and name[2].
                    listener.onItemClick(view, position, name[position]);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return 4;
    }

    public void setOnItemClickListener(StringClickListener listener) {
        this.listener = listener;
    }

    public void changeState(int position) {
        // Rebinds every row because the old index is overwritten, not kept.
        this.selectorPosition = position;
        notifyDataSetChanged();
    }

    public class HomeActivityViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        private View itemView;
        RelativeLayout bodyLayout;

        public HomeActivityViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_name = itemView.findViewById(R.id.tv_name);
            bodyLayout = itemView.findViewById(R.id.bodyLayout);
        }
    }

}
