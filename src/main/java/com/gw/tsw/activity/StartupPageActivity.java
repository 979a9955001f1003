/*
 * Runs the splash screen and decides when to leave it. onLoadData2Remote reports the last play
 * record for the stored book, picks a background by screen aspect ratio, and starts three
 * presenter requests. Tpsuc keeps the splash ad data, hides the no-network layout and calls
 * getData, whose result getDataSuc handles. On first run, getDataSuc sets the agreement flag and
 * shows DialogXyActivity. Otherwise it schedules MainActivity through a 3-second Timer. getErrNet
 * shows a retry layout whose taps repeat the three requests. onRequestPermissionsResult repeats
 * the agreement logic when permission is granted and may open the splash ad when it is denied.
 */
package com.gw.tsw.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gw.tsw.MainActivity;
import com.gw.tsw.R;
import com.gw.tsw.basic.BaseActivity;
import com.gw.tsw.bean.HomeBean;
import com.gw.tsw.bean.KpBean;
import com.gw.tsw.bean.PlayLastBean;
import com.gw.tsw.db.PlayerLastDAO;
import com.gw.tsw.presenter.startuppage.StartUpPageConstact;
import com.gw.tsw.presenter.startuppage.StartUpPagePresenter;
import com.gw.tsw.utils.AppUtils;
import com.gw.tsw.utils.FileDownloader;
import com.gw.tsw.utils.PrefUtilsData;
import com.gw.tsw.utils.WindowUtils;
import com.gw.tsw.utils.date.FileUtils;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 开屏页面
 */

public class StartupPageActivity extends BaseActivity<StartUpPagePresenter> implements StartUpPageConstact.View {

    private ImageView img_start;
    /**
     * ishide and guanggaotype are assigned in getDataSuc, and have_Net is read there from
     * preferences, with false as the default.
     */
    private boolean ishide;
    private boolean have_Net;
    /**
     * Replaced on each goMainActivity call, so onDestroy can cancel only the most recent timer.
     */
    private Timer timer ;
    private String guanggaotype;
    /**
     * Set by Tpsuc, and null until that callback runs.
     */
    private KpBean mKpImag;
    private RelativeLayout no_net_layout;


    @Override
    public int setLayoutResource() {
        return R.layout.activity_startup_page;
    }

    @Override
    protected void onInitView() {
        no_net_layout = bindView(R.id.no_net_layout);
        TextView tv_txt = bindView(R.id.tv_btn);
        img_start = bindView(R.id.img_start);
        // The retry text and the whole no-network layout send the same three requests as
        // onLoadData2Remote.
        tv_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getTpData();
                mPresenter.getFxUrl();
                mPresenter.getTimeata();
            }
        });
        no_net_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getTpData();
                mPresenter.getFxUrl();
                mPresenter.getTimeata();
            }
        });
    }

    @Override
    protected void onLoadData2Remote() {
        String phone;
        // The logged-in user is used when present. Otherwise the "Ls_Name" preference is used, and
        // an empty string if that is missing too.
        if (TextUtils.isEmpty(PrefUtilsData.getUser())) {
            SharedPreferences spLsName = getSharedPreferences("Sp_Ls_Name", MODE_PRIVATE);
            phone = spLsName.getString("Ls_Name", "");
        } else {
            phone = PrefUtilsData.getUser();
        }

        SharedPreferences sp = getSharedPreferences("sp_name", MODE_PRIVATE);
        String mBookId = sp.getString("mBookId", "200026");
        // The last element of the query result is treated as the latest play record. For a list of
        // 3 rows, index 2 is reported.
        List<PlayLastBean> PlayerBean = PlayerLastDAO.INSTANCE.queryBooksChapter(this, mBookId);
        if(PlayerBean!=null && PlayerBean.size()>0) {
            AppUtils.addLately(PlayerBean.get(PlayerBean.size() - 1).getBookname(), PlayerBean.get(PlayerBean.size() - 1).getBookunb(), PlayerBean.get(PlayerBean.size() - 1).getBookid(), phone, PlayerBean.get(PlayerBean.size() - 1).getChaptername(), PlayerBean.get(PlayerBean.size() - 1).getCurpos());
        }
        // The background is chosen before the requests start, so it shows while the screen waits
        // for the responses.
        switchBgPicture(img_start);
        mPresenter.getTpData();
        mPresenter.getFxUrl();
        mPresenter.getTimeata();


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 10111 is handled, and all other permission results are ignored.
        if (requestCode == 10111) {
            // An empty permissions array, which Android returns when the request is interrupted,
            // takes the granted branch, and the || keeps grantResults[0] from being read. A value
            // of 0 is PackageManager.PERMISSION_GRANTED.
            if (permissions.length == 0 || grantResults[0] == 0) {
                SharedPreferences sp_name_xy = getSharedPreferences("Sp_name_xy", MODE_PRIVATE);
                boolean name_xy = sp_name_xy.getBoolean("name_xy", false);
                // The flag is set to true before the agreement screen opens, and the reject
                // listener sets it back to false, so a user who rejects sees the agreement again
                // on the next launch.
                if (!name_xy) {
                    SharedPreferences.Editor spNameXy = getSharedPreferences("Sp_name_xy", MODE_PRIVATE).edit();
                    spNameXy.putBoolean("name_xy", true);
                    spNameXy.apply();
                    DialogXyActivity.start(StartupPageActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Either value of have_Net leads to goMainActivity.
                            if (have_Net) {
                                goMainActivity();
                            } else {
                                goMainActivity();
                            }

                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SharedPreferences.Editor spNameXy = getSharedPreferences("Sp_name_xy", MODE_PRIVATE).edit();
                            spNameXy.putBoolean("name_xy", false);
                            spNameXy.apply();
                            StartupPageActivity.this.finish();


                        }
                    });

                } else {
                    if (have_Net) {
                        goMainActivity();
                    } else {
                        goMainActivity();
                    }
                }
            } else {
                if (have_Net) {
                    // MainActivity opens when Tpsuc has not set mKpImag. With network, MainActivity
                    // opens when splashjumpurl0 is empty, and the splash ad otherwise.
                    if (mKpImag == null || TextUtils.isEmpty(mKpImag.getSplashjumpurl0())) {
                        goMainActivity();
                    } else {
                        // KpBean is passed as an Intent extra, which requires it to be
                        // Serializable or Parcelable. This activity finishes at once instead of
                        // waiting for a timer.
                        startActivity(new Intent(this, OtherAdvertisementsActivity.class).putExtra("mKp", mKpImag));
                        finish();
                    }
                } else {
                    goMainActivity();
                }

            }
        }
    }

    /**
     * 在代码中设置背景图
     *
     * @param imageView
     */
    private void switchBgPicture(ImageView imageView) {
        //屏幕高度
        Log.e("wyw", (double) WindowUtils.getScreenHeight(this) + "--------  " + (double) WindowUtils.getScreenWidth(this));
        Log.e("wyw", "--------  " + (double) WindowUtils.getScreenHeight(this) / WindowUtils.getScreenWidth(this));

        // Example: 2340/1080 ≈ 2.17 is at least 1.78 and gets img_start. 1920/1080 ≈ 1.778 is just
        // below 1.78 and gets img_start2.
        double hh = (double) WindowUtils.getScreenHeight(this) / (double) WindowUtils.getScreenWidth(this);
        if (hh >= 1.78) {
            imageView.setBackgroundResource(R.mipmap.img_start);
        } else {
            imageView.setBackgroundResource(R.mipmap.img_start2);
        }
    }


    @Override
    protected boolean getFitsSystemWindows() {
        return false;
    }

    /**
     * Each call creates a new Timer. The task runs on the Timer's own thread after 3000 ms, starts
     * MainActivity and finishes this activity, and then cancels the timer so its thread can end.
     */
    private void goMainActivity() {
        timer= new Timer();
        TimerTask task = new TimerTask(){
            @Override
            public void run() {
                startActivity(new Intent(StartupPageActivity.this, MainActivity.class));
                StartupPageActivity.this.finish();
                timer.cancel();
            }
        };
        timer.schedule(task, 3000);
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops a pending MainActivity launch if the splash is destroyed before
        // its 3 seconds have passed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected StartUpPagePresenter onInitLogicImpl() {
        return new StartUpPagePresenter();
    }

    @Override
    public void getDataSuc(final String isHide, String guanggaotype) {
        this.guanggaotype = guanggaotype;
        // Only the exact string "true" sets ishide, and any other value clears it.
        if(isHide.equals("true")) {
            ishide = true;
        }  else{
            ishide = false;
        }
        SharedPreferences sp_net = getSharedPreferences("Sp_Net", MODE_PRIVATE);
        // The network flag comes from the "Sp_Net" preferences and not from the response, and it
        // defaults to false.
        have_Net = sp_net.getBoolean("havenet", false);

        SharedPreferences sp_name_xy = getSharedPreferences("Sp_name_xy", MODE_PRIVATE);
        boolean name_xy = sp_name_xy.getBoolean("name_xy", false);
        // This is the same first-run agreement flow as in onRequestPermissionsResult, using the
        // same "Sp_name_xy" flag.
        if (!name_xy) {
            SharedPreferences.Editor spNameXy = getSharedPreferences("Sp_name_xy", MODE_PRIVATE).edit();
            spNameXy.putBoolean("name_xy", true);
            spNameXy.apply();
            DialogXyActivity.start(StartupPageActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (have_Net) {
                        goMainActivity();
                    } else {
                        goMainActivity();
                    }

                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPreferences.Editor spNameXy = getSharedPreferences("Sp_name_xy", MODE_PRIVATE).edit();
                    spNameXy.putBoolean("name_xy", false);
                    spNameXy.apply();
                    StartupPageActivity.this.finish();


                }
            });


        } else {
            if (have_Net) {
                goMainActivity();
            } else {
                goMainActivity();
            }
        }
    }

    @Override
    public void getDataHomeSuc(HomeBean homeBean) {
        // The photo cache directory and its contents are deleted before the new banner images are
        // downloaded.
        File photoCacheDir = FileUtils.getPhotoCacheDir();
        if (photoCacheDir != null && photoCacheDir.getPath() != null) {
            deleteDirectory(photoCacheDir.getPath());
        }

        // One download starts per banner, and each file is named after the banner's book id. Two
        // banners with the same book id write to the same path.
        for (int i = 0; i < homeBean.getData().getBanners().getBannerarray().size(); i++) {
            downloadPicture(homeBean.getData().getBanners().getBannerarray().get(i).getImageurl(), homeBean.getData().getBanners().getBannerarray().get(i).getBookid());
        }
    }

    @Override
    public void getErrNet() {
        no_net_layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void Tpsuc(KpBean kpBean) {
        // getData is requested only after the splash ad data arrives, so getDataSuc, and the
        // navigation it starts, follow Tpsuc.
        mPresenter.getData();
        no_net_layout.setVisibility(View.GONE);
        mKpImag = kpBean;
    }

    private void downloadPicture(String url, String name) {
        File photoFile = FileUtils.getPhotoCacheDir();
        String pathname = new File(photoFile, name).getPath();
        // Every callback is empty, so download results and progress are ignored, and a failed
        // banner download leaves no trace here.
        new FileDownloader.DownloadTask(url, null, pathname, null, true, new FileDownloader.DownloadCallbacks() {
            @Override
            public void onPostDownload() {

            }

            @Override
            public void onDownloadSuccess() {

            }

            @Override
            public void onDownloadErr() {

            }

            @Override
            public void onDownloadCancelled() {

            }

            @Override
            public void onProgressUpdate(int percentage) {

            }
        }).start();
    }


    /**
     * 删除目录及目录下的文件
     *
     * @param dir 要删除的目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    private boolean deleteDirectory(String dir) {
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!dir.endsWith(File.separator))
            dir = dir + File.separator;
        // A trailing separator has already been appended. For example, "/cache/photo" becomes
        // "/cache/photo/".
        File dirFile = new File(dir);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if ((!dirFile.exists()) || (!dirFile.isDirectory())) {
            return false;
        }
        // flag records the result of the last child deletion, and the loop stops at the first
        // failure.
        boolean flag = true;
        // 删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        // listFiles returns null on an I/O error, and in that case the method goes straight to
        // deleting the directory itself.
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                //删除子文件
                if (files[i].isFile()) {
                    flag = deleteSingleFile(files[i].getAbsolutePath());
                    if (!flag) break;
                }
                //删除子目录
                else if (files[i].isDirectory()) {
                    // Subdirectories are emptied and removed recursively before the parent is
                    // removed.
                    flag = deleteDirectory(files[i].getAbsolutePath());
                    if (!flag) break;
                }
            }
        }
        // The current directory is deleted only when every child deletion before it succeeded,
        // because File.delete cannot remove a directory that still has entries.
        if (!flag) return false;

        //删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns false when the path is missing or is not a regular file, and otherwise returns the
     * result of File.delete.
     */
    private boolean deleteSingleFile(String filePath) {
        File file = new File(filePath);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
