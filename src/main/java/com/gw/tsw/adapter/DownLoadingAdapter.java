/*
 * A RecyclerView adapter for downloads in progress that turns each DownloadInfo into a row. Each
 * row shows an integer percentage, a progress bar scaled to 0–100, the file path as its name, and
 * a set of visible views chosen by the item's status code. A tap on the rel_xz area goes to
 * listener, and a tap on the delete icon goes to listener2. Both receive the position from the
 * last bind. Callers push fresh progress by calling setData again, which redraws every row.
 */
package com.gw.tsw.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gw.tsw.R;
import com.gw.tsw.utils.clicklistener.OnItemClickListener;
import com.ixuea.android.downloader.domain.DownloadInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownLoadingAdapter extends RecyclerView.Adapter<DownLoadingAdapter.ViewHolderMore> {
    private final Context context;
    private final LayoutInflater layoutInflater;
    private List<DownloadInfo> dataList;
    private Map<String, Integer> mPositions = new ConcurrentHashMap<String, Integer>();
    private OnItemClickListener listener;
    private OnItemClickListener listener2;

    public DownLoadingAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * A null list is stored but no redraw is requested. The rows already on screen stay until the
     * next layout pass, and after that getItemCount reports 0.
     */
    public void setData(List<DownloadInfo> data) {
        this.dataList = data;
        if (dataList != null) {
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public ViewHolderMore onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = layoutInflater.inflate(R.layout.download_adapter_item, parent,
                false);
        return new ViewHolderMore(itemView);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolderMore holder, @SuppressLint("RecyclerView") int position) {
        if (dataList == null || dataList.size() <= 0) {
            return;
        }
        // The position is captured at bind time, so a tap reports the index the row had when it
        // was last bound.
        holder.rel_xz.setOnClickListener(new View.OnClickListener() {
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
        // The percentage is computed with long arithmetic and truncated. For example, progress 512
        // of size 2048 gives 51200 / 2048 = 25, shown as "25%". A size of 0 is treated as 0% so
        // the division never runs.
        final DownloadInfo bean = dataList.get(position);
        long progress = dataList.get(position).getProgress();
        long total = dataList.get(position).getSize();
        int currentProgress = total == 0 ? 0 : (int) (progress * 100 / total);

        holder.tv_progress.setText(currentProgress + "%");
        // With the maximum fixed at 100, the bar's progress value is read as a percentage.
        holder.load_line.setMax(100);
        // The row's title is the download's local path, not a separate display name.
        String names = dataList.get
                (position).getPath();
        holder.tv_name.setText(names);
        // The size label always shows the literal text "size", whatever the item's real size.
        holder.tv_size.setText("size");

        try
        {
            // Floating-point division does not throw on a zero size. 0/0 gives NaN, which casts to
            // 0, and a positive progress over 0 gives Infinity, which casts to Integer.MAX_VALUE;
            // the ProgressBar then limits that to its max of 100. For 512 of 2048 the result is
            // 25, the same as the text.
            holder.load_line.setProgress((int) (100.0 * bean.getProgress() / bean.getSize()));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Status 1, 3 and 7 show only tv_dxz. Status 4 and 6 show pause. Status 2 shows the
        // percentage, the bar and the size. Status 5 hides all of them. Any other code leaves
        // visibility as it was, so a recycled holder keeps the views of the row it showed before.
        switch (bean.getStatus())
        {
            case 1:
            {
                holder.tv_progress.setVisibility(View.GONE);
                holder.load_line.setVisibility(View.GONE);
                holder.tv_size.setVisibility(View.GONE);
                holder.pause.setVisibility(View.GONE);
                holder.tv_dxz.setVisibility(View.VISIBLE);
            }
            break;
            // Statuses 4 and 6 fall through to the same branch.
            case 4:
            case 6:
            {
                holder.tv_progress.setVisibility(View.GONE);
                holder.load_line.setVisibility(View.GONE);
                holder.tv_size.setVisibility(View.GONE);
                holder.tv_dxz.setVisibility(View.GONE);
                holder.pause.setVisibility(View.VISIBLE);
            }
            break;
            case 3:
            {
                holder.tv_progress.setVisibility(View.GONE);
                holder.load_line.setVisibility(View.GONE);
                holder.tv_size.setVisibility(View.GONE);
                holder.pause.setVisibility(View.GONE);
                holder.tv_dxz.setVisibility(View.VISIBLE);
            }
            break;
            case 2:
            {
                holder.tv_progress.setVisibility(View.VISIBLE);
                holder.load_line.setVisibility(View.VISIBLE);
                holder.tv_size.setVisibility(View.VISIBLE);
                holder.tv_dxz.setVisibility(View.GONE);
                holder.pause.setVisibility(View.GONE);
            }
            break;
            case 5:
            {
                publishDownloadSuccessStatus(bean);
                holder.tv_progress.setVisibility(View.GONE);
                holder.load_line.setVisibility(View.GONE);
                holder.tv_size.setVisibility(View.GONE);
                holder.pause.setVisibility(View.GONE);
                holder.tv_dxz.setVisibility(View.GONE);
            }
            break;
            case 7:
            {
                publishDownloadSuccessStatus(bean);
                holder.tv_progress.setVisibility(View.GONE);
                holder.load_line.setVisibility(View.GONE);
                holder.tv_size.setVisibility(View.GONE);
                holder.pause.setVisibility(View.GONE);
                holder.tv_dxz.setVisibility(View.VISIBLE);
            }
            break;
        }
    }

    private void publishDownloadSuccessStatus(DownloadInfo bean) {
    }


    @Override
    public int getItemCount() {
        // Returns 0 when the list is null or empty, so onBindViewHolder is never asked for a row
        // in either case.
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
       RelativeLayout rel_xz;
        ProgressBar load_line;
       TextView tv_dxz;
       TextView tv_progress;
       ImageView img_delete;
        TextView pause;

        public ViewHolderMore(View view) {
            super(view);
            rel_xz = view.findViewById(R.id.rel_xz);
            img_delete = view.findViewById(R.id.img_delete);
            tv_name = view.findViewById(R.id.tv_name);
            tv_size = view.findViewById(R.id.tv_size);
            tv_dc = view.findViewById(R.id.tv_dc);
            tv_progress = view.findViewById(R.id.tv_progress);
            tv_dxz = view.findViewById(R.id.tv_dxz);
            // The progress bar is found by the pb id and the pause label by the tv_status id, so
            // these field names do not match their layout ids.
            load_line = view.findViewById(R.id.pb);
            pause = view.findViewById(R.id.tv_status);

        }
    }
}
