/*
 * A RecyclerView adapter that lists DownloadInfo entries and fills each row from its own data and
 * from a database lookup. For each row it looks up a display name through DBController by the
 * entry's URI, and shows the formatted size and a duration label. A tap on the whole row goes to
 * listener, and a tap on the delete icon goes to listener2. Both receive the position the row had
 * when it was last bound. Nothing shows until setData has been called, because getItemCount
 * returns 0 while the list is null or empty.
 */
package com.gw.tsw.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gw.tsw.R;
import com.gw.tsw.simple.db.DBController;
import com.gw.tsw.simple.domain.MyBusinessInfLocal;
import com.gw.tsw.simple.util.FileUtil;
import com.gw.tsw.utils.clicklistener.OnItemClickListener;
import com.ixuea.android.downloader.domain.DownloadInfo;

import java.sql.SQLException;
import java.util.List;

public class DownDetailLoadedAdapter extends RecyclerView.Adapter<DownDetailLoadedAdapter.ViewHolderMore> {
    private final Context context;
    private final LayoutInflater layoutInflater;
    private List<DownloadInfo> dataList;
    private OnItemClickListener listener;
    private OnItemClickListener listener2;
    /**
     * Scratch value for a single bind. It is set back to null at the start of every bind, so a row
     * with no database record shows empty text rather than the name left over from the previous
     * row.
     */
    private String load_name;

    public DownDetailLoadedAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Stores the caller's list reference as given and redraws every row; passing null empties the
     * list.
     */
    public void setData (List<DownloadInfo> listBean) {
        this.dataList = listBean;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public ViewHolderMore onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.downdetailload_adapter_item, parent,
                false);
        ViewHolderMore holder = new ViewHolderMore(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull  ViewHolderMore holder, @SuppressLint("RecyclerView") int position) {
        // Binding can only happen when getItemCount is above 0, so this guard only covers the list
        // being swapped out between the count and the bind.
        if (dataList == null || dataList.size() <= 0) {
            return;
        }
        // The click handlers capture the position as it was at bind time. If items are inserted or
        // removed without a rebind, a tap reports that older index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view, position);
                }
            }
        });

        holder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener2 != null) {
                    listener2.onItemClick(view, position);
                }
            }
        });

        // The reset must come before the lookup, because a failed query or a missing record leaves
        // load_name untouched.
        load_name = null;
        try {
            DBController dbController = DBController.getInstance(context);

            // The record is keyed by the download's URI. A SQLException is only printed, and the
            // row then falls through with a null name.
            MyBusinessInfLocal myBusinessInfLocal = dbController.findMyDownloadInfoById(dataList.get(position).getUri
                    ());
            if (myBusinessInfLocal!=null) {
                load_name = myBusinessInfLocal.getName();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Passing null to setText shows an empty label.
        holder.tv_name.setText(load_name);
        // Concatenating with an empty string turns the formatted size into a String for setText.
        holder.tv_size.setText("" + FileUtil.formatFileSize(dataList.get(position).getSize()));
        // The duration value from getTime is shown after a fixed Chinese label prefix.
        holder.tv_dc.setText("时长" + dataList.get(position).getTime());

    }

    @Override
    public int getItemCount() {
        // Returns 0 for both a null list and an empty list, so no binds happen in either case.
        if (dataList != null && dataList.size() > 0) {
            return dataList.size();
        } else {
            return 0;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnItemClickListener2(OnItemClickListener listener) {
        this.listener2 = listener;
    }

    public class ViewHolderMore extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_size;
        TextView tv_dc;
        ProgressBar load_line;
        ImageView img_delete;
        /**
         * Holds the same view as the itemView inherited from RecyclerView.ViewHolder.
         */
        private View itemView;

        public ViewHolderMore(@NonNull View view) {
            super(view);
            this.itemView = view;
            img_delete = view.findViewById(R.id.img_delete);
            tv_name = view.findViewById(R.id.tv_name);
            tv_size = view.findViewById(R.id.tv_size);
            tv_dc = view.findViewById(R.id.tv_dc);
        }
    }
}
