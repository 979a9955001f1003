/*
 * Runs a three-step preference wizard (gender, age range, interest types) inside a non-cancelable
 * dialog, then hands the choices to the presenter. The go_hp button advances daonale from 0 to 1
 * to 2, each time sliding the current panel out with one shared Animation and revealing the next
 * panel when it ends. The third press submits sex, age_String and the comma-joined interests in
 * jsonStr, then closes. onInitView wires the views and both grids; onLoadData2Remote must have
 * created the animation and dialog before any click handler uses them.
 */
package com.gw.tsw.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gw.tsw.R;
import com.gw.tsw.adapter.AgeSelectAdapter;
import com.gw.tsw.adapter.XqSelectAdapter;
import com.gw.tsw.basic.BaseActivity;
import com.gw.tsw.bean.FileListEntity;
import com.gw.tsw.presenter.mine.PersonalConllectionConstact;
import com.gw.tsw.presenter.mine.PersonalConllectionPresenter;
import com.gw.tsw.utils.clicklistener.ItemClickListener;
import com.gw.tsw.utils.clicklistener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class PersonalCollectionDialogActivity extends BaseActivity<PersonalConllectionPresenter> implements PersonalConllectionConstact.View, View.OnClickListener {

    private LinearLayout lin1, lin2, lin3;
    private ImageView view1;
    private View view2, view3;
    private LinearLayout lin_boy, lin_girl;
    private ImageView img_boy, img_girl;
    private TextView go_hp, text_titile, tv_boy, tv_gril, text_keduoxuan;
    private Dialog dialog1;
    private Animation animation;
    /**
     * Labels for the interest grid; onInitView builds one entry for each of these 9 names.
     */
    private String[] type = {"玄幻", "都市", "穿越", "悬疑", "盗墓", "冥婚", "古言", "阴阳五行", "风水相术"};
    /**
     * Age labels, parallel to age2 by index: the label at position i maps to the date at age2[i].
     */
    private String[] age1 = {"60后", "70后", "80后", "90后", "00后", "其他"};
    /**
     * The last entry, for "其他", maps to an empty string, so choosing it sends an empty age.
     */
    private String[] age2 = {"1960.01.01", "1970.01.01", "1980.01.01", "1990.01.01", "2000.01.01", ""};
    private List<FileListEntity> list = new ArrayList<>();
    /**
     * Wizard step: 0 shows gender, 1 shows age, 2 shows interests and the next press submits.
     */
    private int daonale = 0;
    private String sex = "男";
    /**
     * Defaults to age2[0], so an untouched age step submits the first range.
     */
    private String age_String = "1960.01.01";
    /**
     * Comma-separated names from selectList, rebuilt after every toggle; despite the name it is
     * not JSON.
     */
    private String jsonStr = "";//字符串转换

    List<String> selectList = new ArrayList<>();

    /**
     * FLAG_ACTIVITY_NEW_TASK starts the screen in a new task even though an Activity is passed.
     */
    public static void start(Activity context) {
        Intent starter = new Intent(context, PersonalCollectionDialogActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    protected void onInitView() {
        bindView(R.id.img_cancle).setOnClickListener(this);
        text_titile = (TextView) bindView(R.id.text_titile);
        lin1 = (LinearLayout) bindView(R.id.lin1);
        lin2 = (LinearLayout) bindView(R.id.lin2);
        lin3 = (LinearLayout) bindView(R.id.lin3);
        view1 = (ImageView) bindView(R.id.view1);
        view2 = (View) bindView(R.id.view2);
        view3 = (View) bindView(R.id.view3);
        lin_boy = (LinearLayout) bindView(R.id.lin_boy);
        lin_girl = (LinearLayout) bindView(R.id.lin_boy);
        img_boy = (ImageView) bindView(R.id.img_boy);
        img_girl = (ImageView) bindView(R.id.img_girl);
        tv_boy = (TextView) bindView(R.id.tv_boy);
        tv_boy = (TextView) bindView(R.id.tv_boy);
        tv_gril = (TextView) bindView(R.id.tv_gril);
        go_hp = (TextView) bindView(R.id.go_hp);
        text_keduoxuan = (TextView) bindView(R.id.text_keduoxuan);
        go_hp.setOnClickListener(this);
        bindView(R.id.lin_boy).setOnClickListener(this);
        bindView(R.id.lin_girl).setOnClickListener(this);

        RecyclerView mRecyclerView = findViewById(R.id.recyclerView);
        GridLayoutManager manager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        AgeSelectAdapter orderListAdapter = new AgeSelectAdapter(this);
        orderListAdapter.setData(age1);
        mRecyclerView.setAdapter(orderListAdapter);
        // Maps the tapped cell to its date, e.g. position 2 gives "1980.01.01" and position 5
        // gives "".
        orderListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                orderListAdapter.changeState(position);
                age_String = age2[position].toString();
            }
        });

        //第二步
        RecyclerView mRecyclerView_xq = findViewById(R.id.recyclerView_xq);
        GridLayoutManager manager_xq = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        manager_xq.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView_xq.setLayoutManager(manager_xq);
        // The first type starts selected; selectList is seeded with that same name below so
        // jsonStr begins as "玄幻".
        for (int i = 0; i < 9; i++) {
            FileListEntity mfie = new FileListEntity();
            mfie.setName(type[i]);
            if (i == 0) {
                mfie.setSlect(true);
            } else {
                mfie.setSlect(false);
            }
            list.add(mfie);
        }
        XqSelectAdapter orderListAdapter_xq = new XqSelectAdapter(this);
        orderListAdapter_xq.setData(list);
        mRecyclerView_xq.setAdapter(orderListAdapter_xq);
        selectList.add("玄幻");
        jsonStr = listToString(selectList);

        orderListAdapter_xq.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, boolean isCheck) {
                // Adds or removes the name so selectList follows the checkbox state; deselecting
                // all leaves jsonStr as "", which blocks submission.
                list.get(position).setSlect(isCheck);
                orderListAdapter_xq.notifyDataSetChanged();
                if (list.get(position).isSlect()) {
                    selectList.add(list.get(position).getName());
                } else {
                    selectList.remove(list.get(position).getName());
                }
                jsonStr = listToString(selectList);

            }
        });


    }

    /**
     * Joins entries with commas and no trailing separator, e.g. ["玄幻","都市"] gives "玄幻,都市"; an
     * empty list gives "" and a null list gives null.
     */
    public String listToString(List<String> list) {
        if (list == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        boolean first = true;
        //第一个前面不拼接","
        for (String string : list) {
            if (first) {
                first = false;
            } else {
                result.append(",");
            }
            result.append(string);
        }
        return result.toString();
    }

    @Override
    protected PersonalConllectionPresenter onInitLogicImpl() {
        // Returns a new presenter; the submit branch calls addData and addListData on mPresenter.
        return new PersonalConllectionPresenter();
    }

    @Override
    protected void onLoadData2Remote() {
        // Both the animation and dialog1 are created here and are used later by onClick, for
        // cancel, step changes and submit.
        animation();
        dialog1 = new Dialog(PersonalCollectionDialogActivity.this, R.style.AnimShareDialog2);
        dialog1.show();
        dialog1.setCanceledOnTouchOutside(false);
        dialog1.setCancelable(false);
        Window window = dialog1.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout((int) getResources().getDimension(R.dimen.x300), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }


    /**
     * Loads push_left_out with linear timing and infinite repeat; the same Animation instance is
     * reused for every step transition.
     */
    private void animation() {
        // Animation 对象创建
        animation = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
        //插入器 -> 匀速
        LinearInterpolator l = new LinearInterpolator();
        //设置插入器
        animation.setInterpolator(l);
        //设置循环次数：无限循环
        animation.setRepeatCount(ObjectAnimator.INFINITE);// -1 无限循环
    }


    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_cancle:
                dialog1.dismiss();
                finish();
                break;
            case R.id.lin_boy:
                img_boy.setBackground(getDrawable(R.drawable.img_boy_select));
                tv_boy.setTextColor(getResources().getColor(R.color.color_333));
                img_girl.setBackground(getDrawable(R.drawable.img_girl_unselect));
                tv_gril.setTextColor(getResources().getColor(R.color.color_999));
                sex = "男";
                break;
            case R.id.lin_girl:
                img_boy.setBackground(getDrawable(R.drawable.img_boy_unselect));
                tv_boy.setTextColor(getResources().getColor(R.color.color_999));
                img_girl.setBackground(getDrawable(R.drawable.img_girl_select));
                tv_gril.setTextColor(getResources().getColor(R.color.color_333));
                sex = "女";
                break;
            // Each press moves daonale one step forward; after a panel slides out, the listener
            // swaps which of lin1, lin2 and lin3 is visible.
            case R.id.go_hp:
                if (daonale == 0) {
                    daonale = 1;
                    lin1.startAnimation(animation);
                    view1.setVisibility(View.GONE);
                    view2.setVisibility(View.VISIBLE);
                    view3.setVisibility(View.GONE);
                    text_titile.setText("选择年龄");
                    // Setting a listener replaces the one from the earlier step, because both
                    // steps share the same Animation object.
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        //动画开始
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            lin1.setVisibility(View.GONE);
                            lin2.setVisibility(View.VISIBLE);

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                            //动画重复
                        }
                    });


                } else if (daonale == 1) {
                    daonale = 2;
                    lin2.startAnimation(animation);
                    view1.setVisibility(View.GONE);
                    view2.setVisibility(View.GONE);
                    view3.setVisibility(View.VISIBLE);
                    text_titile.setText("感兴趣的类型");
                    text_keduoxuan.setVisibility(View.VISIBLE);
                    go_hp.setText("完成");
                    // On this step the panel swap happens in onAnimationEnd, which hides lin1 and
                    // lin2 and shows lin3.
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        //动画开始
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            lin1.setVisibility(View.GONE);
                            lin2.setVisibility(View.GONE);
                            lin3.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                            //动画重复
                        }
                    });

                } else {//提交
                    // With no interest selected the press does nothing, and the wizard stays open
                    // at step 2.
                    if (TextUtils.isEmpty(jsonStr)) {
                        return;
                    }
                    // Gender and age go through addData, and the joined interest names go through
                    // addListData, before the dialog is dismissed.
                    mPresenter.addData(sex, age_String);
                    mPresenter.addListData(jsonStr);

                    dialog1.dismiss();
                    finish();
                }
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so that every close, including cancel and submit, uses
        // anim_no for both directions of the transition.
        overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
    }

    @Override
    protected boolean getFitsSystemWindows() {
        // Reports false for fitting system windows, which BaseActivity reads when it sets up the
        // layout.
        return false;
    }

    @Override
    public int setLayoutResource() {
        return R.layout.activity_personal_collection_dialog;
    }
}
