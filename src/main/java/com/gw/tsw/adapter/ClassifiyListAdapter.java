/*
 * Shows a list of book entries, one row per entry, each inflated from classification_item.
 * setPages swaps in a new list and redraws every row. onBindViewHolder fills in the cover (loaded
 * with Glide), name, announcer, profile, a play count shortened above 10000, and a badge that
 * appears only for fee type "3". A tap on a row is passed to the OnItemClickListener given to
 * setOnItemClickListener, along with the row's adapter position.
 */
package com.gw.tsw.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gw.tsw.R;
import com.gw.tsw.bean.ClassifyListBean;
import com.gw.tsw.utils.StringUtils;
import com.gw.tsw.utils.clicklistener.OnItemClickListener;

import java.util.List;

public class ClassifiyListAdapter extends RecyclerView.Adapter<ClassifiyListAdapter.HomeActivityViewHolder> {

    private Context context;
    private final LayoutInflater layoutInflater;
    /**
     * Stored by reference. A null or empty list yields zero rows in getItemCount.
     */
    private List<ClassifyListBean.DataBean.CollectsarrayBean> pages;
    private OnItemClickListener listener;

    /**
     * Edits made to the list elsewhere appear only after this call or another notify call.
     */
    public void setPages(List<ClassifyListBean.DataBean.CollectsarrayBean> pages) {
        this.pages = pages;
        notifyDataSetChanged();
    }

    public ClassifiyListAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public HomeActivityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HomeActivityViewHolder(layoutInflater.inflate(R.layout.classification_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HomeActivityViewHolder holder, int position) {
        // Rows are requested only when getItemCount is above zero, so this guard never skips data
        // that has rows.
        if (pages != null && pages.size() > 0) {
            ClassifyListBean.DataBean.CollectsarrayBean data = pages.get(position);
            Glide.with(context).load(data.getBookpic()).into(holder.home_jp_img);
            holder.tv_name.setText(data.getBookname());
            holder.tv_author.setText(data.getAnnouncer());
            holder.tv_context.setText(data.getProfile());

            // A missing or empty play count shows as 0. Text that is not an integer makes parseInt
            // throw NumberFormatException.
            int wz = TextUtils.isEmpty(data.getPlaycount()) ? 0 : Integer.parseInt(data.getPlaycount());

            // Counts strictly above 10000 are scaled to units of 10000 before "万" is appended. For
            // example, 25000 gives v = 2.5, which goes to StringUtils.formatNumber with 1 as its
            // second argument. Exactly 10000 takes the else branch and shows as "10000".
            if (wz > 10000) {
                float v = (float) wz / 10000;
                String s = StringUtils.formatNumber(v,1);
                holder.tv_bfl.setText(s + "万");
            } else {
                holder.tv_bfl.setText(wz + "");
            }
            // Visibility is set in both branches because holders are recycled and could still show
            // the badge from an earlier row. A null fee type throws NullPointerException here.
            if (data.getBookfeetype().equals("3")) {
                holder.img_isVip.setVisibility(View.VISIBLE);
            } else {
                holder.img_isVip.setVisibility(View.GONE);
            }
        }
        // The listener is read at click time, so one set after binding still receives the click.
        // The position is the value captured when the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return pages==null||pages.size()==0?0:pages.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener =listener;
    }

    public class HomeActivityViewHolder extends RecyclerView.ViewHolder {
        TextView tv_type;
        private View itemView;
        ImageView home_jp_img;
        TextView tv_name;
        TextView tv_author;
        TextView tv_context;
        TextView tv_bfl;
        ImageView img_isVip;

        public HomeActivityViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            home_jp_img = (ImageView) itemView.findViewById(R.id.home_jp_img);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_author = (TextView) itemView.findViewById(R.id.tv_author);
            tv_context = (TextView) itemView.findViewById(R.id.tv_context);
            tv_bfl = (TextView) itemView.findViewById(R.id.tv_bfl);
            img_isVip = (ImageView) itemView.findViewById(R.id.img_isVip);
        }
    }
}
