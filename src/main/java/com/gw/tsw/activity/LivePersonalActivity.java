/*
 * Shows a live-streaming user's profile page and lets the viewer pick a new image. The user id
 * comes from the "userId" intent extra and drives two presenter requests, one for the profile and
 * one for follow status; the profile result fills the avatar, nickname and sex icon. The image
 * sheet offers camera or gallery. A camera photo is written to a temp file exposed through
 * FileProvider, and a gallery pick is resolved to a file path through MediaStore. Both then pass
 * through Luban compression before being uploaded. The page also opens profile editing and the
 * follow and fan lists.
 */
package com.gw.tsw.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.gw.tsw.R;
import com.gw.tsw.basic.BaseActivity;
import com.gw.tsw.bean.LivePersonBean;
import com.gw.tsw.presenter.live.LivePersonalConstact;
import com.gw.tsw.presenter.live.LivePersonalPresenter;
import com.gw.tsw.utils.DialogUtils;
import com.gw.tsw.utils.MediaFile;
import com.gw.tsw.utils.PrefUtilsData;
import com.gw.tsw.utils.toast.ToastUtils;
import com.gw.tsw.view.RoundImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 直播个人主页
 */
public class LivePersonalActivity extends BaseActivity<LivePersonalPresenter> implements LivePersonalConstact.View, View.OnClickListener {
    private ImageView img_scbj;
    private RoundImageView img_head;
    private RelativeLayout re_guanzhu;
    private ImageView img;
    private TextView tv_ljbf;
    private TextView tv_bjzl;
    private Dialog dateDialog_img;
    private TextView tv_name;
    private ImageView img_sex;
    private TextView tv_yhdj;
    private RelativeLayout re_yhdj;
    private ImageView img_zbsf;
    private TextView tv_zbsf;
    private RelativeLayout re_zbdj;
    private TextView tv_zbdj;
    private TextView tv_gznum;
    private TextView tv_fsnum;
    private TextView tv_gxqm;
    private LinearLayout bottomView2;
    private String mUserId;
    /**
     * Must match the authority of a FileProvider registered for the app, or getUriForFile throws
     * IllegalArgumentException.
     */
    private final String FILE_PROVIDER_AUTHORITY = "com.gw.tsw.fileProvider";
    /**
     * Request codes that tell onActivityResult whether the result came from the camera or the
     * gallery.
     */
    private final int TAKE_PICTURE = 1;
    private final int CHOOSE_PICTURE = 0;
    /**
     * Camera output URI set in takePhoto and read back in onActivityResult, so takePhoto must run
     * before a TAKE_PICTURE result is handled.
     */
    private Uri mPhotoUri;
    private Uri data1;
    /**
     * Temp file the camera writes into; this file, not the URI, is what gets compressed after
     * capture.
     */
    private File imageFile;

    @Override
    protected void onInitView() {
        // Passing false requests layout under the status bar with stable insets, matching
        // getFitsSystemWindows returning false.
        setAndroidNativeLightStatusBar(this, false);

        img_scbj = (ImageView) bindView(R.id.img_scbj);
        img_head = (RoundImageView) bindView(R.id.img_head);
        re_guanzhu = (RelativeLayout) bindView(R.id.re_guanzhu);
        img = (ImageView) bindView(R.id.img);
        tv_ljbf = (TextView) bindView(R.id.tv_ljbf);
        tv_bjzl = (TextView) bindView(R.id.tv_bjzl);
        tv_name = (TextView) bindView(R.id.tv_name);
        img_sex = (ImageView) bindView(R.id.img_sex);
        tv_yhdj = (TextView) bindView(R.id.tv_yhdj);
        re_yhdj = (RelativeLayout) bindView(R.id.re_yhdj);
        img_zbsf = (ImageView) bindView(R.id.img_zbsf);
        tv_zbsf = (TextView) bindView(R.id.tv_zbsf);
        re_zbdj = (RelativeLayout) bindView(R.id.re_zbdj);
        tv_zbdj = (TextView) bindView(R.id.tv_zbdj);
        tv_gznum = (TextView) bindView(R.id.tv_gznum);
        tv_fsnum = (TextView) bindView(R.id.tv_fsnum);
        tv_gxqm = (TextView) bindView(R.id.tv_gxqm);
        bindView(R.id.img_back).setOnClickListener(this);
        img_scbj.setOnClickListener(this);
        re_guanzhu.setOnClickListener(this);
        tv_bjzl.setOnClickListener(this);
        tv_gznum.setOnClickListener(this);
        tv_fsnum.setOnClickListener(this);
        bindView(R.id.tv_gznumx).setOnClickListener(this);
        bindView(R.id.tv_fsnumx).setOnClickListener(this);


        // Inflated once with no parent and reused as the dialog content each time the sheet opens.
        // Its three buttons route to this activity's onClick.
        bottomView2 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_select_img, null);
        TextView tv_pz = bottomView2.findViewById(R.id.tv_pz);
        tv_pz.setOnClickListener(this);
        TextView tv_xc = bottomView2.findViewById(R.id.tv_xc);
        tv_xc.setOnClickListener(this);
        TextView tv_back2 = (TextView) bottomView2.findViewById(R.id.tv_back2);
        tv_back2.setOnClickListener(this);
    }

    @Override
    protected void onLoadData2Remote() {
        // The same user id is used for the profile request and for the follow-status check against
        // the logged-in user.
        mUserId = getIntent().getStringExtra("userId");
        mPresenter.cashout(mUserId);
        mPresenter.IsGuanzhu(PrefUtilsData.getUser(), mUserId);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected LivePersonalPresenter onInitLogicImpl() {
        return new LivePersonalPresenter();
    }

    @Override
    public int setLayoutResource() {
        return R.layout.activity_live_personal;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_scbj:
                // The returned dialog is kept so the sheet's cancel, camera and gallery handlers
                // can dismiss it.
                dateDialog_img = DialogUtils.showSDialog(this, dateDialog_img, bottomView2);
                break;
            case R.id.re_guanzhu://关注
                ToastUtils.popUpToast("关注");
                break;
            case R.id.tv_back2://取消
                dateDialog_img.dismiss();
                break;
            case R.id.tv_bjzl://编辑资料
                startActivity(new Intent(this, PersonalDataActivity.class));
                break;
            // The count and its label open the same list; type "2" is used for follows and "1" for
            // fans.
            case R.id.tv_gznum:
            case R.id.tv_gznumx://关注数
                Intent intent = new Intent(this, MyConcernsActivity.class);
                intent.putExtra("type", "2");
                startActivity(intent);
                break;
            case R.id.tv_fsnum:
            case R.id.tv_fsnumx://粉丝数
                 intent = new Intent(this, MyConcernsActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
                break;

            case R.id.tv_pz://照相
                // Request code 10111 matches the branch in onRequestPermissionsResult, which takes
                // the photo and closes the sheet once the camera permission is granted.
                if (checkReadPermission(Manifest.permission.CAMERA, 10111)) {
                    takePhoto();
                    dateDialog_img.dismiss();
                } else {
                    return;
                }
                break;
            case R.id.tv_xc://相册
                // Picks from the external images store only; the result comes back under
                // CHOOSE_PICTURE.
                Intent intent2 = new Intent(Intent.ACTION_PICK, null);
                intent2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent2, CHOOSE_PICTURE);
                dateDialog_img.dismiss();
                break;

        }
    }


    /**
     * 拍照
     */
    private void takePhoto() {
        //调用系统相机
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With no activity able to capture images, resolveActivity returns null and nothing
        // happens.
        if (intentCamera.resolveActivity(getPackageManager()) != null) {
            try {
                // The temp name gets a generated middle part between "head" and ".jpg" inside the
                // app's external pictures directory. An IOException is only printed and the camera
                // is not started.
                imageFile = File.createTempFile("head", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                if (imageFile != null) {
                    //适配android 7.0
                    if (Build.VERSION.SDK_INT >= 24) {
                        mPhotoUri = FileProvider.getUriForFile(this, FILE_PROVIDER_AUTHORITY, imageFile);
                    } else {
                        mPhotoUri = Uri.fromFile(imageFile);
                    }
                    // With EXTRA_OUTPUT set, the camera writes the full image to that URI, so the
                    // photo is read from mPhotoUri rather than from the result intent.
                    intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
                    startActivityForResult(intentCamera, TAKE_PICTURE);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 10111) {
            // An empty result array (an interrupted request) or a denial does nothing, and the
            // sheet stays open.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            takePhoto();
            dateDialog_img.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result from either the camera or the gallery is ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        /**
         * 处理结果
         */
        switch (requestCode) {
            //相册选取
            case CHOOSE_PICTURE:
                if (data == null) {
                    return;
                }
                data1 = data.getData();
                // The picked URI is turned into a file path; if no path can be found the pick is
                // dropped silently.
                File file = uriToFile(data1);
                if (file == null) {
                    return;
                }
                String fileType = MediaFile.getFileType(file.getPath());
                if (!TextUtils.isEmpty(fileType)) {
                    // Only JPEG and PNG are compressed and uploaded. For another type such as
                    // "image/gif", substring(6) removes the six-character "image/" prefix, and the
                    // toast reads "不支持gif图片".
                    if(fileType.equals("image/jpeg") || fileType.equals("image/png")){
                        // Luban leaves files at or below 100 KB uncompressed. The resulting file
                        // goes to the presenter for upload, and a compression error produces no
                        // message.
                        Luban.with(this)
                                .load(file)// 当然也可以是图片的路径或Uri
                                .ignoreBy(100) // 设置不压缩的临界值
                                .setCompressListener(new OnCompressListener() {
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onSuccess(File file1) {
                                        mPresenter.addImageData(file1);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                    }
                                }).launch();
                    }else{
                        ToastUtils.popUpToast("不支持" + fileType.substring(6, fileType.length()) + "图片");
                    }
                }else {
                    ToastUtils.popUpToast("不支持此类型图片");
                }
                break;
            //调用相机后返回
            case TAKE_PICTURE:
                if (resultCode == RESULT_OK) {
                    try {
                        // If the photo URI cannot be opened, FileNotFoundException skips
                        // compression and the upload.
                        InputStream in = getContentResolver().openInputStream(mPhotoUri);
                        try {
                            BitmapFactory.decodeStream(in);
                        } finally {
                            // The stream is closed in finally whether or not decoding succeeds; a
                            // failure to close is ignored.
                            if (in != null) {
                                try {
                                    in.close();
                                } catch (IOException ignored) {
                                }
                            }
                        }
                        // Compresses the temp file written by the camera, then hands the result to
                        // the presenter.
                        Luban.with(this)
                                .load(imageFile)// 当然也可以是图片的路径或Uri
                                .ignoreBy(100) // 设置不压缩的临界值
                                .setCompressListener(new OnCompressListener() {
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onSuccess(File file) {
                                        mPresenter.addImageData(file);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                    }
                                }).launch();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Looks up the MediaStore DATA column for the URI through an activity-managed cursor. It
     * returns null when there is no cursor, no row or no path. getColumnIndexOrThrow throws
     * IllegalArgumentException if the provider lacks that column.
     */
    public File uriToFile(Uri uri) {
        Cursor cursor = managedQuery(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        if (!cursor.moveToFirst()) {
            return null;
        }
        String path = cursor.getString(columnIndex);
        if (path == null) {
            return null;
        }
        File file = new File(path);
        return file;
    }

    @Override
    public void cashoutSuc(LivePersonBean.DataBean.InfoBean mData) {
        Glide.with(this).load(mData.getHeardimgurl())
                .into(img_head);
        tv_name.setText(mData.getNickname());
        if (mData.getSex().equals("男")) {
            img_sex.setBackground(getResources().getDrawable(R.mipmap.img_nan));
        } else if (mData.getSex().equals("女")) {
            img_sex.setBackground(getResources().getDrawable(R.mipmap.img_nv));
        }
    }

    /**
     * 设置状态栏样式
     * lightStatusBar为TRUE时，代表Activity的背景图为亮色，STATUS_BAR_TEXT_COLOR_DARK
     */
    private void setAndroidNativeLightStatusBar(Activity activity, boolean lightStatusBar) {
        // setSystemUiVisibility replaces all earlier flags rather than adding to them. True
        // requests dark status-bar icons, and false requests stable insets; both lay content out
        // under the status bar.
        View decor = activity.getWindow().getDecorView();
        if (lightStatusBar) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @Override
    public void getDataSuc() {

    }

    @Override
    public void getImgDataSuc(String message) {

    }

    @Override
    protected boolean getFitsSystemWindows() {
        return false;
    }
}
