/*
 * Lets the user pick local MP3 songs, preview them, and upload the chosen ones to a room's
 * background music list. onLoadData2Remote loads the songs, marks rows whose name matches the
 * room's existing music, and registers two adapter callbacks: one edits selectMusic, the other
 * drives the single preview player. The scan views reload songs one second later on a Timer thread
 * and apply them on the UI thread. Submitting uploads each selected file through the presenter;
 * putMusicSuc writes back each returned value, and once every upload has reported, addMusic sends
 * the whole list, after which addMusicSuc closes the screen or AddErr restores it.
 */
package com.gw.tsw.activity;

import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gw.tsw.R;
import com.gw.tsw.adapter.LocalMusicAdapter;
import com.gw.tsw.basic.BaseActivity;
import com.gw.tsw.basic.BaseApplication;
import com.gw.tsw.bean.AddMusicBean;
import com.gw.tsw.bean.MusicListBean;
import com.gw.tsw.bean.Song;
import com.gw.tsw.presenter.live.AddBackGroudPresenter;
import com.gw.tsw.presenter.live.AddBackgroudConstact;
import com.gw.tsw.utils.clicklistener.ItemClickListener;
import com.gw.tsw.utils.live.LocalMusicUtils;
import com.gw.tsw.utils.toast.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AddBackgroundMusicActivity extends BaseActivity<AddBackGroudPresenter> implements AddBackgroudConstact.View, View.OnClickListener {

    private RecyclerView recycler_music;
    private LocalMusicAdapter localMusicAdapter;
    /**
     * -1 means no row of the current list has been previewed yet, so there is no previous row
     * whose playing flag needs clearing.
     */
    private int mLastPostion = -1;
    private RelativeLayout img_jz, no_data_layout;
    private ImageView progress_view, img_sm;
    private String mRoomId;
    private TextView submitBtn, tv_sm;
    /**
     * Entries built from rows the user ticked; music_url holds the local file path until
     * putMusicSuc overwrites it with the value returned for that index.
     */
    private List<AddMusicBean> selectMusic = new ArrayList<>();
    /**
     * Counts upload callbacks. When it reaches selectMusic.size(), the list is submitted and the
     * counter goes back to 0. It also starts at 0 on each submit and after AddErr.
     */
    private int uploadedCount = 0;
    /**
     * Room music passed in as "bean"; a local song whose name equals any entry's music_name starts
     * out selected.
     */
    private List<MusicListBean.DataBean.InfoBean> list_roomMusic;

    @Override
    protected void onInitView() {
        recycler_music = bindView(R.id.recycler_music);
        no_data_layout = bindView(R.id.no_data_layout);
        img_jz = bindView(R.id.img_jz);
        progress_view = bindView(R.id.progress_view);
        // The spinner turns forever at constant speed because of the linear interpolator and
        // INFINITE repeat; it is shown or hidden only through img_jz's visibility.
        Animation animation = AnimationUtils.loadAnimation(BaseApplication.getApp(), R.anim.rotate);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        animation.setRepeatCount(Animation.INFINITE);
        progress_view.startAnimation(animation);

        localMusicAdapter = new LocalMusicAdapter(this);
        recycler_music.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recycler_music.setHasFixedSize(true);
        recycler_music.setAdapter(localMusicAdapter);
        tv_sm = bindView(R.id.tv_sm);
        tv_sm.setOnClickListener(this);
        img_sm = bindView(R.id.img_sm);
        img_sm.setOnClickListener(this);
        bindView(R.id.iv_left_back).setOnClickListener(this);
        submitBtn = bindView(R.id.submitBtn);
        submitBtn.setOnClickListener(this);
    }

    @Override
    protected void onLoadData2Remote() {
        mRoomId = getIntent().getStringExtra("roomId");
        list_roomMusic = (List<MusicListBean.DataBean.InfoBean>) getIntent().getSerializableExtra("bean");
        getmusic = LocalMusicUtils.getmusic(this);
        // With no songs the list and submit button are hidden, but both click callbacks below are
        // still registered.
        if (getmusic == null || getmusic.size() == 0) {
            no_data_layout.setVisibility(View.VISIBLE);
            recycler_music.setVisibility(View.GONE);
            submitBtn.setVisibility(View.GONE);
        } else {
            no_data_layout.setVisibility(View.GONE);
            recycler_music.setVisibility(View.VISIBLE);
            submitBtn.setVisibility(View.VISIBLE);
            for (int i = 0; i < getmusic.size(); i++) {
                // Only names ending in ".mp3" are kept, so "a.mp3" and "a.b.mp3" both stay.
                if (!getmusic.get(i).name.endsWith(".mp3")) {
                    // Removing shifts later items down one place, so i-- makes the loop check the
                    // same index again; for "a.wav", "b.wav", "c.mp3" index 0 is checked three
                    // times and only c.mp3 remains.
                    getmusic.remove(i);
                    i--;
                }
            }
            // Each song is set false for every non-matching room entry and true on the first
            // match, which ends the inner scan; if the room list is empty the song's flag is left
            // as it was.
            for (int i = 0; i < getmusic.size(); i++) {
                for (int j = 0; j < list_roomMusic.size(); j++) {
                    if (getmusic.get(i).getName().equals(list_roomMusic.get(j).getMusic_name())) {
                        getmusic.get(i).setSelect(true);
                        break;
                    } else {
                        getmusic.get(i).setSelect(false);
                    }

                }
            }
            localMusicAdapter.setData(getmusic);
        }
        // Selection callback: isSelect true appends a new AddMusicBean copied from the tapped
        // song, false drops entries with the same name.
        localMusicAdapter.setOnItemClickListener1(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, boolean isSelect) {
                AddMusicBean addMusicBean = new AddMusicBean();

                if (isSelect) {
                    addMusicBean.setRoomId(mRoomId);
                    addMusicBean.setMusic_name(getmusic.get(position).name);
                    addMusicBean.setDuration(LocalMusicUtils.formatTime(getmusic.get(position).duration));
                    addMusicBean.setMusic_url(getmusic.get(position).path);
                    addMusicBean.setMusic_size(String.valueOf(getmusic.get(position).size));
                    selectMusic.add(addMusicBean);
                } else {
                    for (int i = 0; i < selectMusic.size(); i++) {
                        if (selectMusic.get(i).getMusic_name().equals(getmusic.get(position).name)) {
                            selectMusic.remove(i);
                        }
                    }
                }
                localMusicAdapter.notifyDataSetChanged();
            }
        });
        // Preview callback: mLastPostion remembers the row whose audio the player holds, so
        // another tap on that row only starts or pauses it, while a tap on a different row
        // replaces the player.
        localMusicAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, boolean isSelect) {
                if (position == mLastPostion) {
                    if (player != null && isSelect) {
                        player.start();
                    } else if (player != null) {
                        player.pause();
                    }
                } else {
                    if (player != null) {
                        //说明原来已经在播放音乐了，把原来的停止掉
                        player.stop();
                        player.release();
                        player = null;
                    }
                    if (player == null) {
                        play(getmusic.get(position).path);
                    }
                    // Only the previous row's playing flag is cleared here; -1 means there is no
                    // previous row to clear.
                    if (mLastPostion != -1) {
                        getmusic.get(mLastPostion).setPlaying(false);
                    }
                }
                mLastPostion = position;
                localMusicAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Songs currently shown; adapter positions index straight into this list, and the scan views
     * replace it.
     */
    private List<Song> getmusic;

    /**
     * At most one preview player exists; it is null before the first preview and after a failed
     * prepare, and play() is only called once it is null.
     */
    MediaPlayer player;

    /**
     * prepare() is synchronous and blocks until the file is ready. On IOException the player is
     * released and set back to null.
     */
    void play(String musicPath) {
        player = new MediaPlayer();
        try {
            player.setDataSource(musicPath);
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
            player.release();
            player = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sm:
            case R.id.img_sm:
                selectMusic.clear();
                // With -1 no row matches the remembered position, so the next preview tap takes
                // the replace branch and stops and releases any player left from before the scan.
                mLastPostion = -1;
                img_jz.setVisibility(View.VISIBLE);
                recycler_music.setVisibility(View.GONE);
                no_data_layout.setVisibility(View.GONE);
                Timer timer = new Timer();
                // The songs are read on the Timer's background thread after 1000 ms; view changes
                // are posted with runOnUiThread because views may only be touched on the main
                // thread.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        getmusic = LocalMusicUtils.getmusic(AddBackgroundMusicActivity.this);
                        if (getmusic == null || getmusic.size() == 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    img_jz.setVisibility(View.GONE);
                                    no_data_layout.setVisibility(View.VISIBLE);
                                    recycler_music.setVisibility(View.GONE);
                                    submitBtn.setVisibility(View.GONE);
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    img_jz.setVisibility(View.GONE);
                                    no_data_layout.setVisibility(View.GONE);
                                    recycler_music.setVisibility(View.VISIBLE);
                                    submitBtn.setVisibility(View.VISIBLE);
                                    // Same .mp3 filter and room-name marking as in
                                    // onLoadData2Remote, done on the UI thread before the list
                                    // goes to the adapter.
                                    for (int i = 0; i < getmusic.size(); i++) {
                                        if (!getmusic.get(i).name.endsWith(".mp3")) {
                                            getmusic.remove(i);
                                            i--;
                                        }
                                    }
                                    for (int i = 0; i < getmusic.size(); i++) {
                                        for (int j = 0; j < list_roomMusic.size(); j++) {
                                            if (getmusic.get(i).getName().equals(list_roomMusic.get(j).getMusic_name())) {
                                                getmusic.get(i).setSelect(true);
                                                break;
                                            } else {
                                                getmusic.get(i).setSelect(false);
                                            }

                                        }
                                    }
                                    localMusicAdapter.setData(getmusic);
                                }
                            });

                        }
                        // Cancelling after this single run ends the Timer's thread.
                        timer.cancel();
                    }
                }, 1000);
                break;
            case R.id.iv_left_back:
                finish();
                break;
            case R.id.submitBtn:
                if (selectMusic.size() > 0) {
                    uploadedCount = 0;
                    for (int i = 0; i < selectMusic.size(); i++) {
                        File file = new File(selectMusic.get(i).getMusic_url());
                        // The index goes with each upload so putMusicSuc can write the returned
                        // value into the matching entry.
                        mPresenter.putMusic(file, i);
                    }
                    img_jz.setVisibility(View.VISIBLE);
                    recycler_music.setVisibility(View.GONE);
                    no_data_layout.setVisibility(View.GONE);
                    // Submit and both scan views lose their listeners, so no second submit or
                    // rescan can start while uploads are pending; AddErr attaches them again.
                    submitBtn.setOnClickListener(null);
                    tv_sm.setOnClickListener(null);
                    img_sm.setOnClickListener(null);
                } else {
                    ToastUtils.popUpToast("请先选择歌曲");
                }

                break;

        }

    }

    @Override
    protected void onDestroy() {
        // The player is stopped here if it is currently playing, and always released.
        if (player != null) {
            if (player.isPlaying()) {
                //说明原来已经在播放音乐了，把原来的停止掉
                player.stop();
            }
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    @Override
    public void addMusicSuc() {
        finish();
    }

    @Override
    public void putMusicSuc(String data, int i) {
        // Completion is counted, not ordered: with three songs, callbacks for indexes 2, 0, 1
        // still call addMusic on the third one, after every local path has been replaced.
        uploadedCount++;
        selectMusic.get(i).setMusic_url(data);
        if (uploadedCount == selectMusic.size()) {
            uploadedCount = 0;
            mPresenter.addMusic(selectMusic);
        }
    }

    @Override
    public void AddErr() {
        // Zeroing the counter lets the next submit count from scratch; visibility is rebuilt from
        // the current song list as in onLoadData2Remote, and selectMusic is kept.
        uploadedCount = 0;
        img_jz.setVisibility(View.GONE);
        if (getmusic == null || getmusic.size() == 0) {
            no_data_layout.setVisibility(View.VISIBLE);
            recycler_music.setVisibility(View.GONE);
            submitBtn.setVisibility(View.GONE);
        } else {
            no_data_layout.setVisibility(View.GONE);
            recycler_music.setVisibility(View.VISIBLE);
            submitBtn.setVisibility(View.VISIBLE);
        }
        submitBtn.setOnClickListener(this);
        tv_sm.setOnClickListener(this);
        img_sm.setOnClickListener(this);
    }

    @Override
    public int setLayoutResource() {
        return R.layout.activity_add_background_music;
    }
}
