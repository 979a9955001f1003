/*
 * Lists recommended books with the same row layout as ClassificationFragmentAdapter: cover, name,
 * announcer, profile, scaled play count and fee-type icon. There is no search-term highlighting,
 * so name and announcer are shown as given. setPages keeps the caller's list reference rather than
 * copying it, then rebinds every row.
 */
package com.gw.tsw.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gw.tsw.R;
import com.gw.tsw.bean.HomeSearchBean;
import com.gw.tsw.utils.StringUtils;
import com.gw.tsw.utils.clicklistener.OnItemClickListener;

import java.util.List;

public class ClassificationTjAdapter extends RecyclerView.Adapter<ClassificationTjAdapter.HomeActivityViewHolder> {
    private final LayoutInflater layoutInflater;

    private OnItemClickListener listener;
    private List<HomeSearchBean.RecommendDataBean.BookarrayBean> pages;

    /**
     * The adapter shares the caller's list, so later changes to that list appear at the next
     * rebind, and a null list yields 0 rows.
     */
    public void setPages(List<HomeSearchBean.RecommendDataBean.BookarrayBean> pages) {
        this.pages = pages;
        notifyDataSetChanged();
    }


    public ClassificationTjAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    private Context context;

    @Override
    public HomeActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {//创建新View，被LayoutManager所调用
        View view = layoutInflater.inflate(R.layout.classification_item, parent,false);
        return new HomeActivityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final HomeActivityViewHolder holder, final int position) {
        if (pages != null && pages.size() > 0) {

            HomeSearchBean.RecommendDataBean.BookarrayBean bean = pages.get(position);

            //绘制真实的显示
            Glide.with(context).load(bean.getBookpic()).into(holder.home_jp_img);
            holder.tv_name.setText(bean.getBookname());
            holder.tv_author.setText(bean.getAnnouncer());
            holder.tv_context.setText(bean.getProfile());
            // As in ClassificationFragmentAdapter, an empty or null play count is mapped to
            // 0; any other value must parse as an int or parseInt throws.
            int count = TextUtils.isEmpty(bean.getPlaycount()) ? 0 : Integer.parseInt(bean.getPlaycount());
            // Counts strictly above 10000 are shown divided by 10000 with one decimal and the 万
            // suffix, for example 15000 becomes 1.5; lower counts are shown whole.
            if(count>10000){
                String s = StringUtils.formatNumber(count / 10000f, 1);
                holder.tv_bfl.setText(s+"万");
            }else {
                holder.tv_bfl.setText(count+"");
            }

            // The fee-type icon is shown only for "3"; other values hide it so a recycled row does
            // not keep it.
            if(bean.getBookfeetype().equals("3")){
                holder.img_isVip.setVisibility(View.VISIBLE);
            }else {
                holder.img_isVip.setVisibility(View.GONE);
            }
        }
        // Row clicks report the position captured at bind time; setPages rebinds all rows, so the
        // position matches the current list.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows.
        return pages != null && pages.size() > 0 ? pages.size() : 0;
    }

    public class HomeActivityViewHolder extends RecyclerView.ViewHolder  {
        private View itemView;
        ImageView home_jp_img;
        ImageView img_isVip;


        TextView tv_name;
        TextView tv_author;
        TextView tv_context;
        TextView tv_type;
        TextView tv_bfl;
        public HomeActivityViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            home_jp_img =  itemView.findViewById(R.id.home_jp_img);
            tv_name =  itemView.findViewById(R.id.tv_name);
            tv_author =  itemView.findViewById(R.id.tv_author);
            tv_context =  itemView.findViewById(R.id.tv_context);
            tv_bfl =  itemView.findViewById(R.id.tv_bfl);
            img_isVip =  itemView.findViewById(R.id.img_isVip);
        }

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }



}
