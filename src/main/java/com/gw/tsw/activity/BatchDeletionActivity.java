/*
 * Lets the user tick cached chapters of one book and delete them from the downloader. The intent
 * supplies the book header, the row list of DownloadBean (each with a flag and a size string) and
 * a DownloadInfo list indexed by the same positions, so the two lists must stay parallel. Row
 * callbacks and the two select-all views keep delect_list, the running size mSize, the
 * all-selected flag mFlag and the check box in step, and the summary text is rebuilt after each
 * change. Delete asks for confirmation, removes each queued DownloadInfo from the DownloadManager
 * and closes the screen.
 */
package com.gw.tsw.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gw.tsw.R;
import com.gw.tsw.adapter.BatchDeletionAdapter;
import com.gw.tsw.basic.BaseActivity;
import com.gw.tsw.bean.DownloadBean;
import com.gw.tsw.bean.DownloadDetailsBean;
import com.gw.tsw.utils.AppUtils;
import com.gw.tsw.utils.DialogUtils;
import com.gw.tsw.utils.clicklistener.ItemClickListener;
import com.gw.tsw.utils.toast.ToastUtils;
import com.ixuea.android.downloader.DownloadService;
import com.ixuea.android.downloader.callback.DownloadManager;
import com.ixuea.android.downloader.domain.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存 批量删除
 */

public class BatchDeletionActivity extends BaseActivity implements View.OnClickListener {

    private ImageView home_jp_img;
    private TextView tv_name, storeText, tv_juds, tv_author;
    private TextView tv_bfl, tv_js, tv_delect;
    private CheckBox totalCheck;
    private BatchDeletionAdapter batchDeletionAdapter;
    private List<DownloadBean> downloadBeans;
    private List<DownloadInfo> charData2;
    private DownloadManager downloadManager;
    /**
     * Set in each row callback: true when at least one row's flag is false.
     */
    private boolean mFlag_dg = false;
    /**
     * DownloadInfo entries queued for removal; select-all fills it with every element of
     * charData2.
     */
    private List<DownloadInfo> delect_list = new ArrayList<>();

    @Override
    public int setLayoutResource() {
        return R.layout.activity_batch_deletion;
    }

    @Override
    protected void onInitView() {
        if (Build.VERSION.SDK_INT < 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        home_jp_img = bindView(R.id.home_jp_img);
        tv_name = bindView(R.id.tv_name);
        tv_juds = bindView(R.id.tv_juds);
        tv_author = bindView(R.id.tv_author);
        storeText = bindView(R.id.storeText);
        tv_bfl = bindView(R.id.tv_bfl);
        tv_js = bindView(R.id.tv_js);
        tv_delect = bindView(R.id.tv_delect);
        totalCheck = bindView(R.id.totalCheck);
        RecyclerView recyclerView = bindView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        batchDeletionAdapter = new BatchDeletionAdapter(this);
        recyclerView.setAdapter(batchDeletionAdapter);
        totalCheck.setOnClickListener(this);
        tv_delect.setOnClickListener(this);
        storeText.setOnClickListener(this);
        bindView(R.id.iv_left_back).setOnClickListener(this);
    }

    /**
     * True when every row is selected; select-all flips it and each row callback recomputes it.
     */
    private boolean mFlag = false;
    /**
     * Selected size in MB; row callbacks add or subtract one row's size, while select-all
     * recomputes it from zero.
     */
    private double mSize = 0.00;
    @Override
    protected void onLoadData2Remote() {
        initInAnim();
        downloadManager = DownloadService.getDownloadManager(this);
        DownloadDetailsBean bookData = (DownloadDetailsBean) getIntent().getSerializableExtra("bookData");
        downloadBeans = (List<DownloadBean>) getIntent().getSerializableExtra("data");
        charData2 = (List<DownloadInfo>) getIntent().getSerializableExtra("charData2");
        String url = bookData.getUrl();
        Glide.with(this).load(url).into(home_jp_img);
        tv_name.setText(bookData.getName());
        tv_author.setText(bookData.getAuthor());
        tv_bfl.setText(downloadBeans.size() + "集");
        tv_js.setText("共" + downloadBeans.size() + "集");
        batchDeletionAdapter.setPages(downloadBeans);
        batchDeletionAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, boolean isSelect) {
                // Reads the row flags as they stand when the callback runs and stops at the first
                // unset one, so the check box is ticked only when no row is left unselected.
                for (int i = 0; i < downloadBeans.size(); i++) {
                    if (!downloadBeans.get(i).isFlag()) {
                        mFlag_dg = true;
                        break;
                    }else{
                        mFlag_dg=false;
                    }
                }
                if(mFlag_dg){
                    totalCheck.setChecked(false);
                }else{
                    totalCheck.setChecked(true);
                }
                mFlag = !mFlag_dg;

                if(isSelect){
                    delect_list.add(charData2.get(position));
                    // The size string loses its last two characters before parsing, so it must end
                    // in a two-character unit: "12.5MB" becomes 12.5.
                    String char_size = downloadBeans.get(position).getChar_size().substring(0, downloadBeans.get(position).getChar_size().length() - 2);
                    mSize = AppUtils.add(mSize,Double.valueOf(char_size));
                }else{
                    for (int j = 0; j < delect_list.size(); j++) {
                        // Deselection matches the row's url against each queued entry's uri rather
                        // than by position, and subtracts that row's size for each match.
                        if(downloadBeans.get(position).getUrl().equals(delect_list.get(j).getUri())){
                            delect_list.remove(j);
                            mSize = AppUtils.sub(mSize,Double.valueOf(downloadBeans.get(position).getChar_size().substring(0, downloadBeans.get(position).getChar_size().length() - 2)));
                        }
                    }
                }
                batchDeletionAdapter.notifyDataSetChanged();
                // The count comes from delect_list and the total from mSize.
                tv_juds.setText("已选" + delect_list.size() + "条, 共" + mSize + "MB");
            }
        });


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.totalCheck:
                // Select-all resets the total, flips mFlag, then either empties the queue or fills
                // it with every DownloadInfo, and every row's flag follows mFlag. Sizes are summed
                // over all rows either way, so rows of "2.0MB" and "3.5MB" show 5.5MB when
                // selected, and the deselect branch below zeroes mSize again.
                mSize = 0.00;
                if (mFlag) {
                    mFlag = false;
                    delect_list.clear();
                } else {
                    mFlag = true;
                    delect_list.clear();
                    delect_list.addAll(charData2);
                }
                totalCheck.setChecked(mFlag);
                for (int i = 0; i < downloadBeans.size(); i++) {
                    downloadBeans.get(i).setFlag(mFlag);
                    String char_size = downloadBeans.get(i).getChar_size().substring(0, downloadBeans.get(i).getChar_size().length() - 2);
                    mSize = AppUtils.add(mSize,Double.valueOf(char_size));
                }
                batchDeletionAdapter.notifyDataSetChanged();

                if (mFlag) {
                    tv_juds.setText("已选" + delect_list.size() + "条, 共" + mSize + "MB");
                } else {
                    mSize=0.00;
                    tv_juds.setText("已选0条, 共0MB");
                }
                break;
            case R.id.storeText:
                // Same toggle as the check box, so tapping this text acts like tapping totalCheck.
                mSize = 0.00;
                if (mFlag) {
                    mFlag = false;
                    delect_list.clear();
                } else {
                    mFlag = true;
                    delect_list.clear();
                    delect_list.addAll(charData2);
                }
                totalCheck.setChecked(mFlag);
                for (int i = 0; i < downloadBeans.size(); i++) {
                    downloadBeans.get(i).setFlag(mFlag);
                    String char_size = downloadBeans.get(i).getChar_size().substring(0, downloadBeans.get(i).getChar_size().length() - 2);
                    mSize = AppUtils.add(mSize,Double.valueOf(char_size));
                }
                batchDeletionAdapter.notifyDataSetChanged();

                if (mFlag) {
                    tv_juds.setText("已选" + delect_list.size() + "条, 共" + mSize + "MB");
                } else {
                    mSize=0.00;
                    tv_juds.setText("已选0条, 共0MB");
                }
                break;
            case R.id.iv_left_back:
                finish();
                break;
            case R.id.tv_delect:
                // Taps within 1000 ms of the last accepted one are ignored; lastClickTime starts
                // at 0, so the first tap always passes.
                if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();

                if (delect_list != null && delect_list.size() > 0) {
                    DialogUtils.showDownloadedDialog(this, "是否要删除所选章节", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            for (int i = 0; i < delect_list.size(); i++) {
                                // Each queued entry is handed to DownloadManager.remove before the
                                // screen closes.
                                downloadManager.remove(delect_list.get(i));
                            }
                            finish();
                        }
                    }, true);
                } else {
                    ToastUtils.popUpToast("请选择需要删除的章节");
                }

                break;
        }
    }

    private long lastClickTime = 0;
    private static final int FAST_CLICK_DELAY_TIME = 1000;// 快速点击间隔

    /**
     * initOutAnim runs after super.finish(), pairing with initInAnim called at load; the back
     * arrow and the delete confirmation both close through here.
     */
    @Override
    public void finish() {
        super.finish();
        initOutAnim();
    }
}
