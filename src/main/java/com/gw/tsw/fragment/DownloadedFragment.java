/*
 * Lists the books whose stored status is "2", each with how many downloaded chapters it has, and
 * lets the user open or delete a book. fetchData joins the book rows from DownLoadDAO with the
 * entries returned by the DownloadManager's findAllDownloaded, matching them by book id. It runs
 * on every resume and on every DownloadStatusChanged event received through EventBus. initData
 * must run before fetchData, since it creates the manager and adapter, and its EventBus
 * registration is paired with unregistering in onDestroy.
 */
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
import com.gw.tsw.activity.DownloadDetailActivity;
import com.gw.tsw.adapter.DownloadedAdapter;
import com.gw.tsw.bean.DownloadDetailsBean;
import com.gw.tsw.common.fragment.BaseFragment;
import com.gw.tsw.db.DownLoadDAO;
import com.gw.tsw.simple.event.DownloadStatusChanged;
import com.gw.tsw.utils.DialogUtils;
import com.gw.tsw.utils.RecyclerViewNoBugLinearLayoutManager;
import com.gw.tsw.utils.clicklistener.OnItemClickListener;
import com.ixuea.android.downloader.DownloadService;
import com.ixuea.android.downloader.callback.DownloadManager;
import com.ixuea.android.downloader.domain.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Describe:已下载
 */

public class DownloadedFragment extends BaseFragment {

    private RecyclerView rv;
    private RelativeLayout no_data_layout;
    private DownloadManager downloadManager;
    private DownloadedAdapter downloadAdapter;
    /**
     * Rows last given to the adapter; both click handlers index into it by adapter position.
     */
    private List<DownloadDetailsBean> downloadBeans;

    public static DownloadedFragment newInstance() {
        Bundle args = new Bundle();
        DownloadedFragment fragment = new DownloadedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_downloaded,null);
    }

    @Override
    protected void initView() {
        super.initView();
        no_data_layout=getView().findViewById(R.id.no_data_layout);
        TextView no_data_text= (TextView) no_data_layout.findViewById(R.id.no_data_text);
        ImageView no_data_img= (ImageView) no_data_layout.findViewById(R.id.no_data_img);
        // The shared empty-state layout gets this tab's own image and text.
        no_data_img.setBackground(getResources().getDrawable(R.mipmap.img_nodownload));
        no_data_text.setText("当前没有下载作品");
        rv = (RecyclerView) getView().findViewById(R.id.rv);
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rv.setLayoutManager(layoutManager);
    }

    @Override
    protected void initData() {
        super.initData();
        EventBus.getDefault().register(this);
        downloadManager = DownloadService.getDownloadManager(getActivity().getApplicationContext());
        downloadAdapter = new DownloadedAdapter(getActivity());
        rv.setAdapter(downloadAdapter);
        downloadAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                DownloadDetailActivity.jumpTo(getActivity(),downloadBeans.get(position));
            }
        });
        downloadAdapter.setOnItemClickListener2(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, final int position) {
                // The second listener confirms with a dialog before deleting the tapped book.
                DialogUtils.showDownloadedDialog(getActivity(), "是否要删除所选书籍", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<DownloadInfo> downloadInfos2 = new ArrayList<>();
                        // Re-queried before indexing by position, so the id comes from the current
                        // status-"2" rows in the same query fetchData used.
                        downloadBeans = DownLoadDAO.INSTANCE.queryBookData(getActivity(), "2");
                        List<DownloadInfo> downloadInfos = downloadManager.findAllDownloaded();
                        // If the manager reports no downloaded entries, nothing is removed, the
                        // book row stays and the list is not refreshed.
                        if (downloadInfos != null && downloadInfos.size() > 0) {
                            for (int i = 0; i < downloadInfos.size(); i++) {
                                if (downloadInfos.get(i).getBookId().equals(downloadBeans.get(position).getId())) {
                                    downloadInfos2.add(downloadInfos.get(i));
                                }
                            }
                            // Matching entries are gathered first and removed in a second pass
                            // over that copy, so removal does not run while iterating the
                            // manager's list.
                            for (int i = 0; i < downloadInfos2.size(); i++) {
                                downloadManager.remove(downloadInfos2.get(i));
                            }
                            // The book row is deleted only after its chapter entries, and
                            // fetchData then rebuilds the list and the empty-state view.
                            DownLoadDAO.INSTANCE.deleteSelectBook(getActivity(), downloadBeans.get(position).getId());
                            fetchData();
                        }
                    }
                }, true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        fetchData();
    }

    private void fetchData(){
        // A chapter that finished while no screen listened to it (a batch that ends before the
        // 下载中 tab shows it) has no book row yet: add it the way the listeners do.
        for (DownloadInfo info : downloadManager.findAllDownloaded()) {
            boolean known = false;
            // queryBookData is called again for each entry, so a book inserted for its first
            // chapter is already known when its next chapter is checked: three chapters of one
            // unlisted book give one new row.
            for (DownloadDetailsBean book : DownLoadDAO.INSTANCE.queryBookData(getActivity())) {
                known = known || book.getId().equals(info.getBookId());
            }
            if (!known) {
                // Rows added here get status "2", so they appear in the query just below.
                DownLoadDAO.INSTANCE.insertBookData(getActivity(), info.getBookId(), info.getBookName(), info.getBookPic(), info.getAnnouncer(), info.getBookNumber(), "2");
            }
        }
        downloadBeans = DownLoadDAO.INSTANCE.queryBookData(getActivity(), "2");
        List<DownloadInfo> downloadInfos = downloadManager.findAllDownloaded();
        if (downloadInfos!=null&&downloadInfos.size()>0) {
            if (downloadInfos!=null&&downloadInfos.size()>0){
                for (int i = 0; i < downloadBeans.size(); i++) {
                    List<DownloadInfo> downloadInfos2 = new ArrayList<>();
                    //缓存列表
                    for (int j = 0; j < downloadInfos.size(); j++) {
                        if (downloadInfos.get(j).getBookId().equals(downloadBeans.get(i).getId())) {
                            downloadInfos2.add(downloadInfos.get(j));
                        }
                    }
                    // js becomes the count of downloaded entries for that book as text, for
                    // example "3" for three chapters; when the manager has no entries the stored
                    // value is left unchanged.
                    downloadBeans.get(i).setJs("" + downloadInfos2.size());
                }
            }
        }
        downloadAdapter.setData(downloadBeans);
        // The list and the empty-state layout are shown in turn, never both at once.
        if (downloadBeans!=null&&downloadBeans.size()>0){
            no_data_layout.setVisibility(View.GONE);
            rv.setVisibility(View.VISIBLE);
        }else {
            rv.setVisibility(View.GONE);
            no_data_layout.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onEventMainThread(DownloadStatusChanged event) {
        fetchData();
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
