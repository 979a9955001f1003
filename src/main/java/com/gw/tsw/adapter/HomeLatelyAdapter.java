/*
 * Lists recently played books with a cover, name, note, announcer, episode count and VIP badge.
 * Taps and long presses go to two separate listeners along with the row's position. removePosition
 * deletes one entry from the list and updates the affected rows in place instead of rebinding the
 * whole list.
 */
package com.gw.tsw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gw.tsw.R;
import com.gw.tsw.bean.LatelyBean;
import com.gw.tsw.utils.clicklistener.OnItemClickListener;

import java.util.List;

public class HomeLatelyAdapter extends RecyclerView.Adapter<HomeLatelyAdapter.ViewHolderMore> {

    private final Context context;
    private List<LatelyBean.DataBean.BookinfoarrayBean> dataList;
    private OnItemClickListener listener;
    private OnItemClickListener listener2;
    private final LayoutInflater layoutInflater;

    public HomeLatelyAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setData(List<LatelyBean.DataBean.BookinfoarrayBean> list){
        this.dataList = list;
        notifyDataSetChanged();
    }

    /**
     * Requires a non-null, modifiable list and a valid position. notifyItemRangeChanged rebinds
     * the rows from position onward, which matters because each bound listener captured its old
     * position; without it, after row 2 is removed, the row that moves into slot 2 would still
     * report 3.
     */
    public void removePosition(int position){
        dataList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position,dataList.size());
    }
    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return  dataList!=null&&dataList.size()>0?dataList.size():0;
    }


    @Override
    public ViewHolderMore onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderMore(layoutInflater.inflate(R.layout.home_lately_item,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolderMore holder, final int position) {
        // Both listener fields are read at event time, so listeners set after binding still
        // receive events.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            if (listener != null){
                listener.onItemClick(v,position);
            }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if(listener2 != null){
                    listener2.onItemClick(view,position);
                }
                // Returning true consumes the long press, so the ordinary click listener does not
                // also fire.
                return true;
            }
        });
        if (dataList!= null && dataList.size()>0){
            String bookpic_url = dataList.get(position).getBookpic_url();
            Glide.with(context).load(bookpic_url).into(holder.img);
            holder.tv_name.setText(dataList.get(position).getBookname());
            holder.tv_context.setText(dataList.get(position).getNote());
            holder.tv_author.setText(dataList.get(position).getAnnouncer());
            // The episode count is written into the view found by R.id.tv_type, with 集 appended.
            holder.tv_num.setText(dataList.get(position).getBookchapternum() + "集");
            // The divider is hidden only under the last row and is shown again elsewhere for
            // recycled holders.
            if (position == dataList.size()-1){
                holder.view.setVisibility(View.GONE);
            }else {
                holder.view.setVisibility(View.VISIBLE);
            }
            // Fee type "3" shows the VIP badge, and any other value hides it.
            if (dataList.get(position).getBookfeetype().equals("3")){
                holder.img_isVip.setVisibility(View.VISIBLE);
            }else {
                holder.img_isVip.setVisibility(View.GONE);
            }
        }

    }
    public class ViewHolderMore extends RecyclerView.ViewHolder{
        ImageView img;//图片
        TextView tv_name;//名称
        View view;
        TextView tv_context;//内容简介
        TextView tv_num;//集数
        TextView tv_author;//作者
        ImageView img_isVip;
        /**
         * Shadows ViewHolder.itemView but holds the same view passed to the constructor.
         */
        private View itemView;
        public ViewHolderMore(View itemView) {
            super(itemView);
            this.itemView = itemView;
            img = (ImageView) itemView.findViewById(R.id.home_jp_img);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_context = (TextView) itemView.findViewById(R.id.tv_context);
            tv_author = (TextView) itemView.findViewById(R.id.tv_author);
            tv_num = (TextView) itemView.findViewById(R.id.tv_type);
            view = (View) itemView.findViewById(R.id.view);
            img_isVip = (ImageView) itemView.findViewById(R.id.img_isVip);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnItemClickListener2(OnItemClickListener listener) {
        this.listener2 = listener;
    }
}
