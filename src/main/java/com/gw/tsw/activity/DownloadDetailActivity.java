/*
 * Lists the downloaded chapters of one book and lets the user play, delete or download more of
 * them. getData filters the download manager's finished tasks by book id into completeTask, then
 * feeds that list to the adapter and the count label. It closes the screen when the manager holds
 * nothing. onResume reruns it after a 500 ms pause, so changes made on the batch screens appear on
 * return. onLoadData2Remote fills the header from the bean and asks the server for the book's
 * total episode count. Adapter positions are used as indexes into completeTask.
 */
package com.gw.tsw.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gw.tsw.R;
import com.gw.tsw.adapter.DownDetailLoadedAdapter;
import com.gw.tsw.basic.BaseActivity;
import com.gw.tsw.basic.BaseApplication;
import com.gw.tsw.bean.DownloadBean;
import com.gw.tsw.bean.DownloadDetailsBean;
import com.gw.tsw.bean.ReadDetailBean;
import com.gw.tsw.db.DownLoadDAO;
import com.gw.tsw.simple.db.DBController;
import com.gw.tsw.simple.domain.MyBusinessInfLocal;
import com.gw.tsw.simple.util.FileUtil;
import com.gw.tsw.utils.AppUtils;
import com.gw.tsw.utils.DialogUtils;
import com.gw.tsw.utils.PrefUtilsData;
import com.gw.tsw.utils.RandomUntil;
import com.gw.tsw.utils.clicklistener.OnItemClickListener;
import com.gw.tsw.utils.netapi.OnRequestResultForCommon;
import com.gw.tsw.utils.netapi.RestApi;
import com.ixuea.android.downloader.DownloadService;
import com.ixuea.android.downloader.callback.DownloadManager;
import com.ixuea.android.downloader.domain.DownloadInfo;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DownloadDetailActivity extends BaseActivity implements View.OnClickListener {

    private DownDetailLoadedAdapter downLoadingAdapter;
    /**
     * Rebuilt in place by getData and by the delete confirmation. The same list object goes to the
     * adapter and to BatchDeletionActivity.
     */
    List<DownloadInfo> completeTask = new ArrayList<>();
    private DownloadManager downloadManager;
    /**
     * Static and set by jumpTo, so every instance shows the last bean passed. getData and
     * onLoadData2Remote skip work when it is null, and so do the click handlers.
     */
    private static DownloadDetailsBean mDetailsBeanList;
    private ImageView home_jp_img;
    private TextView tv_name;
    private TextView tv_author;
    private TextView tv_bfl;
    private TextView tv_jiNum;
    private String userId;
    private String name;



    /**
     * Later reads of the book come from this static field, not from the intent.
     */
    public static void jumpTo(Context mContext, DownloadDetailsBean bean) {
        AppUtils.open(mContext, DownloadDetailActivity.class);
        mDetailsBeanList = bean;
    }


    @Override
    public int setLayoutResource() {
        return R.layout.activity_download_detail;
    }

    @Override
    protected void onInitView() {
        setDefaultTitle("下载详情");

        RecyclerView recyclerView = bindView(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        // 获取下载任务实例
        downloadManager = DownloadService.getDownloadManager(getApplicationContext());
        downLoadingAdapter = new DownDetailLoadedAdapter(this);
        recyclerView.setAdapter(downLoadingAdapter);


        downLoadingAdapter.setOnItemClickListener(new OnItemClickListener() {
            // Kept across clicks. If the lookup finds no record or throws, the name from the
            // previous click is passed to the player, or null on the first click.
            String load_name;

            @Override
            public void onItemClick(View v, int position) {
                if (mDetailsBeanList == null) {
                    return;
                }
                try {
                    // The chapter's uri is the key for the local record that holds its display
                    // name.
                    MyBusinessInfLocal myInfLocals = DBController.getInstance(DownloadDetailActivity.this).findMyDownloadInfoById(completeTask.get(position).getUri());
                    if (myInfLocals!=null){
                        load_name = myInfLocals.getName();
                    }
                } catch (SQLException throwables) {
                    throwables.printStackTrace();
                }
                Intent intent = new Intent(DownloadDetailActivity.this, PlayerActivity.class);
                intent.putExtra("isnoshowmobile", "1");
                intent.putExtra("bookId", completeTask.get(position).getBookId());
                intent.putExtra("playchaptername", load_name);
                intent.putExtra("pic",mDetailsBeanList.getUrl());
                intent.putExtra("bookname",mDetailsBeanList.getName());
                startActivity(intent);
            }
        });
        downLoadingAdapter.setOnItemClickListener2(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                DialogUtils.showDownloadedDialog(DownloadDetailActivity.this, "是否要删除所选章节", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On confirm, the list is rebuilt from the manager before removal. So
                        // position must still point at the same chapter in this fresh, filtered
                        // order; a position past the rebuilt size throws.
                        completeTask.clear();
                        List<DownloadInfo> mDownList = downloadManager.findAllDownloaded();
                        if (mDownList != null && mDownList.size() > 0) {
                            for (int i = 0; i < mDownList.size(); i++) {
                                if (mDownList.get(i).getBookId().equals(mDetailsBeanList.getId())) {
                                    completeTask.add(mDownList.get(i));
                                }
                            }

                            downloadManager.remove(completeTask.get(position));
                            SystemClock.sleep(500);
                            getData();
                            // getData finishes only when the manager holds no finished tasks for
                            // any book. This check covers the other case: other books still have
                            // downloads, but none are left for this one. Example: deleting this
                            // book's last chapter leaves completeTask empty, so the book record is
                            // deleted and the screen closes.
                            if (completeTask.size() <= 0) {
                                DownLoadDAO.INSTANCE.deleteSelectBook(DownloadDetailActivity.this, mDetailsBeanList.getId());
                                finish();
                            }
                        }


                    }
                }, true);
            }
        });


        home_jp_img = bindView(R.id.home_jp_img);
        tv_name = bindView(R.id.tv_name);
        tv_author = bindView(R.id.tv_author);
        tv_bfl = bindView(R.id.tv_bfl);
        tv_jiNum = bindView(R.id.tv_jiNum);
        TextView tv_load = bindView(R.id.lin_load);
        tv_load.setOnClickListener(this);
        TextView tv_del = bindView(R.id.tv_del);
        tv_del.setOnClickListener(this);


    }

    @Override
    protected void onLoadData2Remote() {
        // Without a bean nothing loads, and the header keeps its layout defaults.
        if (mDetailsBeanList != null) {
            getjishu(mDetailsBeanList.getId());

            String img = mDetailsBeanList.getUrl();
            Glide.with(this).load(img).into(home_jp_img);
            tv_name.setText(mDetailsBeanList.getName());
            tv_author.setText(mDetailsBeanList.getAuthor());

        }


    }

    @Override
    public void onClick(View v) {
        if (mDetailsBeanList == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.lin_load:
                Intent intent = new Intent(this, BatchDownloadActivity.class);
                intent.putExtra("bookId", mDetailsBeanList.getId());
                intent.putExtra("bookName", mDetailsBeanList.getName());
                intent.putExtra("bookPic", mDetailsBeanList.getUrl());
                intent.putExtra("bookAuthor", mDetailsBeanList.getAuthor());
                // The episode count comes from the bean's js value; bookProfile is always sent
                // empty.
                intent.putExtra("bookNumber", mDetailsBeanList.getJs());
                intent.putExtra("bookProfile","");
                startActivity(intent);
                break;
            case R.id.tv_del:
                List<DownloadBean> list = new ArrayList<>();
                list.clear();
                // Builds one DownloadBean per finished chapter, in completeTask order, holding id,
                // name, uri, formatted size and time as a string.
                for (int i = 0; i < completeTask.size(); i++) {
                    DownloadBean bean = new DownloadBean();
                    bean.setId(completeTask.get(i).getBookId());
                    try {
                        MyBusinessInfLocal myInfLocal = DBController.getInstance(getApplicationContext()).findMyDownloadInfoById(completeTask.get(i).getUri());
                        if (myInfLocal!=null){
                            // name is an instance field, so a chapter with no local record takes
                            // the name left by the previous chapter or an earlier tap.
                            name = myInfLocal.getName();
                        }
                    } catch (SQLException throwables) {
                        throwables.printStackTrace();
                    }
                    bean.setName(name);
                    bean.setUrl(completeTask.get(i).getUri());
                    bean.setChar_size(""+ FileUtil.formatFileSize(completeTask.get(i).getSize()));
                    bean.setChar_time(""+ completeTask.get(i).getTime());
                    list.add(bean);
                }
                Intent intent2 = new Intent(this, BatchDeletionActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bookData", mDetailsBeanList);
                // The casts hold because completeTask and list are ArrayLists. The receiver gets
                // the book, the raw tasks and the display beans under three keys.
                bundle.putSerializable("charData2", (Serializable) completeTask);
                bundle.putSerializable("data", (Serializable) list);
                intent2.putExtras(bundle);
                startActivity(intent2);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Waits 500 ms on the calling thread before refreshing, the same pause used after a single
        // delete.
        SystemClock.sleep(500);
        getData();
    }

    public void getData() {
        if (mDetailsBeanList == null) {
            return;
        }
        // Cleared first so repeated calls do not duplicate entries.
        completeTask.clear();
        List<DownloadInfo> mDownList = downloadManager.findAllDownloaded();


        // Example: the manager holds chapters of books A and B, and the bean is A, so only A's
        // chapters are kept. If the manager holds none at all, the book record is deleted and
        // finish is called, and the adapter and label still receive the empty list.
        if (mDownList != null && mDownList.size() > 0) {
            for (int i = 0; i < mDownList.size(); i++) {
                if (mDownList.get(i).getBookId().equals(mDetailsBeanList.getId())) {
                    completeTask.add(mDownList.get(i));
                }
            }
        } else {
            DownLoadDAO.INSTANCE.deleteSelectBook(DownloadDetailActivity.this, mDetailsBeanList.getId());
            finish();
        }
        downLoadingAdapter.setData(completeTask);

        // This counts locally finished chapters, while tv_bfl shows the total reported by the
        // server.
        tv_jiNum.setText("共下载 " + completeTask.size() + "集");
    }

    private void getjishu(String bookId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("bookid", bookId);

        // The username is the logged-in user if there is one. Otherwise it is a guest id kept
        // under "Ls_Name" in the "Sp_Ls_Name" preferences, created on first use as
        // RandomUntil.getRandom(11) and saved so later requests reuse it.
        if (TextUtils.isEmpty(PrefUtilsData.getUser())) {
            SharedPreferences sp_Ls_Name = BaseApplication.getApp().getSharedPreferences("Sp_Ls_Name", Context.MODE_PRIVATE);
            String ls_name = sp_Ls_Name.getString("Ls_Name", "");
            if (TextUtils.isEmpty(ls_name)) {
                userId = RandomUntil.getRandom(11);
                SharedPreferences sp_Ls_Name2 = BaseApplication.getApp().getSharedPreferences("Sp_Ls_Name", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sp_Ls_Name2.edit();
                edit.putString("Ls_Name", userId);
                edit.apply();
            } else {
                userId = ls_name;
            }
        } else {
            userId = PrefUtilsData.getUser();
        }
        jsonObject.addProperty("username", userId);

        // Only success changes the screen: the response is parsed as ReadDetailBean and its
        // booknumber is shown in tv_bfl with the 集 suffix. The fail and no-network callbacks only
        // run the base handling.
        RestApi.getInstance().post("/bookdetails_test.php", jsonObject.toString(), new OnRequestResultForCommon() {

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                Gson mGson = new Gson();
                ReadDetailBean mReadDetailBean = mGson.fromJson(data, ReadDetailBean.class);
                tv_bfl.setText(mReadDetailBean.getData().getBookdetails().getBooknumber() + "集");
            }

            @Override
            public void onFail() {
                super.onFail();
            }

            @Override
            public void netUnlink() {
                super.netUnlink();
            }
        });
    }


}
