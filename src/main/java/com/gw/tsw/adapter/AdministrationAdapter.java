/*
 * Shows AdministrationBean action tiles, each an icon and a label. Positions 0, 1 and 2 switch
 * between the bean's own icon and name and an alternate icon with fixed text. The isSelect flag
 * lives on the beans handed to setData, so a tap changes the caller's list, and later rebinds draw
 * the same state. A tap redraws only its own row without notifying the adapter, then reports the
 * position to the OnItemClickListener if one is set.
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
import com.gw.tsw.bean.AdministrationBean;
import com.gw.tsw.utils.clicklistener.OnItemClickListener;

import java.util.List;

public class AdministrationAdapter extends RecyclerView.Adapter<AdministrationAdapter.HomeActivityViewHolder> {
    private Context context;
    public class HomeActivityViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        ImageView img_wlj;
        TextView tv_wkq;

        public HomeActivityViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            img_wlj = (ImageView) itemView.findViewById(R.id.img_wlj);
            tv_wkq =  (TextView) itemView.findViewById(R.id.tv_wkq);
        }
    }
    private final LayoutInflater layoutInflater;
    private OnItemClickListener listener;//一个监听对象
    private List<AdministrationBean> dataList;

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }
    public AdministrationAdapter(Context context){
        this.context= context;
        layoutInflater=LayoutInflater.from(context);
    }
    private int selectorPosition;
    public void changeGLState(int position){
        this.selectorPosition=position;
        notifyDataSetChanged();
    }
    @Override
    public AdministrationAdapter.HomeActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AdministrationAdapter.HomeActivityViewHolder(layoutInflater.inflate(R.layout.admin_item_layout, parent, false));
    }
    @Override
    public void onBindViewHolder(AdministrationAdapter.HomeActivityViewHolder holder, int position) {
        // Binding shows the bean's own name and icon, or the selected look when isSelect is set.
        holder.tv_wkq.setText(dataList.get(position).getName());
        // The base look is applied first so that a recycled holder which last showed a selected
        // row is reset before the isSelect check.
        holder.img_wlj.setBackground(context.getResources().getDrawable(dataList.get(position).getImgPic()));
        // The text color is reset here because the position 0 alternate look greys the text, and a
        // recycled view would otherwise keep that grey.
        holder.tv_wkq.setTextColor(context.getResources().getColor(R.color.color_333));
        if (dataList.get(position).isSelect()) {
            // Only positions 0, 1 and 2 have an alternate look, so a selected bean at any other
            // position keeps its base look.
            if (position==0) {
                holder.img_wlj.setBackground(context.getResources().getDrawable(R.mipmap.img_guanli_ysm));
                holder.tv_wkq.setText("已上麦");
                holder.tv_wkq.setTextColor(context.getResources().getColor(R.color.color_ccc));
            } else if (position==1) {
                holder.img_wlj.setBackground(context.getResources().getDrawable(R.mipmap.img_guanli_qxgly));
                holder.tv_wkq.setText("取消管理员");
            } else if (position==2) {
                holder.img_wlj.setBackground(context.getResources().getDrawable(R.mipmap.img_guanli_jy2));
                holder.tv_wkq.setText("取消禁言");
            }
        }

        // Each bind replaces the row's listener, which captures this bind-time position. A tap
        // flips isSelect on the bean and redraws this holder to match what onBindViewHolder would
        // draw for the new state.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deselecting position 0 restores the base icon, the name and the dark text color;
                // selecting it sets the alternate icon, the fixed label and the light color.
                if(position==0){
                    if(dataList.get(position).isSelect()){
                        dataList.get(position).setSelect(false);
                        holder.img_wlj.setBackground(context.getResources().getDrawable(dataList.get(position).getImgPic()));
                        holder.tv_wkq.setText(dataList.get(position).getName());
                        holder.tv_wkq.setTextColor(context.getResources().getColor(R.color.color_333));
                    }else {
                        dataList.get(position).setSelect(true);
                        holder.img_wlj.setBackground(context.getResources().getDrawable(R.mipmap.img_guanli_ysm));
                        holder.tv_wkq.setText("已上麦");
                        holder.tv_wkq.setTextColor(context.getResources().getColor(R.color.color_ccc));
                    }

                }else if(position==1){
                    if(dataList.get(position).isSelect()){
                        dataList.get(position).setSelect(false);
                        holder.img_wlj.setBackground(context.getResources().getDrawable(dataList.get(position).getImgPic()));
                        holder.tv_wkq.setText(dataList.get(position).getName());
                    }else {
                        dataList.get(position).setSelect(true);
                        holder.img_wlj.setBackground(context.getResources().getDrawable(R.mipmap.img_guanli_qxgly));
                        holder.tv_wkq.setText("取消管理员");
                    }

                }else if(position==2){
                    if(dataList.get(position).isSelect()){
                        dataList.get(position).setSelect(false);
                        holder.img_wlj.setBackground(context.getResources().getDrawable(dataList.get(position).getImgPic()));
                        holder.tv_wkq.setText(dataList.get(position).getName());
                    }else {
                        dataList.get(position).setSelect(true);
                        holder.img_wlj.setBackground(context.getResources().getDrawable(R.mipmap.img_guanli_jy2));
                        holder.tv_wkq.setText("取消禁言");
                    }
                }
                // The listener runs after the bean and the view have changed, so it sees the new
                // isSelect value.
                if (listener!=null){
                    listener.onItemClick(v,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 until setData has supplied a list.
        return dataList!=null && dataList.size()>0 ? dataList.size():0;
    }
    /**
     * The list is kept by reference, so later taps write into the caller's beans.
     */
    public void setData(List<AdministrationBean> list){
        this.dataList=list;
        notifyDataSetChanged();
    }
}
