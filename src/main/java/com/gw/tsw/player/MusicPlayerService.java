/*
 * Plays audiobook chapters in a background service through one of two engines picked by
 * playertype. Before using a chapter's network path it looks for a matching finished download, and
 * it stops at a dialog when the chapter's fee or VIP fields are set and the stored VIP flag is
 * "false". Notification buttons, start intents, broadcasts and media buttons all lead to
 * handleCommandIntent and the synchronized load methods. Engine callbacks become messages for
 * MusicPlayerHandler on a work thread, which posts chapter advances back to the main thread. Loads
 * share isMusicPlaying, the one-shot seek offset initseektopos and currentChapterName, and they
 * post plain string events on EventBus.
 */
package com.gw.tsw.player;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.media.session.PlaybackStateCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.media.session.MediaButtonReceiver;

import com.gw.tsw.R;
import com.gw.tsw.activity.PlayerActivity;
import com.gw.tsw.activity.SfDiaglogActivity;
import com.gw.tsw.basic.BaseApplication;
import com.gw.tsw.bean.Music;
import com.gw.tsw.db.EndChapterPlayStateDao;
import com.gw.tsw.db.PlayStateDAO;
import com.gw.tsw.player.listener.ijklistener;
import com.gw.tsw.player.playback.PlayProgressListener;
import com.gw.tsw.player.playqueue.ChapterQueueItem;
import com.gw.tsw.player.playqueue.ChapterQueueManager;
import com.gw.tsw.player.playqueue.IjkPlayerEngine;
import com.gw.tsw.simple.db.DBController;
import com.gw.tsw.simple.domain.MyBusinessInfLocal;
import com.gw.tsw.utils.AppUtils;
import com.gw.tsw.utils.CoverLoader;
import com.gw.tsw.utils.LogUtil;
import com.gw.tsw.utils.PrefUtilsData;
import com.gw.tsw.utils.RandomUntil;
import com.gw.tsw.utils.SystemUtils;
import com.ixuea.android.downloader.DownloadService;
import com.ixuea.android.downloader.callback.DownloadManager;
import com.ixuea.android.downloader.domain.DownloadInfo;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 描述：后台音频播放服务
 * <p>
 * 1、加载媒体并显示通知。
 * 2、请求/放弃设备音频焦点。
 * 3、监听蓝牙、有线耳机插拔。
 * 4、通过接收器监听 MEDIA_BUTTON 按键事件。
 */

public class MusicPlayerService extends Service implements ijklistener {
    /**
     * When a broadcast carries this extra set to true, ServiceReceiver drops it before
     * handleCommandIntent, so such broadcasts never drive playback through that receiver.
     */
    public static final String ACTION_IS_WIDGET = "ACTION_IS_WIDGET";
    public static final String PLAY_QUEUE_CLEAR = "com.cyl.music_lake.play_queue_clear";
    public static final String SCHEDULE_CHANGED = "com.cyl.music_lake.schedule";
    public static final String EVNET_TAG = "EventService";
    public static final String UNLOCK_DESKTOP_LYRIC = "unlock_lyric";
    public static final String FROM_MEDIA_BUTTON = "media";
    /**
     * Command intents use SERVICE_CMD as their action and put one of the CMD_ values in the
     * CMD_NAME extra. handleCommandIntent reads that extra only when the action equals
     * SERVICE_CMD, and otherwise matches on the action string itself.
     */
    public static final String SERVICE_CMD = "cmd_service";
    public static final String CMD_NAME = "name";
    public static final String CMD_TOGGLE_PAUSE = "toggle_pause";
    public static final String CMD_PAUSE = "pause";
    public static final String CMD_PLAY = "play";
    public static final String CMD_STOP = "stop";
    public static final String CMD_NEXT = "next";
    public static final String CMD_PREVIOUS = "previous";
    public static final String CMD_FORWARD = "forward";
    public static final String CMD_REWIND = "reward";
    public static final String META_CHANGED = "com.cyl.music_lake.metachanged";
    public static final String DURATION_CHANGED = "com.cyl.music_lake.duration";
    public static final String TRACK_ERROR = "com.cyl.music_lake.error";
    /**
     * The notification buttons send ACTION_PLAY_PAUSE, ACTION_PREV, ACTION_NEXT and ACTION_CLOSE
     * as explicit intents to this service. ACTION_NEXT, ACTION_PREV and ACTION_PLAY_PAUSE are also
     * in the filter registered in initReceiver, so a plain broadcast carrying one of them reaches
     * handleCommandIntent as well.
     */
    public static final String ACTION_PLAY_PAUSE = "com.cyl.music_lake.notify.play_state";
    public static final String ACTION_NEXT = "com.cyl.music_lake.notify.next";
    public static final String ACTION_PREV = "com.cyl.music_lake.notify.prev";
    public static final String ACTION_CLOSE = "com.cyl.music_lake.notify.close";
    public static final String ACTION_SERVICE = "com.cyl.music_lake.service";
    public static final String ACTION_LYRIC = "com.cyl.music_lake.notify.lyric";
    public static final String REFRESH = "com.cyl.music_lake.refresh";
    public static final String PLAY_STATE_CHANGED = "com.cyl.music_lake.play_state";
    public static final String PLAY_STATE_LOADING_CHANGED = "com.cyl.music_lake.play_state_loading";
    public static final String PLAY_QUEUE_CHANGE = "com.cyl.music_lake.play_queue_change";
    /**
     * Message codes for MusicPlayerHandler. onCompletion sends TRACK_WENT_TO_NEXT, onError sends
     * TRACK_PLAY_ERROR after 2 s, onBufferingUpdate sends PREPARE_ASYNC_UPDATE and onPrepared
     * sends PLAYER_PREPARED. releaseServiceUiAndStop checks for a pending TRACK_PLAY_ENDED before
     * it releases anything.
     */
    public static final int TRACK_WENT_TO_NEXT = 2;
    public static final int RELEASE_WAKELOCK = 3;
    public static final int TRACK_PLAY_ENDED = 4;
    public static final int TRACK_PLAY_ERROR = 5;
    public static final int AUDIO_FOCUS_CHANGE = 12;
    public static final int PREPARE_ASYNC_UPDATE = 7;
    public static final int PLAYER_PREPARED = 8;
    public static final String SHUTDOWN = "com.cyl.music_lake.shutdown";
    public static final int VOLUME_FADE_DOWN = 13;
    public static final int VOLUME_FADE_UP = 14;
    private static final String TAG = "MusicPlayerService";
    private static final boolean DEBUG = true;
    /**
     * The one id used by every notify and startForeground call, so each update replaces the same
     * notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 0x123;
    /**
     * Set in onCreate; getInstance returns null until the service has been created.
     */
    private static MusicPlayerService instance;
    /**
     * Static, so registrations outlive a single service object. As with any ArrayList, a listener
     * added twice is kept as two entries, and removeProgressListener drops only the first of them.
     */
    private static List<PlayProgressListener> listenerList = new ArrayList<>();
    /**
     * Headset-hook handling is split across key down and key up. ACTION_DOWN on
     * KEYCODE_HEADSETHOOK stores in isDk whether playback was on. The following ACTION_UP skips
     * for the next and previous keys; otherwise it pauses if isDk is set, and else toggles through
     * playPause. For the other key codes the down event is only logged.
     */
    public MediaButtonListener mMediaButtonListener = new MediaButtonListener() {

        public void onMediaButtonCall(Intent intent) {
            String action = intent.getAction();
            LogUtil.d(TAG, "onMediaButtonCall.action:" + action);

            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            int eAction = event.getAction();

            LogUtil.d(TAG, "onMediaButtonCall.event:" + event);
            if (Intent.ACTION_MEDIA_BUTTON.equals(action) && eAction == KeyEvent.ACTION_DOWN) {
                int eventCode = event.getKeyCode();
                long eventTime = event.getEventTime();
                StringBuilder sb = new StringBuilder();
                if (KeyEvent.KEYCODE_MEDIA_NEXT == eventCode) {
                    sb.append("KEYCODE_MEDIA_NEXT");
                }
                if (KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE == eventCode) {
                    sb.append("KEYCODE_MEDIA_PLAY_PAUSE");
                }
                if (KeyEvent.KEYCODE_HEADSETHOOK == eventCode) {
                    sb.append("KEYCODE_HEADSETHOOK");

                    // The state is sampled at key-down, so the matching key-up chooses between
                    // pause and toggle from what was playing when the button was pressed.
                    if (isPlaying()) {
                        isDk = true;
                    } else {
                        isDk = false;
                    }

                }
                if (KeyEvent.KEYCODE_MEDIA_PREVIOUS == eventCode) {
                    sb.append("KEYCODE_MEDIA_PREVIOUS");
                }
                if (KeyEvent.KEYCODE_MEDIA_STOP == eventCode) {
                    sb.append("KEYCODE_MEDIA_STOP");
                }
                String msg = sb.toString();
                Log.i(TAG, msg);
            } else if (KeyEvent.ACTION_UP == eAction) {
                Log.i("chengjie", "aaa");
                if (KeyEvent.KEYCODE_MEDIA_NEXT == event.getKeyCode()) {
                    next();
                } else if (KeyEvent.KEYCODE_MEDIA_PREVIOUS == event.getKeyCode()) {
                    prev();
                } else if (isDk) {
                    pause();
                } else {
                    playPause();
                }
            }
        }
    };
    public Music mPlayingMusic;
    /**
     * Volatile because the timer thread started by delayedStop polls it. Setting it to true ends
     * that thread's loop at its next check; cancelAutoStop and delayedStop both set it.
     */
    public volatile boolean exit = false;
    /**
     * Partial wake lock created in initConfig. It is released by the RELEASE_WAKELOCK message and,
     * only while held, in onDestroy.
     */
    public PowerManager.WakeLock mWakeLock;
    /**
     * True from the first onStartCommand until onUnbind. While it is true, releaseServiceUiAndStop
     * releases the media session but leaves the service running.
     */
    boolean mServiceInUse = false;
    ServiceReceiver mServiceReceiver;
    HeadsetReceiver mHeadsetReceiver;
    HeadsetPlugInReceiver mHeadsetPlugInReceiver;
    /**
     * One filter shared by all three receivers. The HeadsetReceiver and HeadsetPlugInReceiver
     * constructors add their own actions to it, and both run before any registerReceiver call in
     * initReceiver, so every receiver is registered with the complete set of actions.
     */
    IntentFilter intentFilter;
    private DownloadManager downloadManager;
    /**
     * Written only on the headset-hook key-down and read on the following key-up.
     */
    private boolean isDk;
    private ServicePhoneStateListener mPhoneStateListener;
    private MusicPlayerHandler mHandler;
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mNotificationBuilder;
    private Notification mNotification;
    /**
     * Fixed at the first initNotify, so the notification keeps one timestamp across rebuilds.
     */
    private long mNotificationPostTime = 0;
    private PowerManager powerManager;
    private MediaSessionManager mediaSessionManager;
    private AudioAndFocusManager audioAndFocusManager;
    private Handler mMainHandler;
    private HandlerThread mWorkThread;
    /**
     * Set to true only when initNotify finds SystemUtils.isLollipop() true. While it stays false,
     * HeadsetReceiver ignores unplug and Bluetooth events.
     */
    private boolean isRunningForeground;
    /**
     * The startId of the latest onStartCommand, -1 before the first one. stopSelf(mServiceStartId)
     * stops the service only if no newer start has arrived since.
     */
    private int mServiceStartId = -1;
    /**
     * The value isPlaying returns. It is set when a load or start is issued and cleared by pause,
     * stop and the end-of-queue paths, so it tracks requests made here rather than a reading from
     * the engine.
     */
    private boolean isMusicPlaying;
    private boolean mPausedByTransientLossOfFocus;
    private int mposition;
    private boolean showLyric;
    //播放引擎 默认框架
    private int playertype = 1;
    /**
     * initMediaPlayer creates only one of mPlayer and mijkPlayer, according to playertype: 0
     * builds MusicPlayerEngine and any other value builds IjkPlayerEngine. The other stays null,
     * and every playback method branches on playertype to pick the live engine.
     */
    private MusicPlayerEngine mPlayer = null;
    private IjkPlayerEngine mijkPlayer = null;

    public String getCurrentChapterName() {
        return currentChapterName;
    }

    /**
     * Holds the text after the last '/' of the most recently loaded path; for "a/b/7.mp3" it
     * becomes "7.mp3". It is cleared to empty when the queue runs out, when the offline path finds
     * nothing to play, or when a guest reaches a locked chapter without a download.
     */
    private String currentChapterName = "";

    private List<Music> mPlayQueue = new ArrayList<>();
    private List<Integer> mHistoryPos = new ArrayList<>();
    private String mPlaylistId = "queue";

    /**
     * Written only by setAndRecordPlayPos; the chapter positions used for loading come from
     * ChapterQueueManager.
     */
    private int mPlayingPos = -1;
    private int mNextPlayPos = -1;
    /**
     * Returned from onBind and handed to MediaSessionManager in initConfig, so bound clients and
     * the media session work through the same stub.
     */
    private IMusicServiceStub mBindStub = new IMusicServiceStub(this);

    /**
     * The last buffering percentage, stored by the PREPARE_ASYNC_UPDATE message on the work
     * thread.
     */
    private int percent = 0;

    /**
     * 获取单例
     *
     * @return service
     */
    public static MusicPlayerService getInstance() {
        return instance;
    }

    public static void addProgressListener(PlayProgressListener listener) {
        listenerList.add(listener);
    }

    public static void removeProgressListener(PlayProgressListener listener) {
        listenerList.remove(listener);
    }

    /**
     * Service创建时调用
     */
    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.e(TAG, "onCreate");
        // instance is set first so getInstance already returns this object while the init calls
        // run. initConfig must precede initMediaPlayer, which hands mHandler to engine 0.
        // initNotify must build mNotificationBuilder before any pause or prepared callback calls
        // updateNotification.
        instance = this;
        initReceiver();
        initConfig();
        initTelephony();
        initNotify();
        initMediaPlayer();
        downloadManager = DownloadService.getDownloadManager(getApplicationContext());

    }

    /**
     * 构建通知
     */
    private void initNotify() {
        mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // During onCreate these getters, like getTitle below, return null. TextUtils.isEmpty(null)
        // is true, so the text falls back to artistName, and title and text stay empty until
        // updateNotification writes cur_bookname and cur_bookinfo.
        String artistName = getArtistName();
        String albumName = getAlbumName();
        String text = TextUtils.isEmpty(albumName)
                ? artistName : artistName + " - " + albumName;

        // isMusicPlaying is still false during onCreate, so the first build shows img_play_stop2;
        // updateNotification swaps the icon in the same slot later.
        int playButtonResId = isMusicPlaying
                ? R.mipmap.img_play_stop : R.mipmap.img_play_stop2;

        Intent i = new Intent(this, PlayerActivity.class);
        i.setAction("notification");
        PendingIntent clickIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

        if (mNotificationPostTime == 0) {
            mNotificationPostTime = System.currentTimeMillis();
        }
        // Action order matters: the play/pause button must stay first, because updateNotification
        // changes its icon through mActions.get(0). Dismissing the notification sends a
        // media-button ACTION_STOP intent, not one of this service's own actions.
        mNotificationBuilder = new NotificationCompat.Builder(this, initChannelId())
                .setSmallIcon(R.drawable.ic_music)
                .setContentIntent(clickIntent)
                .setContentTitle(getTitle())
                .setContentText(text)
                .setWhen(mNotificationPostTime)
                .addAction(playButtonResId, "", retrievePlaybackAction(ACTION_PLAY_PAUSE))
                .addAction(R.drawable.ic_skip_previous, "", retrievePlaybackAction(ACTION_PREV))
                .addAction(R.drawable.ic_skip_next, "", retrievePlaybackAction(ACTION_NEXT))
                .addAction(R.drawable.ic_clear, "", retrievePlaybackAction(ACTION_CLOSE))
                .setDeleteIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(this, PlaybackStateCompat.ACTION_STOP));
        // When SystemUtils.isJellyBeanMR1() is true, the timestamp from setWhen is hidden;
        // otherwise it is shown.
        if (SystemUtils.isJellyBeanMR1()) {
            mNotificationBuilder.setShowWhen(false);
        }
        // isRunningForeground becomes true only in this branch, so where SystemUtils.isLollipop()
        // is false, HeadsetReceiver never pauses on unplug.
        if (SystemUtils.isLollipop()) {
            mNotificationBuilder
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            isRunningForeground = true;
        }
        // mNotification holds this first build; nothing posts it until updateNotification runs.
        mNotification = mNotificationBuilder.build();
    }

    /**
     * 点击通知
     */
    private PendingIntent retrievePlaybackAction(final String action) {
        // Each button gets an explicit intent to this service, so a tap arrives in onStartCommand
        // and goes on to handleCommandIntent. All four share request code 0, but their intents
        // differ by action, so the system keeps four distinct PendingIntents rather than reusing
        // one.
        final ComponentName serviceName = new ComponentName(this, MusicPlayerService.class);
        Intent intent = new Intent(action);
        intent.setComponent(serviceName);
        return PendingIntent.getService(this, 0, intent, 0);
    }

    public long getCurrentPosition() {

        // Returns 0 when no engine is ready: engine 0 must be initialized and the ijk engine
        // prepared. Callers therefore cannot tell position 0 from "not loaded".
        if (playertype == 0) {
            if (mPlayer != null && mPlayer.isInitialized()) {
                return mPlayer.position();
            }
        } else {
            if (mijkPlayer != null && mijkPlayer.isPrepared()) {
                return mijkPlayer.getCurrentPosition();
            }
        }
        return 0;
    }

    public long getDuration() {
        // Engine 0 must be both initialized and prepared here, a stricter test than
        // getCurrentPosition uses; 0 means no duration is available.
        if (playertype == 0) {
            if (mPlayer != null && mPlayer.isInitialized() && mPlayer.isPrepared()) {
                return mPlayer.duration();
            }
        } else {
            if (mijkPlayer != null && mijkPlayer.isPrepared()) {
                return mijkPlayer.getDuration();
            }
        }
        return 0;
    }

    public boolean isPrepared() {
        // Reports the selected engine's prepared flag, or false when that engine was never
        // created.
        if (playertype == 0) {
            if (mPlayer != null) {
                return mPlayer.isPrepared();
            }
        } else {
            if (mijkPlayer != null) {
                return mijkPlayer.isPrepared();
            }
        }
        return false;
    }


    public boolean getIsLoadIng() {
        // Always false with engine 0, which has no loading flag.
        if (playertype != 0) {
            if (mijkPlayer != null) {
                return mijkPlayer.getIsLoadIng();
            }
        }
        return false;
    }


    public void setIsLoadIng(boolean bool) {
        // Forwards to the ijk engine whenever it exists, without checking playertype. With engine
        // 0, mijkPlayer is null and the call does nothing.
        if (mijkPlayer != null) {
            mijkPlayer.setLoadIng(bool);
        }
    }

    private String initChannelId() {
        // The channel is created on Android O and later before the builder uses the returned id.
        // Creating a channel whose id already exists only updates it, so repeated calls add no
        // channels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("", "听书王", NotificationManager.IMPORTANCE_LOW);
            channel.setDescription("通知栏播放控制");
            channel.enableLights(false);
            channel.enableVibration(false);
            mNotificationManager.createNotificationChannel(channel);
        }
        return "";
    }

    /**
     * 注册广播，监听广播通知
     */
    private void initReceiver() {
        // All three receivers are registered on the shared filter, and registerHeadsetReceiver
        // then connects the media-button path. As a result, ServiceReceiver also sees noisy,
        // Bluetooth and plug events; it passes them to handleCommandIntent, where no branch
        // matches them. HeadsetReceiver likewise sees the notification actions and drops them in
        // its default case.
        intentFilter = new IntentFilter(ACTION_SERVICE);
        mServiceReceiver = new ServiceReceiver();
        mHeadsetReceiver = new HeadsetReceiver();
        mHeadsetPlugInReceiver = new HeadsetPlugInReceiver();
        intentFilter.addAction(ACTION_NEXT);
        intentFilter.addAction(ACTION_PREV);
        intentFilter.addAction(META_CHANGED);
        intentFilter.addAction(SHUTDOWN);
        intentFilter.addAction(ACTION_PLAY_PAUSE);
        registerReceiver(mServiceReceiver, intentFilter);
        registerReceiver(mHeadsetReceiver, intentFilter);
        registerReceiver(mHeadsetPlugInReceiver, intentFilter);
        registerHeadsetReceiver(this);

    }

    /**
     * 初始化配置
     */
    private void initConfig() {
        // mHandler runs on the "MusicPlayerThread" looper, so engine callbacks are handled off the
        // main thread. mMainHandler lets that handler post next and setnextstate back to the main
        // thread. The partial wake lock keeps the CPU running with the screen off, and
        // AudioAndFocusManager is given the same mHandler that processes AUDIO_FOCUS_CHANGE.
        mMainHandler = new Handler(Looper.getMainLooper());
        mWorkThread = new HandlerThread("MusicPlayerThread");
        mWorkThread.start();
        mHandler = new MusicPlayerHandler(this, mWorkThread.getLooper());

        // 保持手机唤醒
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PlayerWakelockTag");

        mediaSessionManager = new MediaSessionManager(mBindStub, this, mMainHandler);
        audioAndFocusManager = new AudioAndFocusManager(this, mHandler);
    }

    /**
     * Set by callers for the notification: the cover URL, the title and the text used by
     * updateNotification. cur_bookname is also stored in every play state record written by the
     * load paths.
     */
    private String cur_bookpic = "", cur_bookname = "", cur_bookinfo = "";

    public void setCur_bookpic(String cur_bookpic) {
        this.cur_bookpic = cur_bookpic;
    }

    public void setCur_bookname(String cur_bookname) {
        this.cur_bookname = cur_bookname;
    }

    public void setCur_bookinfo(String cur_bookinfo) {
        this.cur_bookinfo = cur_bookinfo;
    }


    /**
     * 更新通知栏视图
     */
    private void updateNotification(boolean updatePlayPause) {
        // The cover loads asynchronously. Its callback rebuilds and reposts the notification with
        // the large icon, while the lines below post at once without waiting, so the cover update
        // can arrive after this method returns.
        if (cur_bookpic != "") {
            CoverLoader.INSTANCE.loadImageByUrl(this, cur_bookpic, new Function1<Bitmap, Unit>() {
                @Override
                public Unit invoke(Bitmap bitmap) {
                    mNotificationBuilder.setLargeIcon(bitmap);
                    mNotification = mNotificationBuilder.build();
                    mNotificationManager.notify(NOTIFICATION_ID, mNotification);
                    return null;
                }
            });
        }
        mNotificationBuilder.setContentTitle(cur_bookname);
        mNotificationBuilder.setContentText(cur_bookinfo);
        mNotificationBuilder.setTicker(cur_bookname);
        LogUtil.d("播放状态 = " + isPlaying());

        // Slot 0 is the play/pause action built first in initNotify. The icon follows
        // isMusicPlaying, so callers must update the flag before calling this method.
        if (isMusicPlaying) {
            mNotificationBuilder.mActions.get(0).icon = R.mipmap.img_play_stop;
        } else {
            mNotificationBuilder.mActions.get(0).icon = R.mipmap.img_play_stop2;
        }

        mNotification = mNotificationBuilder.build();
        mNotificationManager.notify(NOTIFICATION_ID, mNotification);

        // startForeground runs on every update, pause included, so the service stays in the
        // foreground with this notification while paused.
        startForeground(NOTIFICATION_ID, mNotification);


    }

    /**
     * 处理页面传来的指令
     *
     * @param intent intent
     * @return int
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.d(TAG, "Got new intent " + intent + ", startId = " + startId);
        // The latest startId is kept for stopSelf(mServiceStartId), and mServiceInUse stops
        // releaseServiceUiAndStop from stopping a started service.
        mServiceStartId = startId;
        mServiceInUse = true;
        if (intent != null) {
            String action = intent.getAction();
            // SHUTDOWN is handled before handleCommandIntent and returns START_NOT_STICKY, so the
            // system will not recreate the service after it. A null intent, as on a sticky
            // restart, skips command handling.
            if (SHUTDOWN.equals(action)) {
                LogUtil.e("即将关闭音乐播放器");
                releaseServiceUiAndStop();
                return START_NOT_STICKY;
            }

            handleCommandIntent(intent);
        }
        // The second argument is the flags parameter, not a return mode, so the value returned is
        // the base class's default.
        return super.onStartCommand(intent, START_STICKY, mServiceStartId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Every bind registers with EventBus and onUnbind unregisters. The empty onMessageEvent
        // gives the class the @Subscribe method EventBus needs to accept the registration.
        EventBus.getDefault().register(this);

        return mBindStub;
    }

    public void setAndRecordPlayPos(int pos) {
        mPlayingPos = pos;
    }

    public void play() {
        // A ready engine resumes in place. Otherwise playCurrentAndNext loads the item that
        // ChapterQueueManager.getNextItem("true") returns, rather than reloading the current
        // chapter. Engine 0 requests audio focus on both paths; the ijk path requests none here.
        if (playertype == 0) {
            if (mPlayer.isInitialized()) {
                mPlayer.start();
                EventBus.getDefault().post("playerstart");
                SharedPreferences sharedPrefe = getSharedPreferences("Sp_Play", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPrefe.edit();
                editor.putBoolean("isPlay", true);
                editor.apply();
                isMusicPlaying = true;
            } else {
                playCurrentAndNext();
            }
            audioAndFocusManager.requestAudioFocus();
        } else {
            if (mijkPlayer.isPrepared()) {

                mijkPlayer.start(mBookId, "", currentChapterName, true);

                SharedPreferences settgins = BaseApplication.getApp().getSharedPreferences("Sp_duration", MODE_PRIVATE);

                String durationtime = settgins.getString("duration", "0");

                BaseApplication.getApp().getSharedPreferences("Sp_ds_time", MODE_PRIVATE);
                isMusicPlaying = true;


                EventBus.getDefault().post("playerstart");
                SharedPreferences sharedPrefe = getSharedPreferences("Sp_Play", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPrefe.edit();
                editor.putBoolean("isPlay", true);
                editor.apply();
            } else {
                playCurrentAndNext();
            }
        }
    }

    /**
     * 继续播放
     */
    public void playPause() {
        // Despite its name, this method never pauses: a ready engine goes to play(), and otherwise
        // a load starts. For the ijk engine, isLoginStopState picks playCurrentPos(true), which
        // reloads the current chapter, over playCurrentAndNext, and the flag is cleared once used.
        // Any exception thrown on this path is caught and dropped.
        if (playertype == 0) {
            if (mPlayer.isInitialized()) {
                play();
            } else {
                playCurrentAndNext();
            }
        } else {
            try {
                if (mijkPlayer != null && mijkPlayer.isPrepared()) {
                    play();
                } else {
                    if (isLoginStopState) {
                        playCurrentPos(true);
                        isLoginStopState = false;
                    } else {
                        playCurrentAndNext();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * The offset is one-shot: each load passes initseektopos to the engine and then resets it to
     * 0. For example, setSeekToPos(30000) followed by playNewRes starts that chapter at 30000, and
     * the chapter after it starts at 0.
     */
    public void setSeekToPos(long setpos) {
        initseektopos = setpos;
    }

    private long initseektopos = 0;

    private String name;

    private String mBookId = "";


    /**
     * mBookId keys the play state rows and statistics calls, and it is the book the offline path
     * in playCurrentAndNext compares against.
     */
    public void setmBookId(String bookid) {
        this.mBookId = bookid;
    }

    public String getmBookId() {
        return mBookId;
    }

    /** A load that threw: nothing plays, and the next load starts from its beginning. */
    private void loadFailed(IOException e) {
        LogUtil.e(TAG, e.toString());
        isMusicPlaying = false;
        initseektopos = 0;
        EventBus.getDefault().post("playerstop");
    }

    /**
     * 播放新的资源
     *
     * @param name 名字
     * @param path 播放路径
     */
    public void playNewRes(String name, String path) {
        // A downloaded file whose stored name equals name is preferred over path. this.name is
        // cleared before each lookup, so an entry without a record never matches.
        List<DownloadInfo> datas = downloadManager.findAllDownloaded();
        // Opath stays empty unless a download matches, and whether it is empty alone decides
        // between the local branch and the network branch below.
        String Opath = "";
        if (datas != null && datas.size() > 0) {
            for (DownloadInfo info : datas) {
                this.name = null;
                try {
                    MyBusinessInfLocal local = DBController.getInstance(getApplicationContext()).findMyDownloadInfoById(info.getUri());
                    if (local != null) {
                        this.name = local.getName();
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                if (this.name != null && this.name.equals(name)) {
                    Opath = info.getPath();
                    break;
                }
            }
        }
        if (Opath.length() > 0) {//如果是下载好，则加载本地资源
            if (playertype == 0) {
                mPlayer.setDataSource(Opath, initseektopos);
            } else {
                try {
                    // Stopping first ends the previous stream before the new source is loaded into
                    // the same engine.
                    mijkPlayer.stop();
                    mijkPlayer.load(Opath, mBookId, "", currentChapterName, true);
                    mijkPlayer.setSeekToPos(initseektopos);
                    isMusicPlaying = true;
                } catch (IOException e) {
                    loadFailed(e);
                    return;
                }
            }
            initseektopos = 0;
            // For Opath "a/b/7.mp3", ls is 3, so currentChapterName becomes "7.mp3" and
            // currentChapterName_wan becomes "/7.mp3". That keeps the slash that next() then
            // passes into its statistics key.
            int ls = Opath.lastIndexOf("/");
            if (!TextUtils.isEmpty(Opath) && Opath.length() > 0) {
                currentChapterName = Opath.substring(ls + 1, Opath.length());
            }
            if (!TextUtils.isEmpty(Opath) && Opath.length() > 0) {
                currentChapterName_wan = Opath.substring(ls, Opath.length());
            }

        } else {//否则去加载网络
            if (playertype == 0) {
                mPlayer.setDataSource(path, initseektopos);
            } else {
                try {
                    //判断下一章是否收费，以及是否开通了vip
                    ChapterQueueItem weChatItem = ChapterQueueManager.getInstance().getNextItem("false");
                    if (weChatItem != null) {
                        if (!TextUtils.isEmpty(weChatItem.getBookfeetype()) && weChatItem.getBookfeetype().equals("3")) {
                            if (PrefUtilsData.getIsVip().equals("false")) {
                                //弹出弹框
                                SfDiaglogActivity.start(BaseApplication.getApp(), "1", mBookId, currentChapterName);
                                stop(true);
                                return;
                            }
                        } else if (!TextUtils.isEmpty(weChatItem.getIsvip()) && weChatItem.getIsvip().equals("1")) {
                            if (PrefUtilsData.getIsVip().equals("false")) {
                                SfDiaglogActivity.start(BaseApplication.getApp(), "2", mBookId, currentChapterName);
                                stop(true);
                                return;
                            }
                        }
                    }
                    mijkPlayer.stop();
                    // The engine receives the queue item's chapter name; currentChapterName is
                    // updated from path only further down.
                    mijkPlayer.load(path, mBookId, "", weChatItem.getChapterName(), true);
                    mijkPlayer.setSeekToPos(initseektopos);
                    isMusicPlaying = true;

                } catch (IOException e) {
                    loadFailed(e);
                    return;
                }
            }
            initseektopos = 0;
            int ls = path.lastIndexOf("/");
            if (!TextUtils.isEmpty(path) && path.length() > 0) {
                currentChapterName = path.substring(ls + 1, path.length());
            }
            if (!TextUtils.isEmpty(path) && path.length() > 0) {
                currentChapterName_wan = path.substring(ls, path.length());
            }
        }


        // Every call that reaches this point counts one "2" statistic keyed by book and chapter
        // and one AddFrequency for the book, whichever branch loaded; a failed load returned
        // earlier and counts nothing.
        AppUtils.AddSpot("2", mBookId + "/" + currentChapterName);
        EventBus.getDefault().post("startload");


        // Audio focus is requested only for engine 0.
        if (playertype == 0) {
            audioAndFocusManager.requestAudioFocus();
        }
        //播放时+1
        AppUtils.AddFrequency(mBookId);


    }

    /**
     * 暂停播放
     */
    public void pause() {
        // Posts "playerstop" and rebuilds the notification even when nothing was playing. Engine 0
        // is paused only once initialized; the ijk engine is paused whenever it exists.
        if (isPlaying()) {
            isMusicPlaying = false;
        }
        if (playertype == 0) {
            if (mPlayer != null && mPlayer.isInitialized()) {
                mPlayer.pause();
            }
        } else {
            if (mijkPlayer != null) {
                mijkPlayer.pause();
            }
        }
        EventBus.getDefault().post("playerstop");
        LogUtil.e("MusicPlayerService", "stop_cuowu 1");
        updateNotification(true);


    }

    public boolean isPlaying() {
        return isMusicPlaying;
    }


    public void seekTo(long whereto, boolean bool) {
        LogUtil.e("MusicPlayerService", "seekTo " + whereto);
        // With engine 0, the bool only decides whether a failed seek on an uninitialized player is
        // logged. The ijk engine is asked to seek whether or not it is prepared.
        if (playertype == 0) {
            if (mPlayer != null && mPlayer.isInitialized()) {
                mPlayer.seek(whereto);
                LogUtil.e("MusicPlayerService", "seekTo 成功");
            } else {
                if (bool) {
                    LogUtil.e("MusicPlayerService", "seekTo 失败");
                }
            }
        } else {
            if (mijkPlayer != null) {
                mijkPlayer.seekTo(whereto);
            }
        }
    }

    public boolean getLoginStopState() {
        return isLoginStopState;
    }

    /**
     * Set by setNextPlayState and by the locked-chapter branch of playCurrentAndNext. The next
     * playPause that finds the ijk engine not prepared reloads with playCurrentPos and clears it.
     */
    private boolean isLoginStopState = false;//用于未登录时听讲书铺的第二话停在第一话

    //设置播放速度
    public void setPlaySpeed(int playspeed) {
        // On engine 0, the flag is set and "selectspeed" is posted unless the SDK is 28 or later
        // and Build.MANUFACTURER equals the brand tested. On the ijk engine, both happen on every
        // call, even if the engine is null.
        if (playertype == 0) {
            try {
                mPlayer.setPlaySpeed(playspeed);
                String brand = Build.MANUFACTURER;
                if (Build.VERSION.SDK_INT < 28 || !brand.equals("HUAWEI")) {
                    isMusicPlaying = true;
                    EventBus.getDefault().post("selectspeed");
                }
            } catch (Exception e) {
                LogUtil.e(TAG, e.toString());
            }
        } else {
            if (mijkPlayer != null) {
                mijkPlayer.setSpeed(playspeed);
            }

            isMusicPlaying = true;
            EventBus.getDefault().post("selectspeed");
        }

    }

    public void setnextstate() {
        // Used when the chapter-count timer runs out: playback stops and the next position is
        // recorded without loading it. Synchronizing on this stops it from interleaving with next,
        // playCurrentPos and playCurrentAndNext.
        synchronized (this) {
            stop(true);

            setNextPlayState();

        }
    }

    // 下一曲
    public void next() {
        // Both branches of the network check do the same thing: stop, then playCurrentAndNext
        // under the service lock.
        synchronized (this) {
            SharedPreferences prefe = getSharedPreferences("Sp_Net", Context.MODE_PRIVATE);
            boolean isNet = prefe.getBoolean("havenet", false);
            if (isNet) {

                stop(true);
                playCurrentAndNext();

            } else {
                stop(true);
                playCurrentAndNext();
            }
        }
        // Runs after the load, so the key uses the new chapter's name with its leading slash: for
        // book "9" and "/7.mp3" the key is "9//7.mp3". A network load in playCurrentAndNext does
        // not set currentChapterName_wan, so that case keeps the previous value.
        AppUtils.AddSpot("3", mBookId + "/" + currentChapterName_wan);

    }

    /**
     * Like currentChapterName but starting at the last '/', so "a/b/7.mp3" gives "/7.mp3".
     * playNewRes, playCurrentPos and the local-file loads of playCurrentAndNext set it; the
     * network loads of playCurrentAndNext do not.
     */
    private String currentChapterName_wan = "";

    /**
     * 播放当前章节
     */
    public void playCurrentPos(boolean isPlay) {
        // Reloads the current queue item instead of advancing. Online, it stops at the queue end,
        // applies the same fee and VIP gate as playNewRes, then loads a matching download or the
        // item's network path. Offline, it plays only a download whose name equals "mbookcccname"
        // in the "bookcccname" preferences, and does nothing when none matches. isPlay takes
        // effect only in that offline load; online loads pass true.
        synchronized (this) {
            SharedPreferences prefe = getSharedPreferences("Sp_Net", Context.MODE_PRIVATE);
            boolean isNet = prefe.getBoolean("havenet", false);
            String Opath = "";
            if (isNet) {
                ChapterQueueItem value = ChapterQueueManager.getInstance().getCurrentChapter();

                // A null current item means the queue is exhausted. The engine is stopped, engine
                // 0 also gets an empty source, and the name and flag are cleared without posting
                // any event.
                if (value == null) {//听完最后一个章节的时候，需要暂停播放
                    if (playertype == 0) {
                        mPlayer.stop();
                        mPlayer.setDataSource("", 0);
                    } else {
                        mijkPlayer.stop();
                    }
                    currentChapterName = "";
                    isMusicPlaying = false;
                    return;
                }
                if (value != null) {
                    if (!TextUtils.isEmpty(value.getBookfeetype()) && value.getBookfeetype().equals("3")) {
                        if (PrefUtilsData.getIsVip().equals("false")) {
                            //弹出弹框
                            SfDiaglogActivity.start(BaseApplication.getApp(), "1", mBookId, currentChapterName);
                            stop(true);
                            return;
                        }
                    } else if (!TextUtils.isEmpty(value.getIsvip()) && value.getIsvip().equals("1")) {
                        if (PrefUtilsData.getIsVip().equals("false")) {
                            SfDiaglogActivity.start(BaseApplication.getApp(), "2", mBookId, currentChapterName);
                            stop(true);
                            return;
                        }

                    }
                }
                // Each finished download is looked up in DBController by URI, and its stored name
                // is matched against the chapter name. this.name is reset before every lookup so
                // an earlier hit cannot carry over to an entry without a record; a SQLException
                // just skips that entry.
                List<DownloadInfo> datas = downloadManager.findAllDownloaded();
                if (datas != null && datas.size() > 0) {
                    for (DownloadInfo info : datas) {
                        this.name = null;
                        try {
                            MyBusinessInfLocal local = DBController.getInstance(getApplicationContext()).findMyDownloadInfoById(info.getUri());
                            if (local != null) {
                                if (local.getName() != null) {
                                    this.name = local.getName();
                                }
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }

                        if (this.name != null && this.name.equals(value.getChapterName())) {
                            Opath = info.getPath();
                            break;
                        }
                    }
                }

                if (Opath.length() > 0) {
                    if (playertype == 0) {
                        mPlayer.setDataSource(Opath, initseektopos);
                    } else {
                        if (mijkPlayer != null) {
                            try {
                                mijkPlayer.load(Opath, mBookId, "", value.getChapterName(), true);
                                mijkPlayer.setSeekToPos(initseektopos);
                                isMusicPlaying = true;
                            } catch (IOException ignored) {
                            }
                        }

                    }
                    initseektopos = 0;
                    int ls = Opath.lastIndexOf("/");
                    if (!TextUtils.isEmpty(Opath) && Opath.length() > 0) {
                        currentChapterName = Opath.substring(ls + 1, Opath.length());
                    }
                    if (!TextUtils.isEmpty(Opath) && Opath.length() > 0) {
                        currentChapterName_wan = Opath.substring(ls, Opath.length());
                    }
                    isMusicPlaying = true;
                    EventBus.getDefault().post("startload");
                } else {
                    if (value != null) {
                        if (playertype == 0) {
                            mPlayer.setDataSource(value.getChapterFilePath(), initseektopos);
                        } else {
                            if (mijkPlayer != null) {
                                try {
                                    mijkPlayer.load(value.getChapterFilePath(), mBookId, "", value.getChapterName(), true);
                                    mijkPlayer.setSeekToPos(initseektopos);
                                    isMusicPlaying = true;

                                } catch (IOException e) {
                                    e.toString();
                                }
                            }

                        }
                        initseektopos = 0;
                        int ls = value.getChapterFilePath().lastIndexOf("/");
                        if (!TextUtils.isEmpty(value.getChapterFilePath()) && value.getChapterFilePath().length() > 0) {
                            currentChapterName = value.getChapterFilePath().substring(ls + 1, value.getChapterFilePath().length());
                        }
                        if (!TextUtils.isEmpty(value.getChapterFilePath()) && value.getChapterFilePath().length() > 0) {
                            currentChapterName_wan = value.getChapterFilePath().substring(ls, value.getChapterFilePath().length());
                        }
                        isMusicPlaying = true;
                        EventBus.getDefault().post("startload");
                        SharedPreferences sharedPrefe = getSharedPreferences("Sp_Play", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPrefe.edit();
                        editor.putBoolean("isPlay", true);
                        editor.apply();
                    }

                }
                // On this path only engine 0 requests audio focus.
                if (playertype == 0) {
                    audioAndFocusManager.requestAudioFocus();
                }
                AppUtils.AddSpot("2", mBookId + "/" + currentChapterName);
            } else {
                List<DownloadInfo> datas = downloadManager.findAllDownloaded();
                if (datas != null && datas.size() > 0) {
                    for (DownloadInfo info : datas) {
                        this.name = null;
                        try {
                            MyBusinessInfLocal local = DBController.getInstance(getApplicationContext()).findMyDownloadInfoById(info.getUri());
                            if (local != null) {
                                if (local.getName() != null) {
                                    this.name = local.getName();
                                }
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        // Read again on every pass of the loop; a download's stored name must
                        // equal this value to be chosen offline.
                        SharedPreferences settgins = getSharedPreferences("bookcccname", MODE_PRIVATE);
                        String mbookcccname = settgins.getString("mbookcccname", "");
                        if (this.name != null && this.name.equals(mbookcccname)) {
                            Opath = info.getPath();
                            break;
                        }
                    }
                }


                // With no match offline, nothing is loaded and isMusicPlaying keeps its value.
                if (Opath.length() > 0) {
                    if (playertype == 0) {
                        mPlayer.setDataSource(Opath, initseektopos);
                    } else {
                        if (mijkPlayer != null) {

                            try {
                                mijkPlayer.load(Opath, mBookId, "", currentChapterName, isPlay);

                                mijkPlayer.setSeekToPos(initseektopos);

                                isMusicPlaying = isPlay;
                            } catch (IOException e) {
                            }
                        }

                    }
                    initseektopos = 0;
                    int ls = Opath.lastIndexOf("/");
                    if (!TextUtils.isEmpty(Opath) && Opath.length() > 0) {
                        currentChapterName = Opath.substring(ls + 1, Opath.length());
                    }
                    if (!TextUtils.isEmpty(Opath) && Opath.length() > 0) {
                        currentChapterName_wan = Opath.substring(ls, Opath.length());
                    }
                    EventBus.getDefault().post("startload");
                    isMusicPlaying = isPlay;
                    if (playertype == 0) {
                        audioAndFocusManager.requestAudioFocus();
                    }
                    AppUtils.AddSpot("2", mBookId + "/" + currentChapterName);

                }
            }
        }
    }

    // 上一曲

    public void prev() {
        // Previous goes through handleCommandIntent, so it shares the statistics and play state
        // writes of the notification's previous button.
        handleCommandIntent(new Intent(ACTION_PREV));
    }

    /***
     * 下一曲播放状态
     */
    private void setNextPlayState() {
        // Records the item getNextItem("true") returns as the saved play state without loading it.
        // It also sets isLoginStopState, so a later playPause reloads that position with
        // playCurrentPos rather than advancing again.
        ChapterQueueItem nowChapterName = ChapterQueueManager.getInstance().getNextItem("true");
        isLoginStopState = true;

        int nowpos = ChapterQueueManager.getInstance().getCurrentPosition();

        //将存储播放状态
        SharedPreferences settings1 = getSharedPreferences("sp_name", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings1.edit();
        editor.putString("mBookId", ChapterQueueManager.getInstance().getBookId());
        editor.putString("mChapterPos", String.valueOf(nowpos));
        editor.apply();


        if (nowChapterName != null) {
            //更新数据库播放状态
            PlayStateDAO.INSTANCE.deletePlayState(this, mBookId);
            PlayStateDAO.INSTANCE.
                    insertPlayState(this, mBookId, cur_bookname, nowChapterName.getChapterFilePath(), String.valueOf(nowpos),
                            nowChapterName.getChapterName());

        }

        EventBus.getDefault().post("playerstop");
        LogUtil.e("MusicPlayerService", "stop_cuowu 2");

    }

    /**
     * Moves to the item getNextItem("true") returns and loads it. Online: playback stops at the
     * queue end or at the fee and VIP gate; otherwise the new position is saved and the chapter
     * loads from a matching download or from the network. A guest on a chapter whose islock is "1"
     * can play only a download. Offline: the download after the current one plays if it belongs to
     * the same book; otherwise playCurrentPos(true) takes over.
     */
    private void playCurrentAndNext() {
        synchronized (this) {
            SharedPreferences prefe = getSharedPreferences("Sp_Net", Context.MODE_PRIVATE);
            boolean isNet = prefe.getBoolean("havenet", false);
            String Opath = "";
            if (isNet) {
                ChapterQueueItem nowChapterName = ChapterQueueManager.getInstance().getNextItem("true");
                // Unlike in playCurrentPos, reaching the end of the queue here also posts
                // "playerstop".
                if (nowChapterName == null) {//听完最后一个章节的时候，需要暂停播放
                    if (playertype == 0) {
                        mPlayer.stop();
                        mPlayer.setDataSource("", 0);
                    } else {
                        if (mijkPlayer != null) {
                            mijkPlayer.stop();
                        }
                    }
                    currentChapterName = "";
                    isMusicPlaying = false;
                    EventBus.getDefault().post("playerstop");
                    return;
                }
                if (nowChapterName != null) {
                    if (!TextUtils.isEmpty(nowChapterName.getBookfeetype()) && nowChapterName.getBookfeetype().equals("3")) {
                        if (PrefUtilsData.getIsVip().equals("false")) {
                            //弹出弹框
                            SfDiaglogActivity.start(BaseApplication.getApp(), "1", mBookId, currentChapterName);
                            stop(true);
                            return;
                        }
                    } else if (!TextUtils.isEmpty(nowChapterName.getIsvip()) && nowChapterName.getIsvip().equals("1")) {
                        if (PrefUtilsData.getIsVip().equals("false")) {
                            SfDiaglogActivity.start(BaseApplication.getApp(), "2", mBookId, currentChapterName);
                            stop(true);
                            return;
                        }
                    }
                }
                // The new position is written to "sp_name" before any load starts, so it is stored
                // even when a later branch stops instead of playing.
                int nowpos = ChapterQueueManager.getInstance().getCurrentPosition();
                //将存储播放状态
                SharedPreferences settings1 = getSharedPreferences("sp_name", MODE_PRIVATE);
                SharedPreferences.Editor editor = settings1.edit();
                editor.putString("mBookId", ChapterQueueManager.getInstance().getBookId());
                editor.putString("mChapterPos", String.valueOf(nowpos));
                editor.apply();

                // Here a download whose record is missing or has an empty name is skipped by
                // TextUtils.isEmpty rather than a null check.
                List<DownloadInfo> datas = downloadManager.findAllDownloaded();
                if (datas != null && datas.size() > 0) {
                    for (DownloadInfo info : datas) {
                        name = null;
                        try {
                            MyBusinessInfLocal local = DBController.getInstance(getApplicationContext()).findMyDownloadInfoById(info.getUri());
                            if (local != null) {

                                name = local.getName();

                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }

                        if (!TextUtils.isEmpty(name) && name.equals(nowChapterName.getChapterName())) {
                            Opath = info.getPath();
                            break;
                        }
                    }
                }
                // havenet had to be true to reach this branch and is read again here. The else
                // below therefore runs only if the preference changes between the two reads; a
                // matching download also passes this test.
                if (prefe.getBoolean("havenet", false) || Opath.length() > 0) {
                    if (nowChapterName != null) {
                        // An anonymous listener id is created only once. Without a user from
                        // PrefUtilsData, the value RandomUntil.getRandom(11) returns is stored
                        // under "Ls_Name" in "Sp_Ls_Name" and reused by later calls here and in
                        // handleCommandIntent.
                        String seconds;
                        if (TextUtils.isEmpty(PrefUtilsData.getUser())) {
                            SharedPreferences preferencesdd = getSharedPreferences("Sp_Ls_Name", Context.MODE_PRIVATE);
                            seconds = preferencesdd.getString("Ls_Name", "");
                            if (TextUtils.isEmpty(seconds)) {
                                String random = RandomUntil.getRandom(11);
                                seconds = random;
                                SharedPreferences settgins = getSharedPreferences("Sp_Ls_Name", MODE_PRIVATE);
                                SharedPreferences.Editor ede = settgins.edit();
                                ede.putString("Ls_Name", seconds);
                                ede.apply();

                            }
                        } else {
                            seconds = PrefUtilsData.getUser();
                        }

                        // The recent-listening record uses PlayManager's current chapter, read
                        // after getNextItem has been called, and is skipped when that chapter or
                        // its number is null.
                        if (PlayManager.getCurrentChapter() != null && PlayManager.getCurrentChapter().getChapter_num() != null) {
                            AppUtils.addLately(cur_bookname, PlayManager.getCurrentChapter().getChapter_num(), mBookId
                                    , seconds,
                                    PlayManager.getCurrentChapter().getChapterName(), "0");
                        }



                        // The branches below differ in who may play what: a logged-in user loads
                        // any chapter, a guest loads a free chapter, and a guest on a chapter
                        // whose islock is "1" plays only a download. Each branch writes the play
                        // state and sets "isPlay" in "Sp_Play".
                        if (PrefUtilsData.getIsLogin()) {//如果登录了

                            //更新数据库播放状态
                            PlayStateDAO.INSTANCE.deletePlayState(this, mBookId);
                            PlayStateDAO.INSTANCE.
                                    insertPlayState(this, mBookId, cur_bookname, nowChapterName.getChapterFilePath(), String.valueOf(nowpos),
                                            nowChapterName.getChapterName());

                            if (Opath.length() > 0) {
                                if (playertype == 0) {
                                    mPlayer.setDataSource(Opath, initseektopos);
                                } else {
                                    if (mijkPlayer != null) {
                                        try {
                                            mijkPlayer.load(Opath, mBookId, "", currentChapterName, true);
                                            mijkPlayer.setSeekToPos(initseektopos);
                                            isMusicPlaying = true;
                                        } catch (IOException ignored) {
                                        }
                                    }

                                }
                                initseektopos = 0;
                                int ls = Opath.lastIndexOf("/");
                                if (!TextUtils.isEmpty(Opath) && Opath.length() > 0) {
                                    currentChapterName = Opath.substring(ls + 1, Opath.length());
                                }
                                if (!TextUtils.isEmpty(Opath) && Opath.length() > 0) {
                                    currentChapterName_wan = Opath.substring(ls, Opath.length());
                                }

                            } else {
                                if (playertype == 0) {
                                    mPlayer.setDataSource(nowChapterName.getChapterFilePath(), initseektopos);
                                } else {
                                    if (mijkPlayer != null) {
                                        try {
                                            mijkPlayer.load(nowChapterName.getChapterFilePath(), mBookId, "", currentChapterName, true);
                                            mijkPlayer.setSeekToPos(initseektopos);
                                            isMusicPlaying = true;
                                        } catch (IOException e) {

                                        }
                                    }


                                }
                                initseektopos = 0;
                                int ls = nowChapterName.getChapterFilePath().lastIndexOf("/");
                                if (!TextUtils.isEmpty(nowChapterName.getChapterFilePath()) && nowChapterName.getChapterFilePath().length() > 0) {
                                    currentChapterName = nowChapterName.getChapterFilePath().substring(ls + 1, nowChapterName.getChapterFilePath().length());
                                }

                            }
                            AppUtils.AddSpot("2", mBookId + "/" + currentChapterName);
                            EventBus.getDefault().post("startload");
                            EventBus.getDefault().post("playernext");

                            SharedPreferences sharedPrefe = getSharedPreferences("Sp_Play", MODE_PRIVATE);
                            SharedPreferences.Editor editor2 = sharedPrefe.edit();
                            editor2.putBoolean("isPlay", true);
                            editor2.apply();
                        } else {
                            //如果未登录
                            if (nowChapterName.getIslock().equals("1")) {//收费章节
                                // Without a download, the guest stops here: engine 0 gets an empty
                                // source, the ijk engine is loaded with an empty path, and
                                // isLoginStopState is set so playPause later reloads this chapter
                                // through playCurrentPos.
                                if (Opath.length() <= 0) {

                                    if (playertype == 0) {
                                        mPlayer.stop();
                                        mPlayer.setDataSource("", 0);
                                    } else {
                                        if (mijkPlayer != null) {
                                            try {
                                                mijkPlayer.stop();
                                                mijkPlayer.load("", mBookId, "", currentChapterName, true);
                                            } catch (IOException e) {
                                            }
                                        }
                                    }
                                    currentChapterName = "";
                                    isMusicPlaying = false;
                                    isLoginStopState = true;
                                    //更新数据库播放状态
                                    PlayStateDAO.INSTANCE.deletePlayState(this, mBookId);
                                    PlayStateDAO.INSTANCE.
                                            insertPlayState(this, mBookId, cur_bookname, nowChapterName.getChapterFilePath(), String.valueOf(nowpos),
                                                    nowChapterName.getChapterName());
                                    SharedPreferences sharedPrefe = getSharedPreferences("Sp_Play", MODE_PRIVATE);
                                    SharedPreferences.Editor editor1 = sharedPrefe.edit();
                                    editor1.putBoolean("isPlay", true);
                                    editor1.apply();
                                } else {
                                    //更新数据库播放状态
                                    PlayStateDAO.INSTANCE.deletePlayState(this, mBookId);
                                    PlayStateDAO.INSTANCE.
                                            insertPlayState(this, mBookId, cur_bookname, nowChapterName.getChapterFilePath(), String.valueOf(nowpos),
                                                    nowChapterName.getChapterName());

                                    if (Opath.length() > 0) {
                                        if (playertype == 0) {
                                            mPlayer.setDataSource(Opath, initseektopos);
                                        } else {
                                            if (mijkPlayer != null) {
                                                try {
                                                    mijkPlayer.load(Opath, mBookId, "", currentChapterName, true);
                                                    mijkPlayer.setSeekToPos(initseektopos);
                                                    isMusicPlaying = true;
                                                } catch (IOException ignored) {
                                                }
                                            }

                                        }
                                        initseektopos = 0;
                                        int ls = Opath.lastIndexOf("/");
                                        if (!TextUtils.isEmpty(Opath) && Opath.length() > 0) {
                                            currentChapterName = Opath.substring(ls + 1, Opath.length());
                                        }
                                        if (!TextUtils.isEmpty(Opath) && Opath.length() > 0) {
                                            currentChapterName_wan = Opath.substring(ls, Opath.length());
                                        }
                                    } else {
                                        if (playertype == 0) {
                                            mPlayer.setDataSource(nowChapterName.getChapterFilePath(), initseektopos);

                                        } else {
                                            if (mijkPlayer != null) {
                                                try {
                                                    mijkPlayer.load(nowChapterName.getChapterFilePath(), mBookId, "", currentChapterName, true);
                                                    mijkPlayer.setSeekToPos(initseektopos);

                                                    isMusicPlaying = true;
                                                } catch (IOException ignored) {
                                                }
                                            }

                                        }
                                        initseektopos = 0;
                                        int ls = nowChapterName.getChapterFilePath().lastIndexOf("/");
                                        if (!TextUtils.isEmpty(nowChapterName.getChapterFilePath()) && nowChapterName.getChapterFilePath().length() > 0) {
                                            currentChapterName = nowChapterName.getChapterFilePath().substring(ls + 1, nowChapterName.getChapterFilePath().length());
                                        }
                                    }
                                    AppUtils.AddSpot("2", mBookId + "/" + currentChapterName);
                                    EventBus.getDefault().post("startload");
                                    EventBus.getDefault().post("playernext");

                                    SharedPreferences sharedPrefe = getSharedPreferences("Sp_Play", MODE_PRIVATE);
                                    SharedPreferences.Editor editor1 = sharedPrefe.edit();
                                    editor1.putBoolean("isPlay", true);
                                    editor1.apply();
                                }


                            } else {//如果是免费章节
                                //更新数据库播放状态
                                PlayStateDAO.INSTANCE.deletePlayState(this, mBookId);
                                PlayStateDAO.INSTANCE.
                                        insertPlayState(this, mBookId, cur_bookname, nowChapterName.getChapterFilePath(), String.valueOf(nowpos),
                                                nowChapterName.getChapterName());
                                if (Opath.length() > 0) {
                                    if (playertype == 0) {
                                        mPlayer.setDataSource(Opath, initseektopos);
                                    } else {
                                        if (mijkPlayer != null) {
                                            try {
                                                mijkPlayer.load(Opath, mBookId, "", currentChapterName, true);
                                                mijkPlayer.setSeekToPos(initseektopos);
                                                isMusicPlaying = true;
                                            } catch (IOException ignored) {
                                            }
                                        }

                                    }
                                    initseektopos = 0;
                                    int ls = Opath.lastIndexOf("/");
                                    if (!TextUtils.isEmpty(Opath) && Opath.length() > 0) {
                                        currentChapterName = Opath.substring(ls + 1, Opath.length());
                                    }
                                    if (!TextUtils.isEmpty(Opath) && Opath.length() > 0) {
                                        currentChapterName_wan = Opath.substring(ls, Opath.length());
                                    }
                                } else {
                                    if (playertype == 0) {
                                        mPlayer.setDataSource(nowChapterName.getChapterFilePath(), initseektopos);
                                    } else {
                                        if (mijkPlayer != null) {

                                            try {
                                                mijkPlayer.load(nowChapterName.getChapterFilePath(), mBookId, "", currentChapterName, true);
                                                mijkPlayer.setSeekToPos(initseektopos);
                                                isMusicPlaying = true;
                                            } catch (IOException ignored) {
                                            }
                                        }


                                    }
                                    initseektopos = 0;
                                    int ls = nowChapterName.getChapterFilePath().lastIndexOf("/");
                                    if (!TextUtils.isEmpty(nowChapterName.getChapterFilePath()) && nowChapterName.getChapterFilePath().length() > 0) {
                                        currentChapterName = nowChapterName.getChapterFilePath().substring(ls + 1, nowChapterName.getChapterFilePath().length());
                                    }
                                }
                                AppUtils.AddSpot("2", mBookId + "/" + currentChapterName);
                                EventBus.getDefault().post("startload");
                                EventBus.getDefault().post("playernext");

                                SharedPreferences sharedPrefe = getSharedPreferences("Sp_Play", MODE_PRIVATE);
                                SharedPreferences.Editor editor3 = sharedPrefe.edit();
                                editor3.putBoolean("isPlay", true);
                                editor3.apply();
                            }

                        }


                    }

                } else {
                    //无网且未下载，停止播放并记录状态
                    if (playertype == 0) {
                        // Reached offline without a download. The engine is stopped, the name and
                        // flag are cleared, and the play state is saved with the chapter that
                        // would have played.
                        mPlayer.stop();
                        mPlayer.setDataSource("", 0);
                    } else {
                        if (mijkPlayer != null) {
                            mijkPlayer.stop();
                        }
                    }
                    currentChapterName = "";
                    isMusicPlaying = false;
                    PlayStateDAO.INSTANCE.deletePlayState(this, mBookId);
                    PlayStateDAO.INSTANCE.
                            insertPlayState(this, mBookId, cur_bookname, nowChapterName.getChapterFilePath(), String.valueOf(nowpos),
                                    nowChapterName.getChapterName());
                    SharedPreferences sharedPrefe = getSharedPreferences("Sp_Play", MODE_PRIVATE);
                    SharedPreferences.Editor editor3 = sharedPrefe.edit();
                    editor3.putBoolean("isPlay", true);
                    editor3.apply();
                }
            } else {

                // Scans downloads in the order findAllDownloaded returns them. For [X1, X2, Y1],
                // where X belongs to mBookId and Y to another book: a current X1 plays X2, while a
                // current X2 finds Y1 and falls back to playCurrentPos(true), as does a match on
                // the last entry.
                List<DownloadInfo> datas = downloadManager.findAllDownloaded();
                if (datas != null && datas.size() > 0) {
                    for (int i = 0; i < datas.size(); i++) {
                        name = null;
                        try {
                            MyBusinessInfLocal local = DBController.getInstance(getApplicationContext()).findMyDownloadInfoById(datas.get(i).getUri());
                            if (local != null) {

                                name = local.getName();

                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }

                        if (!TextUtils.isEmpty(name)) {
                            if (name.equals(PlayManager.getCurrentChapterName())) {
                                int next = i + 1;
                                if (next >= datas.size()) {
                                    playCurrentPos(true);
                                    return;
                                }

                                if (datas.get(next).getBookId().equals(mBookId)) {
                                    Opath = datas.get(next).getPath();
                                    break;
                                } else {
                                    playCurrentPos(true);
                                    return;
                                }
                            }
                        }

                    }
                }

                // When no name matches the current chapter, Opath stays empty and the engine
                // receives that empty path, while isMusicPlaying is still set to true below.
                if (playertype == 0) {
                    mPlayer.setDataSource(Opath, initseektopos);
                } else {
                    if (mijkPlayer != null) {
                        try {
                            mijkPlayer.load(Opath, mBookId, "", currentChapterName, true);

                            mijkPlayer.setSeekToPos(initseektopos);

                            isMusicPlaying = true;
                        } catch (IOException e) {
                        }
                    }

                }
                initseektopos = 0;
                int ls = Opath.lastIndexOf("/");
                if (!TextUtils.isEmpty(Opath) && Opath.length() > 0) {
                    currentChapterName = Opath.substring(ls + 1, Opath.length());
                }
                if (!TextUtils.isEmpty(Opath) && Opath.length() > 0) {
                    currentChapterName_wan = Opath.substring(ls, Opath.length());
                }

                EventBus.getDefault().post("startload");
                isMusicPlaying = true;
                if (playertype == 0) {
                    audioAndFocusManager.requestAudioFocus();
                }
                AppUtils.AddSpot("2", mBookId + "/" + currentChapterName);
            }


        }
    }


    /**
     * 取消自动关闭
     */
    public void cancelAutoStop() {
        //取消定时器
        exit = true;
        // Bumping the generation makes a running delayedStop thread quit at its next wake, even if
        // exit is reset later. The chapter count returns to -1, "timing_end" follows the
        // "timing_start" that setChapterNumStop posts, and both stored timer settings, "DINGSHI"
        // and "JISHU", go back to 0.
        delayedStopGen++;
        setChapterNumStop(-1);
        EventBus.getDefault().post("timing_end");
        SharedPreferences settings = getSharedPreferences("Sp_DS", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("DINGSHI", 0);
        editor.apply();

        SharedPreferences setting = getSharedPreferences("Sp_DJ", MODE_PRIVATE);
        SharedPreferences.Editor editor1 = setting.edit();
        editor1.putInt("JISHU", 0);
        editor1.apply();

    }

    private long autoStopTime = 0;

    /**
     * Generation counter for delayedStop: each call takes a new value, and a timer thread that
     * sees a different value stops without pausing. Volatile so the timer thread reads the
     * caller's updates.
     */
    private volatile int delayedStopGen = 0;

    /**
     * 开启延时停止
     */
    public void delayedStop(final int millis) {
        // Blocks the calling thread for 300 ms with exit set to true, so an older timer thread
        // that wakes in that window ends. Any older thread that wakes later quits on the
        // generation check, so only the newest timer can pause.
        exit = true;
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        exit = false;
        final int gen = ++delayedStopGen;
        EventBus.getDefault().post("timing_start");
        new Thread(new Runnable() {
            int delayed_millis = 0;

            @Override
            public void run() {

                // Polls every 500 ms and counts elapsed time in 500 ms steps, so the pause falls
                // on the first step at or past millis. For millis 1200 the counts are 500, 1000
                // and 1500, so pause runs after about 1.5 s, on this timer thread.
                while (!exit) {
                    try {
                        Thread.sleep(500);
                        if (gen != delayedStopGen)
                            break;
                        delayed_millis = delayed_millis + 500;
                        if (delayed_millis < millis)
                            continue;
                        pause();
                        //通知定时器已结束
                        EventBus.getDefault().post("timing_end");
                        SharedPreferences settings = getSharedPreferences("Sp_DS", MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putInt("DINGSHI", 0);
                        editor.apply();

                        SharedPreferences setting = getSharedPreferences("Sp_DJ", MODE_PRIVATE);
                        SharedPreferences.Editor editor1 = setting.edit();
                        editor1.putInt("JISHU", 0);
                        editor1.apply();

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Reached only after pausing or after an interrupt, since continue skips it
                    // while time remains; either way the thread ends.
                    break;
                }
            }
        }).start();
    }

    private boolean check_chapterNumStop() {
        // -1 means no chapter limit and returns true, so the handler plays the next chapter.
        // Otherwise one completed chapter is counted. With a limit of 2, the first completion
        // leaves 1 and continues; the second reaches 0, pauses, clears the stored timer settings,
        // resets to -1 and returns false, so the handler only records the next state. A limit of 0
        // stops at the first completion.
        if (autoStopChapterNum == -1) return true;
        EventBus.getDefault().post("timing_start");
        autoStopChapterNum--;
        if (autoStopChapterNum <= 0) {
            //通知定时器已结束
            pause();

            EventBus.getDefault().post("timing_end");
            SharedPreferences sharedPreferences = getSharedPreferences("Sp_DS", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("DINGSHI", 0);
            editor.apply();

            SharedPreferences setting = getSharedPreferences("Sp_DJ", MODE_PRIVATE);
            SharedPreferences.Editor editor1 = setting.edit();
            editor1.putInt("JISHU", 0);
            editor1.apply();

            autoStopChapterNum = -1;
            return false;
        }
        return true;
    }

    private int autoStopChapterNum = -1;

    /**
     * -1 turns the chapter limit off; any other value counts down once per completed chapter in
     * check_chapterNumStop. "timing_start" is posted for -1 as well.
     */
    public void setChapterNumStop(int chapterNum) {
        this.autoStopChapterNum = chapterNum;
        EventBus.getDefault().post("timing_start");
    }

    public void showDesktopLyric(boolean isShow) {
    }

    public void stop(boolean goToIdle) {
        // "playerstop" is posted only when an engine was actually stopped, and engine 0 only once
        // initialized. isMusicPlaying ends false whatever goToIdle is.
        if (playertype == 0) {
            if (mPlayer != null && mPlayer.isInitialized()) {
                mPlayer.stop();
                EventBus.getDefault().post("playerstop");
                LogUtil.e("MusicPlayerService", "stop_cuowu 3");
            }
        } else {
            if (mijkPlayer != null) {
                mijkPlayer.stop();
                EventBus.getDefault().post("playerstop");
                LogUtil.e("MusicPlayerService", "stop_cuowu 4");
            }
        }
        if (goToIdle) {
            isMusicPlaying = false;
        }
        isMusicPlaying = false;
    }


    @Override
    public boolean onUnbind(Intent intent) {
        // With mServiceInUse cleared, releaseServiceUiAndStop may stop the service when nothing is
        // playing and no TRACK_PLAY_ENDED is pending. Returning true asks the system to call
        // onRebind on a later bind.
        LogUtil.e("MusicPlayerService", "onUnbind");
        mServiceInUse = false;
        releaseServiceUiAndStop();
        if (!isPlaying()) {
            stopSelf(mServiceStartId);
        }
        EventBus.getDefault().unregister(this);

        return true;
    }

    private void initMediaPlayer() {
        // Engine 0 is handed mHandler, so initConfig must already have run. The ijk engine reports
        // back through this service's ijklistener methods instead.
        if (playertype == 0) {
            mPlayer = new MusicPlayerEngine(this);
            mPlayer.setHandler(mHandler);
        } else {
            mijkPlayer = new IjkPlayerEngine(this);
            mijkPlayer.setIjkListener(this);
        }
    }

    /**
     * 监听电话
     */

    private void initTelephony() {
        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        mPhoneStateListener = new ServicePhoneStateListener();
        // Call-state callbacks pause playback when a call rings or goes off-hook; onDestroy stops
        // listening with LISTEN_NONE.
        telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }


    /**
     * 处理前台传递过来的数据
     *
     * @param intent Intent
     */
    private void handleCommandIntent(Intent intent) {

        // command is null unless the action is SERVICE_CMD, so each branch matches either a
        // command name or a raw action. Actions that match nothing, such as the headset broadcasts
        // that ServiceReceiver passes here, fall through every branch.
        String action = intent.getAction();
        String command = SERVICE_CMD.equals(action) ? intent.getStringExtra(CMD_NAME) : null;

        LogUtil.d(TAG, "handleCommandIntent: action = " + action + ", command = " + command);

        if (CMD_NEXT.equals(command) || ACTION_NEXT.equals(action)) {

            // When there is no next item nothing is loaded, but the statistics and play state
            // writes below still run for PlayManager's current chapter.
            ChapterQueueItem nowChapterName = ChapterQueueManager.getInstance().getNextItem("true");
            if (nowChapterName != null) {
                playNewRes(nowChapterName.getChapterName(), nowChapterName.getChapterFilePath());
            }

            // This position comes from getCurrentPlayPosInDbPos and goes into PlayStateDAO, while
            // the "sp_name" preference below receives getCurrentPosition instead.
            int pos = ChapterQueueManager.getInstance().getCurrentPlayPosInDbPos();

            String Ls_Name = "";
            if (TextUtils.isEmpty(PrefUtilsData.getUser())) {
                SharedPreferences preferencesdd = getSharedPreferences("Sp_Ls_Name", Context.MODE_PRIVATE);
                Ls_Name = preferencesdd.getString("Ls_Name", "");
                if (TextUtils.isEmpty(Ls_Name)) {
                    String random = RandomUntil.getRandom(11);
                    Ls_Name = random;
                    SharedPreferences settgins = getSharedPreferences("Sp_Ls_Name", MODE_PRIVATE);
                    SharedPreferences.Editor ede = settgins.edit();
                    ede.putString("Ls_Name", Ls_Name);
                    ede.apply();

                }
            } else {
                Ls_Name = PrefUtilsData.getUser();
            }


            if (PlayManager.getCurrentChapter() != null && PlayManager.getCurrentChapter().getChapter_num() != null) {
                AppUtils.addLately(cur_bookname, PlayManager.getCurrentChapter().getChapter_num(),
                        mBookId, Ls_Name, PlayManager.getCurrentChapter().getChapterName(), "0");
            }

            // Unlike the load paths, this record carries empty strings for the book name and
            // chapter path.
            if (PlayManager.getCurrentChapter() != null) {
                //存储播放状态
                PlayStateDAO.INSTANCE.deletePlayState(this, mBookId);
                PlayStateDAO.INSTANCE.
                        insertPlayState(this, mBookId, "", "", String.valueOf(pos),
                                PlayManager.getCurrentChapter().getChapterName());
            }

            int nowpos = ChapterQueueManager.getInstance().getCurrentPosition();
            //将存储播放状态
            SharedPreferences settings1 = getSharedPreferences("sp_name", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings1.edit();
            editor.putString("mBookId", mBookId);
            editor.putString("mChapterPos", String.valueOf(nowpos));
            editor.apply();
        } else if (CMD_PREVIOUS.equals(command) || ACTION_PREV.equals(action)) {

            //获取当前播放的章节的上一章

            ChapterQueueItem nowChapterName = ChapterQueueManager.getInstance().getPrevItem("true");
            // Mirrors the next branch with getPrevItem; the same statistics, play state and
            // "sp_name" writes follow for the previous chapter.
            if (nowChapterName != null) {
                playNewRes(nowChapterName.getChapterName(), nowChapterName.getChapterFilePath());
            }


            int pos = ChapterQueueManager.getInstance().getCurrentPlayPosInDbPos();

            String Ls_Name = "";
            if (TextUtils.isEmpty(PrefUtilsData.getUser())) {
                SharedPreferences preferencesdd = getSharedPreferences("Sp_Ls_Name", Context.MODE_PRIVATE);
                Ls_Name = preferencesdd.getString("Ls_Name", "");
                if (TextUtils.isEmpty(Ls_Name)) {
                    String random = RandomUntil.getRandom(11);
                    Ls_Name = random;
                    SharedPreferences settgins = getSharedPreferences("Sp_Ls_Name", MODE_PRIVATE);
                    SharedPreferences.Editor ede = settgins.edit();
                    ede.putString("Ls_Name", Ls_Name);
                    ede.apply();

                }
            } else {
                Ls_Name = PrefUtilsData.getUser();
            }


            if (PlayManager.getCurrentChapter() != null && PlayManager.getCurrentChapter().getChapter_num() != null) {
                AppUtils.addLately(cur_bookname, PlayManager.getCurrentChapter().getChapter_num(),
                        mBookId, Ls_Name, PlayManager.getCurrentChapter().getChapterName(), "0");
            }

            if (PlayManager.getCurrentChapter() != null) {
                //存储播放状态
                PlayStateDAO.INSTANCE.deletePlayState(this, mBookId);
                PlayStateDAO.INSTANCE.
                        insertPlayState(this, mBookId, "", "", String.valueOf(pos),
                                PlayManager.getCurrentChapter().getChapterName());


            }


            int nowpos = ChapterQueueManager.getInstance().getCurrentPosition();
            //将存储播放状态
            SharedPreferences settings1 = getSharedPreferences("sp_name", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings1.edit();
            editor.putString("mBookId", mBookId);
            editor.putString("mChapterPos", String.valueOf(nowpos));
            editor.apply();

        } else if (CMD_TOGGLE_PAUSE.equals(command)
                || PLAY_STATE_CHANGED.equals(action) || ACTION_PLAY_PAUSE.equals(action)) {
            // The flag is set before play() so that updateNotification shows the playing icon even
            // when play() has to start a load instead of resuming.
            if (isPlaying()) {
                pause();
                mPausedByTransientLossOfFocus = false;
                isMusicPlaying = false;
                updateNotification(false);
            } else {
                isMusicPlaying = true;
                play();
                updateNotification(false);
            }
        } else if (UNLOCK_DESKTOP_LYRIC.equals(command)) {
            //解锁桌面歌词
        } else if (CMD_PAUSE.equals(command)) {
            pause();
            mPausedByTransientLossOfFocus = false;

        } else if (CMD_PLAY.equals(command)) {
            play();
        } else if (CMD_STOP.equals(command)) {
            // Stop is a pause plus a seek to 0, not stop(). Passing false keeps a failed engine-0
            // seek out of the log.
            pause();
            mPausedByTransientLossOfFocus = false;
            seekTo(0, false);
            releaseServiceUiAndStop();
        } else if (ACTION_LYRIC.equals(action)) {
            //切换歌词状态
        } else if (ACTION_CLOSE.equals(action)) {
            // System.exit ends the whole process immediately afterwards, so work queued for later,
            // including the destroy callback that stopSelf requests, may not run.
            stop(true);
            stopSelf();
            releaseServiceUiAndStop();
            System.exit(0);
        }
    }

    /**
     * 释放媒体会话并停止服务
     */
    private void releaseServiceUiAndStop() {
        // Teardown is skipped while playing or while a TRACK_PLAY_ENDED message is pending. The
        // media session is released on Lollipop and later, and the service stops itself only when
        // mServiceInUse is false.
        if (!isPlaying() && !mHandler.hasMessages(TRACK_PLAY_ENDED)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mediaSessionManager.release();
            }
            if (!mServiceInUse) {
                stopSelf(mServiceStartId);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.e(TAG, "onDestroy");
        // Closes the audio-effect control session under the id getAudioSessionId returns.
        Intent audioEffectsIntent = new Intent(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION);
        audioEffectsIntent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, getAudioSessionId());
        audioEffectsIntent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, getPackageName());
        sendBroadcast(audioEffectsIntent);
        if (playertype == 0) {
            if (mPlayer != null) {
                mPlayer.stop();
                mPlayer.release();
            }
        } else {
            // The ijk engine is released and dropped before mHandler is cleared. Engine 0 is
            // released and kept.
            if (mijkPlayer != null) {
                mijkPlayer.stop();

                mijkPlayer.release();
                mijkPlayer = null;
            }
        }

        EventBus.getDefault().post("playerstop");
        LogUtil.e("MusicPlayerService", "stop_cuowu 5");
        isMusicPlaying = false;

        // Pending messages are dropped and the handler cleared before the work thread quits, so
        // queued completion or fade messages do not run after teardown.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        // quitSafely lets messages that are already due finish before the looper stops; the
        // interrupt also wakes the thread if it is blocked.
        if (mWorkThread != null && mWorkThread.isAlive()) {
            mWorkThread.quitSafely();
            mWorkThread.interrupt();
            mWorkThread = null;
        }

        // The three receivers and the media-button registration are undone as initReceiver made
        // them. unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so these calls rely on initReceiver having run.
        audioAndFocusManager.abandonAudioFocus();
        unregisterReceiver(mServiceReceiver);
        unregisterReceiver(mHeadsetReceiver);
        unregisterReceiver(mHeadsetPlugInReceiver);
        unregisterHeadsetReceiver(this);
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);

        // Releasing a wake lock that is not held throws, hence the check.
        if (mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {

    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int downloadpercent) {

        LogUtil.e("MusicPlayerService", "onBufferingUpdate" + downloadpercent);
        // The int is boxed so the handler can read it back from msg.obj. The event string carries
        // the value, for example "onBufferingUpdate_45".
        Message msgobj = mHandler.obtainMessage(PREPARE_ASYNC_UPDATE, (Integer) downloadpercent);
        mHandler.sendMessage(msgobj);
        EventBus.getDefault().post("onBufferingUpdate_" + downloadpercent);

    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        LogUtil.e("MusicPlayerService", "onCompletion");

        long mCurPos = mijkPlayer.getCurrentPosition();
        long mDuration = mijkPlayer.getDuration();

        // The chapter advance runs on the work thread through TRACK_WENT_TO_NEXT, which then posts
        // next or setnextstate to the main thread.
        mHandler.sendEmptyMessage(TRACK_WENT_TO_NEXT);
        EventBus.getDefault().post("onCompletion");

    }

    private int playErrorTimes = 0;
    private int MAX_ERROR_TIMES = 1;

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int errorType, int i1) {

        // The error is only counted, 2 s later on the work thread; returning true marks it as
        // handled.
        Message msgobj = mHandler.obtainMessage(TRACK_PLAY_ERROR, "");
        mHandler.sendMessageDelayed(msgobj, 2000);
        LogUtil.e("onError", String.valueOf(errorType));

        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
        LogUtil.e("onInfo", String.valueOf(i));
        // Only this info code becomes an event; the method returns false for every code.
        if (i == 10009) {
            EventBus.getDefault().post("RENDERING_START");
        }
        return false;
    }


    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int i, int i1, int i2, int i3) {

    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        // The handler sets the playing flag and refreshes the notification from the work thread.
        Message msgobj = mHandler.obtainMessage(PLAYER_PREPARED);
        mHandler.sendMessage(msgobj);
    }

    private void checkPlayErrorTimes() {
    }

    private int getNextPosition(Boolean force) {
        return 0;
    }

    private int getPreviousPosition() {
        return 0;
    }

    public void registerHeadsetReceiver(Context context) {
        // The static listener lets the system-created MediaButtonReceivers reach this service.
        // registerMediaButtonEventReceiver routes media-button intents to that component by its
        // name.
        AudioManager _AudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        MediaButtonReceivers.registerMediaButtonListener(mMediaButtonListener);
        _AudioManager.registerMediaButtonEventReceiver(new ComponentName(context.getPackageName(),
                MediaButtonReceivers.class.getName()));
    }

    public void unregisterHeadsetReceiver(Context context) {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).
                unregisterMediaButtonEventReceiver(new ComponentName(context.getPackageName(), MediaButtonReceivers.class.getName()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object event2) {
    }

    public void play(List<Music> queue, int position, String id) {
    }

    public void play(Music music) {
    }

    public void nextPlay(Music music) {
    }

    public void playMusic(int position) {
    }

    public void removeFromQueue(final int position) {
    }

    public void clearQueue() {
    }

    public String getArtistName() {
        return null;
    }

    private String getAlbumName() {
        return null;
    }

    public int getAudioSessionId() {
        return 0;
    }

    public void setPlayQueue(List<Music> queue) {
    }

    public int getPlayPosition() {
        return 0;
    }

    public List<Music> getPlayQueue() {
        return null;
    }

    public String getTitle() {
        return null;
    }

    public String getAudioId() {
        return null;
    }

    public Music getPlayingMusic() {
        return null;
    }


    private class ServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.d(TAG, intent.getAction());

            if (intent.getBooleanExtra(ACTION_IS_WIDGET, false)) {
                return;
            }

            handleCommandIntent(intent);
        }
    }

    private class HeadsetReceiver extends BroadcastReceiver {
        /**
         * Taken once from BluetoothAdapter.getDefaultAdapter(). It is null on devices without
         * Bluetooth, and then Bluetooth events never pause playback.
         */
        final BluetoothAdapter bluetoothAdapter;

        public HeadsetReceiver() {
            intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
            intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }

        /**
         * Ignores every event until initNotify has set isRunningForeground. On unplug it pauses if
         * playing; pause already rebuilds the notification, so the notification is posted twice.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            //没有运行在前台
            if (!isRunningForeground) {
                return;
            }
            final String action = intent.getAction();
            switch (action) {
                case AudioManager.ACTION_AUDIO_BECOMING_NOISY: //耳机拔出
                    LogUtil.e("有线耳机插拔状态改变");
                    if (isPlaying()) {
                        pause();
                        updateNotification(false);
                    }
                    break;
                case BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED://蓝牙耳机插拔
                    LogUtil.e("蓝牙耳机插拔状态改变");
                    // Reads the adapter's current headset-profile state rather than the intent's
                    // extras, so a connection change pauses playback only when no headset remains
                    // connected.
                    if (bluetoothAdapter != null
                            && bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_DISCONNECTED
                            && isPlaying()) {
                        pause();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public class HeadsetPlugInReceiver extends BroadcastReceiver {
        /**
         * Both API branches add the same plug action.
         */
        public HeadsetPlugInReceiver() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intentFilter.addAction("android.intent.action.HEADSET_PLUG");
            } else {
                intentFilter.addAction("android.intent.action.HEADSET_PLUG");
            }
        }

        @Override
        public void onReceive(Context arg0, Intent intent) {
            // Only logs whether the "state" extra equals 1; plugging or unplugging does not change
            // playback here.
            if (intent != null && intent.hasExtra("state")) {
                LogUtil.e(TAG, "耳机插入状态 ：" + (intent.getExtras().getInt("state") == 1));
            }
        }
    }

    /**
     * 来电时暂停播放
     */
    private class ServicePhoneStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            LogUtil.d(TAG, "TelephonyManager state=" + state + ",incomingNumber = " + incomingNumber);
            // Pauses on ringing or off-hook; nothing resumes playback when the call returns to
            // idle.
            if (state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK) {
                pause();
            }
        }
    }

    /**
     * 异步处理音乐相关任务
     */

    public class MusicPlayerHandler extends Handler {

        /**
         * A weak reference stops queued messages from holding the service in memory.
         */
        private final WeakReference<MusicPlayerService> mService;
        /**
         * Volume level for the fade messages. It starts at full 1.0 and is clamped between 0.2 and
         * 1.0.
         */
        private float mCurrentVolume = 1.0f;

        public MusicPlayerHandler(MusicPlayerService service, Looper looper) {
            super(looper);
            mService = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final MusicPlayerService service = mService.get();
            // The lock is the WeakReference itself, so it orders this handler's messages but does
            // not exclude the service's synchronized(this) methods.
            synchronized (mService) {
                switch (msg.what) {
                    case TRACK_WENT_TO_NEXT:

                        // When the finished chapter is the last one, an end record with flag "1"
                        // is stored for the book before the chapter timer decides what follows.
                        if (ChapterQueueManager.getInstance().currentChapterIsEnd()) {

                            EndChapterPlayStateDao.INSTANCE.deletePlayEndState(BaseApplication.getApp(), mBookId);
                            EndChapterPlayStateDao.INSTANCE.
                                    insertPlayEndState(BaseApplication.getApp(), mBookId, "", ChapterQueueManager.getInstance().getCurrentChaptername(),
                                            "", "1");


                        }

                        //检测定时器选项
                        if (check_chapterNumStop()) {
                            //执行下一首
                            mMainHandler.post(() -> service.next());
                        } else {

                            //设置下一首播放状态
                            mMainHandler.post(() -> service.setnextstate());

                        }


                        // Counts each completed chapter, in addition to the count playNewRes makes
                        // for each load.
                        AppUtils.AddFrequency(mBookId);

                        break;
                    case PREPARE_ASYNC_UPDATE:

                        percent = (int) msg.obj;
                        LogUtil.e("MusicPlayerService", "PREPARE_ASYNC_UPDATE" + " Loading ... " + percent);
                        break;
                    case RELEASE_WAKELOCK:
                        service.mWakeLock.release();
                        break;
                    case TRACK_PLAY_ERROR:
                        LogUtil.e("MusicPlayerService", "TRACK_PLAY_ERROR" + " " + msg.obj + "---");


                        playErrorTimes++;
                        break;
                    case AUDIO_FOCUS_CHANGE:
                        // 处理音频焦点事件
                        switch (msg.arg1) {
                            // Only ducking is handled: a pending fade-up is removed so it cannot
                            // work against the fade-down that starts now. Other focus codes are
                            // ignored.
                            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK://短暂性丢失焦点并作降音处理

                                removeMessages(VOLUME_FADE_UP);
                                sendEmptyMessage(VOLUME_FADE_DOWN);
                                break;
                            default:
                                break;
                        }
                        break;
                    case VOLUME_FADE_DOWN://音量降低
                        // Steps of 0.05 every 10 ms: from 1.0 it reaches the 0.2 floor in about 16
                        // steps, roughly 160 ms.
                        mCurrentVolume -= .05f;
                        if (mCurrentVolume > .2f) {
                            sendEmptyMessageDelayed(VOLUME_FADE_DOWN, 10);
                        } else {
                            mCurrentVolume = .2f;
                        }
                        break;
                    case VOLUME_FADE_UP://音量升高
                        // Steps of 0.01 every 10 ms, so from 0.2 it takes about 80 steps, roughly
                        // 800 ms, to reach 1.0.
                        mCurrentVolume += .01f;
                        if (mCurrentVolume < 1.0f) {
                            sendEmptyMessageDelayed(VOLUME_FADE_UP, 10);
                        } else {
                            mCurrentVolume = 1.0f;
                        }
                        break;
                    case PLAYER_PREPARED://加载完成
                        LogUtil.e("MusicPlayerService", "PLAYER_PREPARED");
                        SharedPreferences settgins = BaseApplication.getApp().getSharedPreferences("Sp_duration", MODE_PRIVATE);
                        String durationtime = settgins.getString("duration", "0");
                        // Sets the playing flag once the engine is ready, so the refreshed
                        // notification shows the playing icon.
                        isMusicPlaying = true;
                        updateNotification(true);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Public and static, with a no-argument constructor, because the system creates it from its
     * component name.
     */
    public static class MediaButtonReceivers extends BroadcastReceiver {

        /**
         * Static so it outlives the separate instances the system creates for each broadcast; set
         * by registerHeadsetReceiver.
         */
        static MediaButtonListener mListener;

        public MediaButtonReceivers() {
        }

        public void onReceive(Context paramContext, Intent paramIntent) {
            paramIntent.getAction();

            // With no listener, the intent passes on untouched. With one, it is handled and
            // abortBroadcast keeps an ordered broadcast from reaching lower-priority receivers.
            if (mListener != null) {
                mListener.onMediaButtonCall(paramIntent);
                abortBroadcast();
            }
        }

        public static void registerMediaButtonListener(MediaButtonListener paramMediaButtonListener) {
            mListener = paramMediaButtonListener;
        }
    }

    /**
     * Implemented by mMediaButtonListener; MediaButtonReceivers calls it once per media-button
     * intent.
     */
    public interface MediaButtonListener {

        void onMediaButtonCall(Intent paramIntent);
    }

}
