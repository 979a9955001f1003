/*
 * Lists catalog chapters for batch download. Each row shows the chapter name, its size and a
 * status icon chosen from the chapter's isdownload flag and its downstate string. A tap toggles
 * the chapter's flag and sets downstate to "1" when selected or "2" when unselected. It then
 * reports the position and flag through ItemClickListener. The icon only changes when the rows are
 * rebound.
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
import com.gw.tsw.bean.CatalogBean;
import com.gw.tsw.utils.clicklistener.ItemClickListener;

import java.util.List;

public class BatchDownloadAdapter extends RecyclerView.Adapter<BatchDownloadAdapter.HomeActivityViewHolder> {
    private Context context;
    public class HomeActivityViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        ImageView totalCheck;
        TextView tv_name;
        TextView tv_size;
        TextView tv_dc;
        View mView;
        public HomeActivityViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            totalCheck = (ImageView) itemView.findViewById(R.id.totalCheck);
            tv_name =  (TextView) itemView.findViewById(R.id.tv_name);
            tv_size =  (TextView) itemView.findViewById(R.id.tv_size);
            tv_dc =  (TextView) itemView.findViewById(R.id.tv_dc);
            mView = itemView.findViewById(R.id.view);
        }
    }
    private final LayoutInflater layoutInflater;
    private List<CatalogBean.DataBean.ChapterArrayBean> pages;
    private ItemClickListener listener;//一个监听对象
    public void setPages(List<CatalogBean.DataBean.ChapterArrayBean> pages){
        this.pages=pages;
        notifyDataSetChanged();
    }
    public void setItemClickListener(ItemClickListener listener){
        this.listener=listener;
    }
    public BatchDownloadAdapter(Context context){
        this.context= context;
        layoutInflater=LayoutInflater.from(context);
    }
    @Override
    public BatchDownloadAdapter.HomeActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BatchDownloadAdapter.HomeActivityViewHolder(layoutInflater.inflate(R.layout.batch_adapter_item, parent, false));
    }
    @Override
    public void onBindViewHolder(BatchDownloadAdapter.HomeActivityViewHolder holder, int position) {
        if (pages!=null && pages.size()>0){
            CatalogBean.DataBean.ChapterArrayBean bean = pages.get(position);
            holder.tv_name.setText(bean.getChaptername());
            holder.tv_size.setText(bean.getFilesize());
            // The duration text and the divider are hidden on every row, even though the duration
            // text is still filled in below.
            holder.tv_dc.setVisibility(View.GONE);
            holder.mView.setVisibility(View.GONE);
            holder.tv_dc.setText("时长"+bean.getDuration());
            // With the icon unclickable, taps go to the row's click listener.
            holder.totalCheck.setClickable(false);
            // Downloaded chapters get grey text and the downloaded icon whatever their downstate
            // is.
            if (bean.isIsdownload()){
                holder.tv_name.setTextColor(context.getResources().getColor(R.color.color_999));
                holder.tv_size.setTextColor(context.getResources().getColor(R.color.color_999));
                holder.tv_dc.setTextColor(context.getResources().getColor(R.color.color_999));
                holder.totalCheck.setBackground(context.getResources().getDrawable(R.mipmap.img_yixiazai));

            }else {
                // Colors are reset on every bind so that a recycled row from a downloaded chapter
                // does not stay grey.
                holder.tv_name.setTextColor(context.getResources().getColor(R.color.color_333));
                holder.tv_size.setTextColor(context.getResources().getColor(R.color.color_666));
                holder.tv_dc.setTextColor(context.getResources().getColor(R.color.color_666));

                // Downstate "0" shows the same icon as a finished download. "2" or null shows
                // img_noxiazai. Any other value, including the "1" written by a tap, shows
                // img_quxiazai.
                if(bean.getDownstate()!=null){
                    if(bean.getDownstate().equals("0")){
                        holder.totalCheck.setBackground(context.getResources().getDrawable(R.mipmap.img_yixiazai));
                    }else if(bean.getDownstate().equals("2")){
                        holder.totalCheck.setBackground(context.getResources().getDrawable(R.mipmap.img_noxiazai));
                    }else{
                        holder.totalCheck.setBackground(context.getResources().getDrawable(R.mipmap.img_quxiazai));
                    }
                }else{
                    holder.totalCheck.setBackground(context.getResources().getDrawable(R.mipmap.img_noxiazai));
                }
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows for downloaded chapters toggle too, but at bind their icon is chosen by
                // isdownload alone, so the new downstate does not show there.
                if(listener!=null && pages!=null && pages.size()>0){
                    // Flag and downstate change together: selecting writes "1" (img_quxiazai on
                    // the next bind) and deselecting writes "2" (img_noxiazai).
                    if (pages.get(position).isFlag()){
                        pages.get(position).setFlag(false);
                        pages.get(position).setDownstate("2");
                    }else {
                        pages.get(position).setFlag(true);
                        pages.get(position).setDownstate("1");
                    }
                    // The listener receives the flag after the flip; it is the caller's job to
                    // rebind if the icon should update.
                    listener.onItemClick(v,position,pages.get(position).isFlag());
                }
            }
        });

    }

    /**
     * Returns 0 until setPages has supplied a non-empty list.
     */
    @Override
    public int getItemCount() {
        return pages!=null && pages.size()!=0? pages.size():0;
    }

}
