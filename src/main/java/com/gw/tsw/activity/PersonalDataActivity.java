/*
 * Shows and edits the signed-in user's profile: avatar, nickname, phone, gender, birth date, city
 * and signature. Each onResume posts to "/getuserinfo.php", stores the returned fields in
 * PrefUtilsData and fills the views from those stored values. Every edit goes through the
 * presenter's addData, which receives the user id, usually the mobile, the one changed field, and
 * empty strings in the other slots. An avatar comes from the camera or the gallery, is compressed
 * with Luban and uploaded with addImageData. Once getImgDataSuc reports status 1, the returned URL
 * is sent through addData. The nickname field is focusable only after a tap or while the soft
 * keyboard is open, and an editor action saves it.
 */
package com.gw.tsw.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gw.tsw.R;
import com.gw.tsw.basic.BaseActivity;
import com.gw.tsw.bean.ImageHeadBean;
import com.gw.tsw.bean.UserInfoBean;
import com.gw.tsw.presenter.mine.PersonalDataConstact;
import com.gw.tsw.presenter.mine.PersonalDataPresenter;
import com.gw.tsw.utils.DialogUtils;
import com.gw.tsw.utils.MediaFile;
import com.gw.tsw.utils.PrefUtilsData;
import com.gw.tsw.utils.SoftKeyBoardListener;
import com.gw.tsw.utils.date.DateUtil;
import com.gw.tsw.utils.netapi.OnRequestResultForCommon;
import com.gw.tsw.utils.netapi.RestApi;
import com.gw.tsw.utils.toast.ToastUtils;
import com.gw.tsw.view.CityPickerDialog;
import com.gw.tsw.view.timedialog.DatePickerDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Acts as the presenter's view, handling getImgDataSuc and getDataSuc. It is also the single click
 * handler for its own layout and for both inflated bottom sheets, and the editor-action handler
 * for the nickname.
 */
public class PersonalDataActivity extends BaseActivity<PersonalDataPresenter> implements PersonalDataConstact.View, View.OnClickListener, TextView.OnEditorActionListener {

    private TextView tv_birth;
    private TextView tv_city;
    private TextView tv_gender;
    private ImageView user_photo;
    private TextView tv_phone;
    private TextView gender_na;
    private TextView gender_nv;
    private TextView gender_baomi;
    private EditText tv_name;
    /**
     * Gender sheet. DialogUtils.showSDialog receives the previous instance and its result is
     * stored back here, so later calls can reuse it.
     */
    private Dialog bottomDialog;
    private Dialog dateDialog;
    private LinearLayout bottomView1;
    private LinearLayout bottomView2;
    /**
     * Avatar source sheet for camera or gallery. The click handlers for tv_back2, tv_pz and tv_xc
     * dismiss it, so it must have been shown first.
     */
    private Dialog dateDialog_img;
    /**
     * Temp file the camera writes into. It must keep its value from takePhoto until
     * onActivityResult, because the TAKE_PICTURE branch compresses this file.
     */
    private File imageFile;
    /**
     * Uri for imageFile that is handed to the camera app. onActivityResult opens it to confirm the
     * photo exists.
     */
    private Uri mPhotoUri;
    /**
     * Must equal the literal 0 passed to startActivityForResult for the gallery pick, or the
     * result would not reach the CHOOSE_PICTURE branch.
     */
    private final int CHOOSE_PICTURE = 0;
    private Uri data1;
    private final int TAKE_PICTURE = 1;
    /**
     * FileProvider.getUriForFile needs a provider registered under exactly this authority, or it
     * throws IllegalArgumentException.
     */
    private final String FILE_PROVIDER_AUTHORITY = "com.gw.tsw.fileProvider";
    private TextView tv_gxqm;

    /**
     * Binds views and attaches listeners. The two bottom-sheet layouts are inflated once, with no
     * parent, and reused every time a sheet opens.
     */
    @Override
    protected void onInitView() {
        setDefaultTitle("个人资料");
        tv_birth = (TextView) bindView(R.id.tv_birth);
        tv_gender = (TextView) bindView(R.id.tv_gender);
        tv_city = (TextView) bindView(R.id.tv_city);
        user_photo = (ImageView) bindView(R.id.image_user_head);
        tv_phone = (TextView) bindView(R.id.tv_phone);
        tv_name = (EditText) bindView(R.id.tv_name);
        tv_gxqm = (TextView) bindView(R.id.tv_gxqm);
        tv_name.setOnClickListener(this);
        // The nickname starts non-focusable, so the keyboard does not appear until the row or the
        // field is tapped.
        tv_name.setFocusable(false);
        tv_name.setFocusableInTouchMode(false);
        bindView(R.id.re_name).setOnClickListener(this);
        bottomView1 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_select_gender, null);
        bottomView2 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_select_img, null);
        bindView(R.id.re_phone).setOnClickListener(this);
        bindView(R.id.re_gender).setOnClickListener(this);
        bindView(R.id.re_birth).setOnClickListener(this);
        bindView(R.id.re_city).setOnClickListener(this);
        bindView(R.id.re_gxqm).setOnClickListener(this);
        bindView(R.id.leftmenu_MyRecord).setOnClickListener(this);
        gender_na = bottomView1.findViewById(R.id.gender_na);
        gender_nv = bottomView1.findViewById(R.id.gender_nv);
        gender_baomi = bottomView1.findViewById(R.id.gender_baomi);
        gender_baomi.setOnClickListener(this);
        gender_nv.setOnClickListener(this);
        gender_na.setOnClickListener(this);
        bottomView1.findViewById(R.id.tv_back).setOnClickListener(this);
        bottomView2.findViewById(R.id.tv_pz).setOnClickListener(this);
        bottomView2.findViewById(R.id.tv_xc).setOnClickListener(this);
        bottomView2.findViewById(R.id.tv_back2).setOnClickListener(this);

    }

    /**
     * Only registers the keyboard listener. Profile data is fetched in onResume instead, so it
     * refreshes after returning from the phone and signature screens.
     */
    @Override
    protected void onLoadData2Remote() {
        SoftKeyBoardListener.setListener(PersonalDataActivity.this, onSoftKeyBoardChangeListener);
    }

    @Override
    public int setLayoutResource() {
        return R.layout.activity_personal_data;
    }

    @Override
    protected PersonalDataPresenter onInitLogicImpl() {
        return new PersonalDataPresenter();
    }

    /**
     * Dispatches by view id across the main layout and both bottom sheets.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_name:
                show();
                break;
            case R.id.tv_name:
                tv_name.setFocusable(true);
                tv_name.setFocusableInTouchMode(true);
                break;
            case R.id.re_phone:
                // With no phone shown, the user goes to binding. Otherwise the spaces added for
                // display are stripped, so "138 1234 5678" is sent as "13812345678".
                if (TextUtils.isEmpty(tv_phone.getText().toString())) {
                    startActivity(new Intent(this, BindingMobileActivity.class));
                } else {
                    Intent intent = new Intent(this, BindingMobileSucActivity.class);
                    intent.putExtra("newPhone", tv_phone.getText().toString().replaceAll(" ", ""));
                    intent.putExtra("type", "0");
                    startActivity(intent);
                }

                break;
            case R.id.re_gender:
                // After the sheet opens, the current gender is shown in color_FF663C and the other
                // two in color_333. If the text matches none of the three, the colors from the
                // last selection stay.
                bottomDialog = DialogUtils.showSDialog(this, bottomDialog, bottomView1);
                if (!TextUtils.isEmpty(tv_gender.getText()) && tv_gender.getText().equals("男")) {
                    gender_na.setTextColor(getResources().getColor(R.color.color_FF663C));
                    gender_nv.setTextColor(getResources().getColor(R.color.color_333));
                    gender_baomi.setTextColor(getResources().getColor(R.color.color_333));
                } else if (!TextUtils.isEmpty(tv_gender.getText()) && tv_gender.getText().equals("女")) {
                    gender_na.setTextColor(getResources().getColor(R.color.color_333));
                    gender_nv.setTextColor(getResources().getColor(R.color.color_FF663C));
                    gender_baomi.setTextColor(getResources().getColor(R.color.color_333));
                } else if (!TextUtils.isEmpty(tv_gender.getText()) && tv_gender.getText().equals("保密")) {
                    gender_na.setTextColor(getResources().getColor(R.color.color_333));
                    gender_nv.setTextColor(getResources().getColor(R.color.color_333));
                    gender_baomi.setTextColor(getResources().getColor(R.color.color_FF663C));
                }
                break;
            case R.id.re_birth:
                // Empty uses 1990-01-01. A shown value such as "1990.05.07" has every dot and the
                // end of the string replaced by "-", which gives "1990-05-07-".
                if (TextUtils.isEmpty(tv_birth.getText().toString())) {
                    showDateDialog(DateUtil.getDateForString("1990-01-01"));
                } else if (tv_birth.getText().toString().contains(".")) {
                    showDateDialog(DateUtil.getDateForString(tv_birth.getText().toString().replaceAll("(\\.|$)", "-")));
                } else
                    showDateDialog(DateUtil.getDateForString(tv_birth.getText().toString()));
                break;
            case R.id.re_city:
                // Empty uses the string "1990 01 01". A dash-separated value becomes
                // space-separated, and this class's getDateForString then splits it into three
                // parts.
                if (TextUtils.isEmpty(tv_city.getText().toString())) {
                    showDateDialog2(getDateForString("1990 01 01"));
                } else if (tv_city.getText().toString().contains("-")) {
                    showDateDialog2(getDateForString(tv_city.getText().toString().replaceAll("-", " ")));
                } else
                    showDateDialog2(getDateForString(tv_city.getText().toString()));
                break;
            case R.id.re_gxqm:
                startActivity(new Intent(this, PersonalSignatureActivity.class));
                break;
            case R.id.tv_back:
                bottomDialog.dismiss();
                break;
            case R.id.tv_back2:
                dateDialog_img.dismiss();
                break;
            // The three gender cases differ only in the text. Each one recolors the options, shows
            // the choice, sends it as addData's sixth argument and closes the sheet.
            case R.id.gender_na:
                gender_na.setTextColor(getResources().getColor(R.color.color_FF663C));
                gender_nv.setTextColor(getResources().getColor(R.color.color_333));
                gender_baomi.setTextColor(getResources().getColor(R.color.color_333));
                tv_gender.setText("男");
                mPresenter.addData(PrefUtilsData.getUser(), "", "", "", PrefUtilsData.getMobile(), "男", "", "", "");
                bottomDialog.dismiss();
                break;
            case R.id.gender_nv:
                gender_na.setTextColor(getResources().getColor(R.color.color_333));
                gender_nv.setTextColor(getResources().getColor(R.color.color_FF663C));
                gender_baomi.setTextColor(getResources().getColor(R.color.color_333));
                tv_gender.setText("女");
                mPresenter.addData(PrefUtilsData.getUser(), "", "", "", PrefUtilsData.getMobile(), "女", "", "", "");
                bottomDialog.dismiss();
                break;
            case R.id.gender_baomi:
                gender_na.setTextColor(getResources().getColor(R.color.color_333));
                gender_nv.setTextColor(getResources().getColor(R.color.color_333));
                gender_baomi.setTextColor(getResources().getColor(R.color.color_FF663C));
                tv_gender.setText("保密");
                mPresenter.addData(PrefUtilsData.getUser(), "", "", "", PrefUtilsData.getMobile(), "保密", "", "", "");
                bottomDialog.dismiss();
                break;
            // The avatar row opens the camera/gallery sheet.
            case R.id.leftmenu_MyRecord:
                dateDialog_img = DialogUtils.showSDialog(this, dateDialog_img, bottomView2);
                break;
            case R.id.tv_pz:
                // If checkReadPermission returns false, this click stops here.
                // onRequestPermissionsResult, using the same code 10111, then takes the photo once
                // permission is granted.
                if (!checkReadPermission(Manifest.permission.CAMERA, 10111)) {
                    return;
                }

                takePhoto();
                dateDialog_img.dismiss();
                break;
            case R.id.tv_xc:
                // ACTION_PICK on the external image store. Request code 0 is routed to
                // CHOOSE_PICTURE in onActivityResult.
                Intent intent1 = new Intent(Intent.ACTION_PICK, null);
                intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent1, 0);
                dateDialog_img.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Makes the nickname editable. After a 200 ms delay it focuses the field, asks for the soft
     * keyboard and moves the cursor to the end. When no InputMethodManager is returned, the field
     * is made focusable but not focused.
     */
    public void show() {
        tv_name.setFocusable(true);
        tv_name.setFocusableInTouchMode(true);
        tv_name.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) tv_name.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    tv_name.requestFocus();
                    inputManager.showSoftInput(tv_name, 0);
                    tv_name.setSelection(tv_name.getText().length());
                }
            }
        }, 200);
    }

    /**
     * Handles only request code 10111, from the camera option. Other codes are ignored, and super
     * is not called.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 10111) {
            // An empty result (request interrupted) or a denial of the first permission stops the capture.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            takePhoto();
            dateDialog_img.dismiss();
        }
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            try {
                imageFile = File.createTempFile("head", ".jpg",
                        getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                if (imageFile != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        mPhotoUri = FileProvider.getUriForFile(this, FILE_PROVIDER_AUTHORITY, imageFile);
                    } else {
                        mPhotoUri = Uri.fromFile(imageFile);
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
                    startActivityForResult(intent, TAKE_PICTURE);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uri转成实际文件
     *
     * @param uri 相册中图片Uri
     * @return 转换后的文件
     */
    public File uriToFile(Uri uri) {
        // Looks up the DATA column for the picked Uri. It returns null when there is no cursor, no
        // row or no stored path, and the caller then stops silently. managedQuery leaves the
        // cursor to the activity to manage.
        String filePath = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = this.managedQuery(uri, proj, null, null, null);
        if (cursor == null || !cursor.moveToFirst()) return null;
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        filePath = cursor.getString(column_index);
        return filePath == null ? null : new File(filePath);
    }

    /**
     * list holds year, month and day, and each is passed minus one as the initial selection. For
     * 1990-01-01 that gives 1989, 0 and 0. The maximum selectable date is set from today's year,
     * month and day.
     */
    private void showDateDialog(List<Integer> list) {
        DatePickerDialog.Builder builder = new DatePickerDialog.Builder(this);
        builder.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {

            @Override
            public void onDateSelected(int[] date) {
                // Month and day are zero-padded, so {1995, 3, 7} becomes "1995.03.07". The same
                // string is sent as addData's seventh argument.
                tv_birth.setText(date[0] + "." + (date[1] > 9 ? (date[1]) : ("0" + date[1])) + "."
                        + (date[2] > 9 ? (date[2]) : ("0" + date[2])));
                mPresenter.addData(PrefUtilsData.getUser(), "", "", "", PrefUtilsData.getMobile(), "", date[0] + "." + (date[1] > 9 ? (date[1]) : ("0" + date[1])) + "."
                        + (date[2] > 9 ? (date[2]) : ("0" + date[2])), "", "");
            }

            @Override
            public void onCancel() {
            }
        }).setSelectYear(list.get(0) - 1).setSelectMonth(list.get(1) - 1).setSelectDay(list.get(2) - 1);
        builder.setMaxYear(DateUtil.getYear());
        builder.setMaxMonth(DateUtil.getDateForString(DateUtil.getToday()).get(1));
        builder.setMaxDay(DateUtil.getDateForString(DateUtil.getToday()).get(2));
        dateDialog = builder.create();
        dateDialog.show();
    }

    /**
     * list holds three names that preselect the three picker wheels. The chosen values are joined
     * with single spaces, shown, and sent as addData's eighth argument.
     */
    private void showDateDialog2(List<String> list) {
        CityPickerDialog.Builder builder = new CityPickerDialog.Builder(this);
        builder.setOnDateSelectedListener(new CityPickerDialog.OnDateSelectedListener() {

            @Override
            public void onDateSelected(String[] date) {
                tv_city.setText(date[0] + " " + date[1] + " " + date[2]);
                mPresenter.addData(PrefUtilsData.getUser(), "", "", "",
                        PrefUtilsData.getMobile(), "", "", tv_city.getText().toString(), "");
            }

            @Override
            public void onCancel() {
            }
        }).setSelectloopSheng(list.get(0)).setSelectloopShi(list.get(1)).setSelectloopQu(list.get(2));
        CityPickerDialog dateDialog2 = builder.create();
        dateDialog2.show();
    }

    @Override
    public void getImgDataSuc(ImageHeadBean bean) {
        // Status 1 means the upload succeeded. The returned head image URL is then saved through
        // addData's fourth argument. Any other status only shows a failure toast.
        if (bean.getStatus() == 1) {
            mPresenter.addData(PrefUtilsData.getUser(), "", "", bean.getHeadimgurl(),
                    PrefUtilsData.getMobile(), "", "", "", "");
        } else {
            ToastUtils.popUpToast("头像上传失败");
        }

    }

    /**
     * Reloads the avatar from whatever URL PrefUtilsData holds when the presenter reports success.
     */
    @Override
    public void getDataSuc() {
        Glide.with(this).load(PrefUtilsData.getPhotoMiddle()).into(user_photo);
    }

    /**
     * Routes camera and gallery results. Cancelled results (not RESULT_OK) do nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CHOOSE_PICTURE:
                if (resultCode == RESULT_OK) {
                    // A missing Intent or a Uri with no file path ends quietly, without a toast.
                    if (data == null) {
                        return;
                    }
                    data1 = data.getData();
                    File file = uriToFile(data1);
                    if (file == null) return;
                    // Only image/jpeg and image/png go on to compression. substring(6) removes the
                    // "image/" prefix for the toast, so "image/gif" shows "gif".
                    String fileType = MediaFile.getFileType(file.getPath());
                    if (TextUtils.isEmpty(fileType)) {
                        ToastUtils.popUpToast("不支持此类型图片");
                        return;
                    }
                    if (fileType.equals("image/jpeg") || fileType.equals("image/png")) {

                    } else {
                        ToastUtils.popUpToast("不支持" + fileType.substring(6, fileType.length()) + "图片");
                        return;
                    }
                    // Luban leaves files under 100 KB uncompressed. A compression error shows a
                    // failure toast, and no upload happens in that case.
                    Luban.with(this).load(file).ignoreBy(100).setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            mPresenter.addImageData(file);
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.popUpToast("头像上传失败");
                        }
                    }).launch();
                }

                break;
            case TAKE_PICTURE:
                if (resultCode == RESULT_OK) {
                    try {
                        // The stream is opened only to check the photo exists. An IOException here
                        // skips compression and upload.
                        InputStream photoStream = getContentResolver().openInputStream(mPhotoUri);
                        if (photoStream != null) {
                            photoStream.close();
                        }
                        Luban.with(this).load(imageFile).ignoreBy(100).setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(File file) {
                                mPresenter.addImageData(file);
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.popUpToast("头像上传失败");
                            }
                        }).launch();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
                break;
        }

    }

    /**
     * Splits on single spaces and keeps the first three parts, so "A B C" gives [A, B, C]. Any
     * extra parts are dropped, and fewer than three throws ArrayIndexOutOfBoundsException.
     */
    public static List<String> getDateForString(String date) {
        String[] split = date.split(" ");
        List<String> result = new ArrayList<>();
        result.add(split[0]);
        result.add(split[1]);
        result.add(split[2]);
        return result;
    }

    /**
     * Posts username (spaces removed), openid and uid as JSON. On success it writes avatar,
     * mobile, sex, birthday and city into PrefUtilsData, then fills the views from those stored
     * values. Empty values are skipped, so the text already shown stays.
     */
    private void getUserInfo(String userId, String type, String token) {
        JsonObject object = new JsonObject();
        object.addProperty("username", userId.replaceAll(" ", ""));
        object.addProperty("openid", type);
        object.addProperty("uid", token);
        RestApi.getInstance().post("/getuserinfo.php", object.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                UserInfoBean userInfoBean = new Gson().fromJson(s, UserInfoBean.class);
                PrefUtilsData.setPhotoMiddle(userInfoBean.getHeardimgurl());
                PrefUtilsData.setMobile(userInfoBean.getMobile());
                PrefUtilsData.setGender(userInfoBean.getSex());
                PrefUtilsData.setBirthDate(userInfoBean.getBirthday());
                PrefUtilsData.setAddress(userInfoBean.getCity());
                if (!TextUtils.isEmpty(PrefUtilsData.getPhotoMiddle())) {
                    Glide.with(PersonalDataActivity.this).load(PrefUtilsData.getPhotoMiddle()).into(user_photo);
                }
                if (!TextUtils.isEmpty(PrefUtilsData.getGender())) {
                    tv_gender.setText(PrefUtilsData.getGender());
                }
                if (!TextUtils.isEmpty(PrefUtilsData.getBirthDate())) {
                    tv_birth.setText(PrefUtilsData.getBirthDate());
                }
                if (!TextUtils.isEmpty(PrefUtilsData.getAddress())) {
                    tv_city.setText(PrefUtilsData.getAddress());
                }
                if (!TextUtils.isEmpty(PrefUtilsData.getMobile())) {
                    String mobile = PrefUtilsData.getMobile();
                    // Splits the mobile into 3-4-rest groups, so "13812345678" becomes "138 1234
                    // 5678". A value shorter than 7 characters throws
                    // StringIndexOutOfBoundsException.
                    String mNewPhone = mobile.substring(0, 3) + " " + mobile.substring(3, 7) + " " + mobile.substring(7, mobile.length());
                    tv_phone.setText(mNewPhone);
                }
                // The nickname is read from PrefUtilsData rather than from this response, and
                // falls back to the user name when empty.
                if (!TextUtils.isEmpty(PrefUtilsData.getNickName())) {
                    tv_name.setText(PrefUtilsData.getNickName());
                } else {
                    tv_name.setText(PrefUtilsData.getUser());
                }

            }

            // Failures and lost connections only reach the base callback, and the views keep their
            // current text.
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

    /**
     * Ties nickname focusability to the keyboard, so once the keyboard hides the field can no
     * longer take focus until it is tapped again.
     */
    private SoftKeyBoardListener.OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener = new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
        @Override
        public void keyBoardShow(int height) {
            tv_name.setFocusable(true);
            tv_name.setFocusableInTouchMode(true);
        }

        @Override
        public void keyBoardHide(int height) {
            tv_name.setFocusable(false);
            tv_name.setFocusableInTouchMode(false);

        }
    };

    /**
     * Shows the raw stored mobile at once, then getUserInfo replaces it with the grouped form when
     * the response arrives. An empty string is passed as uid.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(PrefUtilsData.getMobile())) {
            tv_phone.setText(PrefUtilsData.getMobile());
        }
        getUserInfo(PrefUtilsData.getUser(), PrefUtilsData.getThirdId(), "");
        tv_name.setOnEditorActionListener(this);
        tv_name.setSelection(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Every editor action, whatever actionId it has, triggers this. A non-empty nickname is sent
     * as addData's ninth argument with an empty mobile, while an empty one only shows a toast. The
     * keyboard is hidden in both cases, and returning true consumes the action.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (!TextUtils.isEmpty(tv_name.getText().toString())) {
            mPresenter.addData(PrefUtilsData.getUser(), "", "", "", "", "", "", "", tv_name.getText().toString());
            tv_name.setFocusable(false);
            tv_name.setFocusableInTouchMode(false);
        } else {
            ToastUtils.popUpToast("昵称为空");
        }
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        return true;
    }
}
