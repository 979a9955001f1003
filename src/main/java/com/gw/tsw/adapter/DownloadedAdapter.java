/*
 * A RecyclerView adapter for finished downloads, built from DownloadDetailsBean items. Each row
 * loads a cover image with Glide from the item's URL, shows the name and author, and shows a count
 * followed by the suffix "集". A tap on the row goes to listener, and a tap on the tv_del icon goes
 * to listener2. Both are given the position from the last bind. getItemId returns the position
 * itself.
 */
package com.gw.tsw.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gw.tsw.R;
import com.gw.tsw.bean.DownloadDetailsBean;
import com.gw.tsw.utils.clicklistener.OnItemClickListener;

import java.util.List;

public class DownloadedAdapter extends RecyclerView.Adapter<DownloadedAdapter.ViewHolderMore> {
    private final Context context;
    private final LayoutInflater layoutInflater;
    private List<DownloadDetailsBean> dataList;
    private OnItemClickListener listener;
    private OnItemClickListener listener2;
    private int js;

    public DownloadedAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list reference and redraws all rows; null is accepted and gives an empty
     * list.
     */
    public void setData (List<DownloadDetailsBean> listBean) {
        this.dataList = listBean;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (dataList != null && dataList.size() > 0) {
            return dataList.size();
        } else {
            return 0;
        }
    }

    @NonNull
    @Override
    public ViewHolderMore onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.downloaded_adapter_item, parent,
                false);
        ViewHolderMore holder = new ViewHolderMore(view);
        return holder;
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull ViewHolderMore holder, int position) {
        // There is no null check here. RecyclerView only binds positions below getItemCount, and
        // that count is 0 unless the list is non-null and non-empty.
        String resource = dataList.get(position).getUrl();
        // Glide loads the image asynchronously into the ImageView and replaces whatever a recycled
        // holder was showing before.
        Glide.with(context).load(resource).into(holder.home_jp_img);

        holder.tv_name.setText(dataList.get(position).getName());
        holder.tv_author.setText(dataList.get(position).getAuthor());
        // The value from getJs is shown with the "集" suffix; for example, 12 becomes "12集".
        holder.tv_bfl.setText(dataList.get(position).getJs() + "集");

        // The position is captured when the row is bound, so a tap reports that index even if the
        // list has shifted since then.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view, position);
                }
            }
        });

        holder.tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener2 != null) {
                    listener2.onItemClick(view, position);
                }
            }
        });

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    public void setOnItemClickListener2(OnItemClickListener listener) {
        this.listener2 = listener;
    }

    /**
     * The ids are the same as the positions. A row's id therefore changes whenever items are
     * inserted or removed ahead of it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolderMore extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_author;
        ImageView home_jp_img;
        TextView tv_bfl;
        ImageView tv_del;
        private View itemView;

        public ViewHolderMore(@NonNull View view) {
            super(view);
            // Holds the same view as the inherited itemView field.
            this.itemView = view;
            tv_del = view.findViewById(R.id.tv_del);
            home_jp_img = view.findViewById(R.id.home_jp_img);
            tv_name = view.findViewById(R.id.tv_name);
            tv_author = view.findViewById(R.id.tv_author);
            tv_bfl = view.findViewById(R.id.tv_bfl);
        }
    }
}
