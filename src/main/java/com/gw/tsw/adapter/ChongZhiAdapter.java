/*
 * Shows recharge records, one per row, with the chapter name, the fee as a currency amount and the
 * add time. setPages keeps the caller's list and rebinds. onBindViewHolder then reads each record
 * by position.
 */
package com.gw.tsw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gw.tsw.R;
import com.gw.tsw.bean.RechargeRecordBean;
import com.gw.tsw.utils.clicklistener.OnItemClickListener;
import com.gw.tsw.utils.date.AllDateUtil;

import java.text.DecimalFormat;
import java.util.List;

public class ChongZhiAdapter extends RecyclerView.Adapter<ChongZhiAdapter.HomeActivityViewHolder> {
    private final LayoutInflater layoutInflater;

    private OnItemClickListener listener;
    private List<RechargeRecordBean.DataBean> pages;

    public void setPages(List<RechargeRecordBean.DataBean> pages) {
        this.pages = pages;
        notifyDataSetChanged();
    }


    public ChongZhiAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    private Context context;

    @Override
    public HomeActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {//创建新View，被LayoutManager所调用
        View view = layoutInflater.inflate(R.layout.chongzhijilu_item, parent,false);
        return new HomeActivityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final HomeActivityViewHolder holder, final int position) {
        holder.tv_name.setText(pages.get(position).getChapter_name());
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // The fee is divided by 100 and formatted with two decimals, so a fee of 1250 shows as "¥
        // 12.50" and 5 shows as "¥ 0.05".
        String s = decimalFormat.format(pages.get(position).getFee() / 100.00);

        holder.tv_num.setText("¥ "+s);
        // The addtime goes through AllDateUtil.trimT first, then AllDateUtil.format with the two
        // pattern constants, and the result is shown as the row's time text.
        String time= AllDateUtil.format(AllDateUtil.Constant.yyyy_MM_dd_HH_mm, AllDateUtil.trimT(pages.get(position).getAddtime()), AllDateUtil.Constant.yyyy_MM_dd_HH_mm_ss);
        holder.tv_context.setText(time);

    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows, so onBindViewHolder is never called before setPages
        // supplies data.
        return pages != null && pages.size() != 0 ? pages.size() : 0;
    }

    public class HomeActivityViewHolder extends RecyclerView.ViewHolder  {
        private View itemView;
        TextView tv_name;
        TextView tv_num;
        TextView tv_context;
        TextView tv_type;
        TextView tv_time;
        public HomeActivityViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_num = itemView.findViewById(R.id.tv_num);
            tv_context = itemView.findViewById(R.id.tv_context);
        }

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
