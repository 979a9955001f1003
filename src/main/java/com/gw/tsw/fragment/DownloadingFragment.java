package com.gw.tsw.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gw.tsw.R;
import com.gw.tsw.common.fragment.BaseFragment;
import com.gw.tsw.simple.adapter.DownloadAdapter;
import com.gw.tsw.simple.event.DownloadStatusChanged;
import com.gw.tsw.utils.RecyclerViewNoBugLinearLayoutManager;
import com.gw.tsw.utils.clicklistener.ItemClickListener;
import com.ixuea.android.downloader.DownloadService;
import com.ixuea.android.downloader.callback.DownloadManager;
import com.ixuea.android.downloader.domain.DownloadInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * Describe:下载中
 * The downloads under way (waiting, running, paused, failed) with their progress. Tapping a row
 * pauses a running or waiting download and resumes a paused or failed one; the delete icon (after
 * the adapter's confirm dialog) removes the download and its file.
 */

public class DownloadingFragment extends BaseFragment {

    private RecyclerView rv;
    private RelativeLayout no_data_layout;
    private DownloadManager downloadManager;
    private DownloadAdapter downloadAdapter;
    private List<DownloadInfo> downloadInfos;

    public static DownloadingFragment newInstance() {
        Bundle args = new Bundle();
        DownloadingFragment fragment = new DownloadingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_downloading, container, false);
    }

    @Override
    protected void initView() {
        super.initView();
        no_data_layout = getView().findViewById(R.id.no_data_layout);
        TextView no_data_text = (TextView) no_data_layout.findViewById(R.id.no_data_text);
        ImageView no_data_img = (ImageView) no_data_layout.findViewById(R.id.no_data_img);
        no_data_img.setBackground(getResources().getDrawable(R.mipmap.img_nodownload));
        no_data_text.setText("当前没有正在下载的章节");
        rv = (RecyclerView) getView().findViewById(R.id.rv);
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rv.setLayoutManager(layoutManager);
    }

    @Override
    protected void initData() {
        super.initData();
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        EventBus.getDefault().register(this);
        downloadManager = DownloadService.getDownloadManager(getActivity().getApplicationContext());
        downloadAdapter = new DownloadAdapter(getActivity());
        rv.setAdapter(downloadAdapter);
        // 删除: called after the user confirmed in the adapter's dialog
        downloadAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position, boolean flag) {
                if (downloadInfos == null || position >= downloadInfos.size()) {
                    return;
                }
                downloadManager.remove(downloadInfos.get(position));
                fetchData();
            }
        });
        // 暂停 / 继续
        downloadAdapter.setItemClickListener2(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position, boolean flag) {
                if (downloadInfos == null || position >= downloadInfos.size()) {
                    return;
                }
                DownloadInfo downloadInfo = downloadInfos.get(position);
                switch (downloadInfo.getStatus()) {
                    case DownloadInfo.STATUS_PREPARE_DOWNLOAD:
                    case DownloadInfo.STATUS_DOWNLOADING:
                    case DownloadInfo.STATUS_WAIT:
                        downloadManager.pause(downloadInfo);
                        break;
                    case DownloadInfo.STATUS_NONE:
                    case DownloadInfo.STATUS_PAUSED:
                    case DownloadInfo.STATUS_ERROR:
                        downloadManager.resume(downloadInfo);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume picks up downloads started while the screen was hidden.
        fetchData();
    }

    private void fetchData() {
        downloadInfos = downloadManager.findAllDownloading();
        downloadAdapter.setData(downloadInfos);
        // An empty list shows the empty-state layout instead of the list.
        if (downloadInfos != null && downloadInfos.size() > 0) {
            no_data_layout.setVisibility(View.GONE);
            rv.setVisibility(View.VISIBLE);
        } else {
            rv.setVisibility(View.GONE);
            no_data_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A download finished or was removed: it leaves this list. MAIN_ORDERED queues the refresh
     * even when the event is posted on the main thread, because the adapter posts it while it
     * binds rows, when the list must not be changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMainThread(DownloadStatusChanged event) {
        fetchData();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
