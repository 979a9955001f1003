/*
 * Binds a list of downloader DownloadInfo entries to RecyclerView rows. Each row shows a name
 * looked up in DBController by the entry's URI, a formatted size, and a progress bar and labels
 * driven by the entry's numeric status. setData supplies the list, and onBindViewHolder fills the
 * name and then hands the entry to the holder's bindData. bindData installs a download listener so
 * later callbacks redraw the row through refresh. refresh also posts string and
 * DownloadStatusChanged events on the default EventBus and writes book rows through DownLoadDAO.
 * Delete taps and row taps are forwarded to two ItemClickListeners, which must be set before the
 * first click.
 */
package com.gw.tsw.simple.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gw.tsw.R;
import com.gw.tsw.bean.DownloadDetailsBean;
import com.gw.tsw.db.DownLoadDAO;
import com.gw.tsw.simple.callback.MyDownloadListener;
import com.gw.tsw.simple.db.DBController;
import com.gw.tsw.simple.domain.MyBusinessInfLocal;
import com.gw.tsw.simple.event.DownloadStatusChanged;
import com.gw.tsw.simple.util.FileUtil;
import com.gw.tsw.utils.AppUtils;
import com.gw.tsw.utils.DialogUtils;
import com.gw.tsw.utils.clicklistener.ItemClickListener;
import com.ixuea.android.downloader.domain.DownloadInfo;

import java.lang.ref.SoftReference;
import java.sql.SQLException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.HomeActivityViewHolder> {

    private Context context;
    private List<DownloadInfo> allDownloading;
    private String chartName;
    /**
     * Set by refresh for status 5 while scanning the stored book list; it becomes true once a
     * stored id equals the entry's book id, and that skips the insert.
     */
    private boolean flag_Cf = false;
    /**
     * Obtained with the application context in the constructor, and used both for name lookups and
     * for deleting records.
     */
    private DBController dbController;

    public DownloadAdapter(Context context) {

        this.context = context;

        try {
            dbController = DBController.getInstance(context.getApplicationContext());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the caller's list itself rather than a copy, so clear() also empties the caller's
     * list; every row is then redrawn.
     */
    public void setData(List<DownloadInfo> allDownloading) {
        this.allDownloading = allDownloading;
        notifyDataSetChanged();
    }

    public void clear() {
        allDownloading.clear();
        notifyDataSetChanged();
    }

    @Override
    public HomeActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeActivityViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.download_adapter_item, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before setData is
        // called.
        if (allDownloading != null && allDownloading.size() != 0) {
            return allDownloading.size();
        } else
            return 0;
    }

    @Override
    public void onBindViewHolder(HomeActivityViewHolder holder, int position) {
        // Cleared first because holders are reused, so a row whose lookup finds nothing or throws
        // does not show another row's name.
        holder.tv_name.setText("");
        try {
            MyBusinessInfLocal myDownloadInfo = dbController.findMyDownloadInfoById(allDownloading.get(position).getUri());
            // When no record matches the URI, tv_name stays empty.
            if (null != myDownloadInfo) {
                holder.bindBaseInfo(myDownloadInfo);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Runs even when the name lookup failed, so the size, progress and status are still drawn.
        holder.bindData(allDownloading.get(position), position, context);
    }

    /**
     * 删除
     */
    private ItemClickListener listener;

    /**
     * Receives the delete action; bindData calls it with the row position and false from the
     * confirmation dialog's click listener, not from the icon itself.
     */
    public void setItemClickListener(ItemClickListener listener2) {
        listener = listener2;

    }

    /**
     * 跳转
     */
    private ItemClickListener listener2;

    /**
     * Receives taps on the whole row, with the row position and false.
     */
    public void setItemClickListener2(ItemClickListener listener3) {
        listener2 = listener3;

    }

    /**
     * Holds one row's views and the DownloadInfo it currently shows. The downloadInfo field is
     * replaced on each bind, and the listener compares against it to ignore callbacks from entries
     * the holder no longer shows.
     */
    public class HomeActivityViewHolder extends RecyclerView.ViewHolder {
        private DownloadInfo downloadInfo;
        private View itemView;
        private final TextView tv_dxz;
        private final TextView tv_size;
        private final ImageView img_delete;
        private final ProgressBar pb;
        private final TextView tv_progress;
        private final TextView tv_status;
        private final TextView tv_name;

        public HomeActivityViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            tv_dxz = (TextView) itemView.findViewById(R.id.tv_dxz);
            tv_size = (TextView) itemView.findViewById(R.id.tv_size);
            tv_progress = (TextView) itemView.findViewById(R.id.tv_progress);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            pb = (ProgressBar) itemView.findViewById(R.id.pb);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            img_delete = (ImageView) itemView.findViewById(R.id.img_delete);
        }

        /**
         * Installs a new MyDownloadListener on the entry at each bind; the listener holds this
         * holder through a SoftReference, so the callback checks that reference for null before
         * using it.
         */
        public void bindData(DownloadInfo downloadInfo, int position, Context context) {
            this.downloadInfo = downloadInfo;
            if (downloadInfo != null) {
                final DownloadInfo boundInfo = downloadInfo;
                downloadInfo.setDownloadListener(
                        new MyDownloadListener(new SoftReference<Object>(this)) {
                            @Override
                            public void onRefresh() {
                                // If the holder has since been rebound to another entry, a late
                                // callback from the old entry is dropped; without this check it
                                // would redraw a row that now shows something else.
                                if (HomeActivityViewHolder.this.downloadInfo != boundInfo) {
                                    return;
                                }
                                // Runs before the reference check, so the status 7 record deletion
                                // still happens when the soft reference has been cleared.
                                HomeActivityViewHolder.this.notifyDownloadStatus();

                                if (getUserTag() == null || getUserTag().get() == null) {
                                    return;
                                }
                                HomeActivityViewHolder holder = (HomeActivityViewHolder) getUserTag().get();
                                // position is the value captured at bind time, not the holder's
                                // current adapter position.
                                holder.refresh(position);
                            }
                        }
                );
            }

            // Size is set here and again in most refresh branches, so the row still shows a size
            // for statuses that refresh ignores.
            tv_size.setText(FileUtil.formatFileSize(this.downloadInfo.getSize()));
            refresh(position);

            img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.showDownloadedDialog(context, "是否要删除所选章节", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onItemClick(v, position, false);
                        }
                    }, true);

                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener2.onItemClick(v, position, false);
                }
            });
        }

        /**
         * Redraws the row from downloadInfo.getStatus(). Status 0 only updates the size, 2 shows
         * percentage progress, and 4 and 6 show the status label. Status 5 records the book and
         * announces success. Statuses 1, 3 and 7 fall through to the shared layout below, which
         * posts "Pause". Any other value leaves the row as it is.
         */
        private void refresh(int position) {

            if (downloadInfo == null) {
                tv_size.setText(FileUtil.formatFileSize(downloadInfo.getSize()));
                pb.setProgress(0);
                tv_status.setText("not downloadInfo");
                return;
            }

            switch (downloadInfo.getStatus()) {
                case 0:
                    tv_size.setText(FileUtil.formatFileSize(downloadInfo.getSize()));
                    return;
                case 1:
                case 3:
                    break;
                case 2:
                    tv_size.setText(FileUtil.formatFileSize(downloadInfo.getSize()));
                    try {
                        // Example: a progress of 512 with a size of 2048 gives 25 for both the bar
                        // and the label; the label computation returns 0 when the size is 0.
                        pb.setProgress((int) (downloadInfo.getProgress() * 100.0 / downloadInfo.getSize()));
                        int progress = downloadInfo.getSize() == 0 ? 0 : (int) ((downloadInfo.getProgress() * 100) / downloadInfo.getSize());
                        tv_progress.setText(progress + "%");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    tv_progress.setVisibility(View.VISIBLE);
                    pb.setVisibility(View.VISIBLE);
                    tv_size.setVisibility(View.VISIBLE);
                    tv_dxz.setVisibility(View.GONE);
                    tv_status.setVisibility(View.GONE);
                    // Posted on every refresh in this status, so subscribers receive it once per
                    // progress callback.
                    EventBus.getDefault().post("Loding");
                    return;
                case 4:
                case 6:
                    tv_size.setText(FileUtil.formatFileSize(downloadInfo.getSize()));
                    tv_progress.setVisibility(View.GONE);
                    pb.setVisibility(View.VISIBLE);
                    tv_dxz.setVisibility(View.GONE);
                    tv_status.setVisibility(View.VISIBLE);
                    return;
                case 5:
                    // Status 5 ensures the book has a DownLoadDAO row, inserting one with the last
                    // argument "0" when no stored id matches, and then sets that row's h_state to
                    // "2".
                    ContentValues cv = new ContentValues();
                    tv_size.setText(FileUtil.formatFileSize(downloadInfo.getSize()));
                    try {
                        pb.setProgress((int) (downloadInfo.getProgress() * 100.0 / downloadInfo.getSize()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    List<DownloadDetailsBean> data = DownLoadDAO.INSTANCE.queryBookData(context);
                    if (data != null && data.size() > 0) {
                        // The loop stops at the first match, so flag_Cf ends true only if some
                        // stored id equals the book id; otherwise the last comparison leaves it
                        // false.
                        for (int i = 0; i < data.size(); i++) {
                            if (data.get(i).getId().equals(downloadInfo.getBookId())) {
                                flag_Cf = true;
                                break;
                            } else {
                                flag_Cf = false;
                            }
                        }
                        if (!flag_Cf) {
                            DownLoadDAO.INSTANCE.insertBookData(context, downloadInfo.getBookId(), downloadInfo.getBookName(), downloadInfo.getBookPic(), downloadInfo.getAnnouncer(), downloadInfo.getBookNumber(), "0");
                        }
                    } else {
                        DownLoadDAO.INSTANCE.insertBookData(context, downloadInfo.getBookId(), downloadInfo.getBookName(), downloadInfo.getBookPic(), downloadInfo.getAnnouncer(), downloadInfo.getBookNumber(), "0");

                    }
                    cv.put("h_state", "2");
                    DownLoadDAO.INSTANCE.updateBookData(context, String.valueOf(downloadInfo.getBookId()), cv);

                    // Blocks the calling thread for 500 ms before the success event is posted.
                    SystemClock.sleep(500);

                    publishDownloadSuccessStatus();
                    chartName = "";
                    try {
                        MyBusinessInfLocal myDownloadInfo = dbController.findMyDownloadInfoById(downloadInfo.getUri());
                        if (null != myDownloadInfo) {
                            // chartName is reset above, so a failed lookup reports an empty
                            // name.
                            chartName = myDownloadInfo.getName();
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    // Reports the book id and the chapter name joined by "/", for example
                    // "12/Name", or "12/" when the lookup found nothing or threw.
                    AppUtils.AddSpot("4", downloadInfo.getBookId() + "/" + chartName);
                    //通知adapter更新数据
                    EventBus.getDefault().post("download_suc");
                    return;
                // Status 7 also publishes DownloadStatusChanged, then breaks into the shared
                // layout, which posts "Pause".
                case 7:
                    tv_size.setText(FileUtil.formatFileSize(downloadInfo.getSize()));
                    pb.setProgress(0);
                    publishDownloadSuccessStatus();

                    break;
                default:
                    return;
            }

            //状态1、3、7共用的界面
            tv_size.setText(FileUtil.formatFileSize(downloadInfo.getSize()));
            pb.setProgress(0);
            tv_progress.setVisibility(View.GONE);
            pb.setVisibility(View.VISIBLE);
            tv_status.setVisibility(View.GONE);
            tv_dxz.setVisibility(View.VISIBLE);
            EventBus.getDefault().post("Pause");
        }

        private void publishDownloadSuccessStatus() {
            EventBus.getDefault().post(new DownloadStatusChanged(downloadInfo));
        }

        public void bindBaseInfo(MyBusinessInfLocal myDownloadInfo) {
            tv_name.setText(myDownloadInfo.getName());
        }

        /**
         * Only status 7 removes the DBController record for the entry's URI. It is called from the
         * listener on every callback, so the delete runs again for each later callback in that
         * status.
         */
        private void notifyDownloadStatus() {

            //从数据库删除
            if (downloadInfo.getStatus() == 7) {
                try {
                    dbController.deleteMyDownloadInfo(downloadInfo.getUri());
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
