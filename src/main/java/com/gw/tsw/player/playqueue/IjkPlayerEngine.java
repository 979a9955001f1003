/*
 * Wraps an IjkMediaPlayer for streamed audio playback and records chapter play sessions around it.
 * load() stores the chapter identity and, for a new path, builds and configures a fresh native
 * player, sets its source, prepares it asynchronously and attaches the callbacks. When preparation
 * ends, the prepared callback applies the stored speed index and any pending seek, notifies the
 * external listener, then calls start(). start() requests audio focus and, for logged-in users,
 * stores a play-start row through VipPlayTimeDAO; pause() and stop() report the latest stored row
 * with AppUtils.AddVipSpot and then call deleteState. The inner focus helper pauses, resumes and
 * ducks playback as the system grants or takes audio focus.
 */
package com.gw.tsw.player.playqueue;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;

import com.gw.tsw.basic.BaseApplication;
import com.gw.tsw.bean.VipPlayTimeBean;
import com.gw.tsw.db.VipPlayTimeDAO;
import com.gw.tsw.player.listener.ijklistener;
import com.gw.tsw.utils.AppUtils;
import com.gw.tsw.utils.PrefUtilsData;
import com.gw.tsw.utils.date.DateUtil;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

public class IjkPlayerEngine {

    /**
     * Once load() has run, this and ijkMediaPlayer hold the same object; this reference drives
     * playback and null checks, the concrete one ijk options and speed. release() nulls only this
     * one.
     */
    private IMediaPlayer mMediaPlayer = null;//音频播放器
    private IjkMediaPlayer ijkMediaPlayer = null;//音频播放器
    private AudioManager mAudioManager;
    private AudioFocusHelper mAudioFocusHelper;
    private Context mContext;

    /**
     * Empty means nothing is loaded; load() compares its path argument against this to choose
     * between resuming and building a new player.
     */
    private String currentResPath = "";//当前播放的路径
    private String mPath;
    /**
     * Request headers passed to setDataSource both in load() and in the error-retry reload.
     */
    private Map<String,String> mHeader;

    private ijklistener mListener;//外部监听

    private boolean mIsInitialized = false;
    private boolean mIsPrepared = false;

    private boolean mIsLoadIng = false;
    private boolean mEnableMediaCodec;

    /**
     * Pending seek target in milliseconds, set by setSeekToPos() or the error retry; onPrepared
     * applies it once and then resets it to 0.
     */
    private long currentPos = 0;

    /**
     * Speed index from 0 to 5, not a rate; the default 2 maps to 1x in setSpeed and onPrepared.
     */
    private float currentSet = 2f;
    /**
     * Chapter identity saved by load() so that onPrepared and a focus regain can call start()
     * later without arguments from the caller.
     */
    private String cBookId;
    private String cChapterid;
    private String cChaptername;

    public boolean isPrepared() {
        return mIsPrepared;
    }

    public IjkPlayerEngine(Context context) {
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mAudioManager =
                (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mAudioFocusHelper = new AudioFocusHelper();
    }


    public boolean getIsLoadIng(){
        return mIsLoadIng;
    }

    public void setLoadIng(boolean isLoad){
        mIsLoadIng = isLoad;
    }

    /**
     * Builds a new native player and sets its options; load() sets the data source and calls
     * prepareAsync only after this returns.
     */
    private IMediaPlayer createPlayer() {
        try{
            ijkMediaPlayer = new IjkMediaPlayer();
        }catch (Exception e){
        }

        ijkMediaPlayer.reset();
        // With start-on-prepared at 0 the player does not start by itself, so playback begins only
        // when onPrepared calls start(), after the speed and seek have been applied.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 8L);
        ijkMediaPlayer.setOption(1, "analyzemaxduration", 100L);
        ijkMediaPlayer.setOption(4, "packet-buffering", 0L);
        ijkMediaPlayer.setOption(1, "probesize", 10240L);
        ijkMediaPlayer.setOption(1, "flush_packets", 1L);
        ijkMediaPlayer.setOption(4, "reconnect", 20L);
        ijkMediaPlayer.setOption(1, "infbuf", 1L);
        ijkMediaPlayer.setOption(1, "fflags", "fastseek");
        ijkMediaPlayer.setOption(4, "framedrop", 1L);
        ijkMediaPlayer.setVolume(1f, 1f);


        // The codec flags use mEnableMediaCodec as it is at creation time, so
        // setEnableMediaCodec(boolean) affects only players built by later loads.
        setEnableMediaCodec(ijkMediaPlayer, mEnableMediaCodec);
        return ijkMediaPlayer;
    }

    private void setEnableMediaCodec(IjkMediaPlayer mp, boolean enable) {
        int value = enable ? 1 : 0;
        mp.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", value);
        mp.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", value);
        mp.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", value);
    }

    public void setEnableMediaCodec(boolean enable){
        mEnableMediaCodec = enable;
    }



    private void setListener(IMediaPlayer player) {
        player.setOnPreparedListener(mPreparedListener);
        player.setOnCompletionListener(mCompletionListener);
        player.setOnBufferingUpdateListener(mBufferingUpdateListener);
        player.setOnSeekCompleteListener(mSeekCompleteListener);
        player.setOnErrorListener(mErrorListener);
        player.setOnTimedTextListener(mTimedTextListener);
        player.setOnInfoListener(mOnInfoListener);
    }

    public void setIjkListener(ijklistener listener) {
        mListener = listener;
    }

    public void setPath(String path) {
        setPath(path,null);
    }

    public void setSeekToPos(long pos){
        currentPos = pos;
    }

    public void setPath(String path,Map<String,String> header) {
        mPath = path;
        mHeader=header;
    }

    /**
     * Maps the index to a rate: 0→0.5, 1→0.75, 2→1, 3→1.25, 4→1.5, 5→2. Any other value is stored
     * but changes nothing. For example, setSpeed(4) before a load finds no player, but onPrepared
     * later reads currentSet 4 and sets 1.5x.
     */
    public void setSpeed(float speed){
        currentSet = speed;
        if(speed==0){
            if(ijkMediaPlayer!=null)
            ijkMediaPlayer.setSpeed(0.5f);
        }else if(speed==1){
            if(ijkMediaPlayer!=null)
            ijkMediaPlayer.setSpeed(0.75f);
        }else if(speed==2){
            if(ijkMediaPlayer!=null)
            ijkMediaPlayer.setSpeed(1f);
        }else if(speed==3){
            if(ijkMediaPlayer!=null)
            ijkMediaPlayer.setSpeed(1.25f);
        }else if(speed==4){
            if(ijkMediaPlayer!=null)
            ijkMediaPlayer.setSpeed(1.5f);
        }else if(speed==5){
            if(ijkMediaPlayer!=null)
            ijkMediaPlayer.setSpeed(2f);
        }
    }



    /**
     * The chapter fields are saved before the empty-path check, so they change even when nothing
     * gets loaded.
     */
    public void load(String path,String playid,String chapterid,String chaptername,boolean isloading) throws IOException {
        cBookId=playid;
        cChapterid=chapterid;
        cChaptername=chaptername;
        // An empty path clears the loaded path and returns without touching the current player.
        if (path.length() <= 0) {        //没有播放路径
            currentResPath = "";
            return;
        }
        // The same path never reloads. It only resumes when playback is paused; stop() and
        // release() clear the path, so the next load builds a new player.
        if (currentResPath.equals(path)) {//播放路径未变
            if (!isPlaying()) {//当前处于非播放状态
                start(playid,chapterid,chaptername,isloading);
            }
            return;
        }
        currentResPath = path;
        // The old player is stopped and released before it is replaced, so only one native player
        // exists at a time.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
        }
        mMediaPlayer = createPlayer();
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1L);
        mMediaPlayer.setDataSource(mContext, Uri.parse(path), mHeader);
        mMediaPlayer.prepareAsync();
        // Callbacks are attached after prepareAsync; only the prepared callback goes on to start
        // playback.
        setListener(mMediaPlayer);
        EventBus.getDefault().post("startload");
        // Stays true until onError clears it or a caller uses setLoadIng(false).
        mIsLoadIng = true;
    }

    /**
     * Does nothing when no player exists. isloading only decides whether the "updateplaystate"
     * event is posted; the prepared callback and focus regain pass true, so they post none.
     */
    public void start(String playbookid,String chapterid,String chaptername,boolean isloading) {
        if (mMediaPlayer != null) {
            SharedPreferences sharedPreferences = BaseApplication.getApp().getSharedPreferences("Sp_duration", Context.MODE_PRIVATE);
            String duration = sharedPreferences.getString("duration", "0");
            SharedPreferences sharedDsPreferences = BaseApplication.getApp().getSharedPreferences("Sp_ds_time", Context.MODE_PRIVATE);
            int ds_time = sharedDsPreferences.getInt("ds_time", Integer.valueOf(duration));
            AppUtils.getCanJS(playbookid, chaptername);
            if (isloading){
                mMediaPlayer.start();
                mAudioFocusHelper.requestFocus();
            }else {
                mMediaPlayer.start();
                mAudioFocusHelper.requestFocus();
                EventBus.getDefault().post("updateplaystate");
            }

            // Logged-in users get a fresh start record: deleteState runs first, then a row with
            // the chapter and the time from DateUtil.getCishi is inserted. pause() and stop()
            // later read this row and report it.
            if (PrefUtilsData.getIsLogin()){
                VipPlayTimeDAO.INSTANCE.deleteState(mContext);
                String cTime = DateUtil.getCishi();
                VipPlayTimeDAO.INSTANCE.insertData(mContext,playbookid,chapterid,chaptername,cTime);

            }
        }


    }

    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            currentResPath = "";
            mAudioFocusHelper.abandonFocus();
        }
    }

    /**
     * The reporting below runs even when there is no player. A transient or permanent focus loss
     * also reaches here through the focus helper.
     */
    public void pause() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
            mAudioFocusHelper.abandonFocus();
        }
        List<VipPlayTimeBean> vipPlayTimeBeans = VipPlayTimeDAO.INSTANCE.queryvipJl(mContext);
        // Only the last row returned by queryvipJl is reported, with the current time as its end
        // and the flag "0"; stop() sends "1".
        if (vipPlayTimeBeans!=null&&vipPlayTimeBeans.size()>=1){
            String cTime = DateUtil.getCishi();
            //vip播放上报接口
            AppUtils.AddVipSpot(vipPlayTimeBeans.get(vipPlayTimeBeans.size()-1).getBookid(),vipPlayTimeBeans.get(vipPlayTimeBeans.size()-1).getChapterid(),vipPlayTimeBeans.get(vipPlayTimeBeans.size()-1).getChaptername(),vipPlayTimeBeans.get(vipPlayTimeBeans.size()-1).getPlaystarttime(),cTime,"0");
            VipPlayTimeDAO.INSTANCE.deleteState(mContext);

        }

    }

    /**
     * Stops without releasing the player. Clearing currentResPath makes the next load() build a
     * new player even for the same path.
     */
    public void stop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mAudioFocusHelper.abandonFocus();
            mIsPrepared = false;
            currentResPath = "";
        }
        List<VipPlayTimeBean> vipPlayTimeBeans = VipPlayTimeDAO.INSTANCE.queryvipJl(mContext);
        if (vipPlayTimeBeans!=null&&vipPlayTimeBeans.size()>=1){
            String cTime = DateUtil.getCishi();
            //vip播放上报接口
            AppUtils.AddVipSpot(vipPlayTimeBeans.get(vipPlayTimeBeans.size()-1).getBookid(),vipPlayTimeBeans.get(vipPlayTimeBeans.size()-1).getChapterid(),vipPlayTimeBeans.get(vipPlayTimeBeans.size()-1).getChaptername(),vipPlayTimeBeans.get(vipPlayTimeBeans.size()-1).getPlaystarttime(),cTime,"1");
            VipPlayTimeDAO.INSTANCE.deleteState(mContext);
        }
    }

    /**
     * Unlike stop(), this leaves currentResPath as it is, so a later load() of the same path takes
     * the resume branch and calls start() on this reset player.
     */
    public void reset() {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mAudioFocusHelper.abandonFocus();
            mIsPrepared = false;
        }
    }

    /**
     * Returns 0 when no player exists; otherwise it returns the player's value in milliseconds.
     */
    public long getDuration() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getDuration();
        }
        return 0;
    }

    public long getCurrentPosition() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Does nothing without a player; before preparation ends, use setSeekToPos so that onPrepared
     * applies the position.
     */
    public void seekTo(long msec) {
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(msec);
        }
    }

    /**
     * Returns false when there is no player.
     */
    public boolean isPlaying() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.isPlaying();
        } else {
            return false;
        }
    }


    private IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(IMediaPlayer mp) {
            EventBus.getDefault().post("onprepared");
            mIsPrepared = true;
            // Sets the player's max_cached_duration option to the media duration the prepared
            // player reports.
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max_cached_duration", ijkMediaPlayer.getDuration());
            // Repeats the setSpeed mapping so that a speed chosen while no player was prepared
            // takes effect now.
            if (currentSet==0){
                if(ijkMediaPlayer!=null){
                    ijkMediaPlayer.setSpeed(0.5f);
                }
            }else if (currentSet==1){
                if(ijkMediaPlayer!=null){
                    ijkMediaPlayer.setSpeed(0.75f);
                }
            }else if (currentSet==2){
                if(ijkMediaPlayer!=null){
                    ijkMediaPlayer.setSpeed(1f);
                }
            }else if (currentSet==3){
                if(ijkMediaPlayer!=null){
                    ijkMediaPlayer.setSpeed(1.25f);
                }
            }else if (currentSet==4){
                if(ijkMediaPlayer!=null){
                    ijkMediaPlayer.setSpeed(1.5f);
                }
            }else if (currentSet==5){
                if(ijkMediaPlayer!=null){
                    ijkMediaPlayer.setSpeed(2f);
                }
            }
            // The pending position is cast to int for the seek and then cleared, so the next
            // prepare starts at 0 unless a new position is set.
            ijkMediaPlayer.seekTo((int)currentPos);
            currentPos = 0;
            if (mListener != null) {
                mListener.onPrepared(mp);
            }
            // Playback starts here because autostart is off; passing true means no
            // "updateplaystate" event is posted.
            start(cBookId,cChapterid,cChaptername,true);
        }
    };

    private IMediaPlayer.OnInfoListener mOnInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            if (mListener != null) {
                mListener.onInfo(mp, what, extra);
            }
            // Returns false after forwarding, so the player's info events are not marked as
            // handled here.
            return false;
        }
    };

    private IMediaPlayer.OnTimedTextListener mTimedTextListener = new IMediaPlayer.OnTimedTextListener() {
        @Override
        public void onTimedText(IMediaPlayer mp, IjkTimedText text) {
        }
    };

    private IMediaPlayer.OnCompletionListener mCompletionListener =
            new IMediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(IMediaPlayer mp) {
                    if (mListener != null) {
                        mListener.onCompletion(mp);
                    }
                }
            };

    /**
     * Only the percentage reaches the listener; the position and duration read here are not passed
     * on.
     */
    private IMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            long currentPosition = mp.getCurrentPosition();
            long duration = mp.getDuration();

            if (mListener != null) {
                mListener.onBufferingUpdate(mp, percent);
            }
        }
    };

    private IMediaPlayer.OnSeekCompleteListener mSeekCompleteListener =
            new IMediaPlayer.OnSeekCompleteListener() {

                @Override
                public void onSeekComplete(IMediaPlayer mp) {
                    long currentPos = mp.getCurrentPosition();
                    if (mListener != null) {
                        mListener.onSeekComplete(mp);
                    }
                }
            };

    private IMediaPlayer.OnErrorListener mErrorListener =
            new IMediaPlayer.OnErrorListener() {


                @Override
                public boolean onError(IMediaPlayer mp, int what, int extra) {
                    // Loading is cleared and the listener is told before any retry begins.
                    mIsLoadIng = false;
                    if (mListener != null) {
                        mListener.onError(mp, what, extra);
                    }
                    long currentPosition = mp.getCurrentPosition();
                    String dataSource = mp.getDataSource();

                    // on this error, reload the same source and resume from the last position
                    if (what == -10000){
                        try {
                            mp.reset();
                            mp.setDataSource(mContext, Uri.parse(dataSource), mHeader);
                            currentPos = currentPosition;
                            mp.prepareAsync();
                        } catch (IOException e) {
                        }
                    }

                    // Returning true marks the error as handled, so the player does not go on to
                    // call the completion listener.
                    return true;
                }
            };

    /**
     * startRequested records a focus request that was refused, so a later gain starts playback.
     * pausedForLoss records that a focus loss paused playback. keepOnPause is true only while a
     * transient loss is pausing.
     */
    private class AudioFocusHelper
            implements AudioManager.OnAudioFocusChangeListener {

        boolean startRequested = false;
        boolean pausedForLoss = false;
        int currentFocus = AudioManager.AUDIOFOCUS_NONE;
        boolean keepOnPause = false;

        @Override
        public void onAudioFocusChange(int focusChange) {
            // Repeated notifications of the same focus state are ignored.
            if (currentFocus == focusChange) {
                return;
            }

            currentFocus = focusChange;
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    // Playback resumes only if a start was refused or a loss paused it. Full
                    // volume is restored in every case, which also undoes ducking.
                    if (startRequested || pausedForLoss) {
                        start(cBookId,cChapterid,cChaptername,true);
                        startRequested = false;
                        pausedForLoss = false;
                    }
                    if (mMediaPlayer != null) {
                        mMediaPlayer.setVolume(1.0f, 1.0f);
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if (isPlaying()) {
                        pausedForLoss = true;
                        // On a transient loss keepOnPause makes abandonFocus inside pause() return
                        // early, so the listener stays registered and currentFocus stays at the
                        // loss value. On a permanent loss focus is abandoned and currentFocus is
                        // reset to NONE.
                        keepOnPause = focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT;
                        pause();
                        keepOnPause = false;
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    // Ducking lowers the volume to 10% instead of pausing; a later gain restores
                    // it.
                    if (mMediaPlayer != null && isPlaying()) {
                        mMediaPlayer.setVolume(0.1f, 0.1f);
                    }
                    break;
            }
        }

        /**
         * Returns at once if focus is already held. A refused request sets startRequested so that
         * a later AUDIOFOCUS_GAIN resumes playback.
         */
        boolean requestFocus() {
            if (currentFocus == AudioManager.AUDIOFOCUS_GAIN) {
                return true;
            }

            if (mAudioManager == null) {
                return false;
            }

            int status = mAudioManager.requestAudioFocus(this,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);

            if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == status) {
                currentFocus = AudioManager.AUDIOFOCUS_GAIN;
                return true;
            }

            startRequested = true;
            return false;
        }

        /**
         * Also clears any pending start request and resets currentFocus to NONE, so the next
         * requestFocus asks the system again.
         */
        boolean abandonFocus() {
            if (mAudioManager == null || keepOnPause) {
                return false;
            }
            startRequested = false;
            currentFocus = AudioManager.AUDIOFOCUS_NONE;
            return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAudioManager.abandonAudioFocus(this);
        }

    }

}
