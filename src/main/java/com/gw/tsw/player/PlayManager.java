/*
 * Static front end for a bound music playback service. bindToService starts and binds the service,
 * and ServiceBinder stores the remote IMusicService in the shared static mService. Nearly every
 * other method forwards to that proxy only while it is non-null; on a RemoteException it prints
 * the trace and returns a fallback such as 0, false, an empty string or an empty list. Chapter
 * navigation goes through the ChapterQueueManager singleton, and the starts in playCurrentPos,
 * playCurrentPos0, prev and next are gated by two shared-preference flags that can route the start
 * through a DialogActivity. Callers must bind first, because calls made before onServiceConnected
 * fires do nothing.
 */
package com.gw.tsw.player;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;

import com.gw.tsw.IMusicService;
import com.gw.tsw.activity.DialogActivity;
import com.gw.tsw.basic.BaseApplication;
import com.gw.tsw.bean.Music;
import com.gw.tsw.player.listener.ijklistener;
import com.gw.tsw.player.playqueue.ChapterQueueItem;
import com.gw.tsw.player.playqueue.ChapterQueueManager;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 播放管理类
 */

public class PlayManager implements ijklistener {

	/**
	 * Maps each wrapper created in bindToService to its binder so unbindFromService can find it.
	 * Keys are weakly held, but the ServiceToken returned to the caller holds its wrapper
	 * strongly, so the entry stays at least as long as the token is reachable.
	 */
	private static final WeakHashMap<Context, ServiceBinder> mConnectionMap = new WeakHashMap<Context, ServiceBinder>();
	/**
	 * Set by ServiceBinder.onServiceConnected and cleared on disconnect or when the last binding
	 * is released. Null means not connected, and each forwarding method checks it before calling.
	 */
	public static IMusicService mService = null;

	/**
	 * Changed only by version_add and sent as a decimal string with each chapter-list request
	 * below; for example, after three calls the requests carry "3".
	 */
	private static int version = 0;
	private static String nextchaptername = "";
	/**
	 * Set through setIsNoShowMobile. The value "1" makes the next playCurrentPos skip the
	 * preference gate, and that same call resets it to "0", so the override lasts for exactly one
	 * play.
	 */
	private static String isnoshowmobile = "0";

	/**
	 * The context must be an Activity; if it is embedded in a parent activity, the parent is used
	 * instead. The service is started before binding with flags 0 because such a bind does not
	 * create the service itself. Returns a token for unbindFromService, or null if the bind is
	 * refused or an exception is thrown inside the try.
	 */
	public static final ServiceToken bindToService(Context context, ServiceConnection callback, String path) {
		Activity realActivity = ((Activity) context).getParent();

		if (realActivity == null) {
			realActivity = (Activity) context;
		}

		try {
			ContextWrapper contextWrapper = new ContextWrapper(realActivity);
			contextWrapper.startService(new Intent(contextWrapper, MusicPlayerService.class));
			ServiceBinder binder = new ServiceBinder(callback, contextWrapper.getApplicationContext());
			// The binder is recorded only when bindService reports success, and mService stays
			// null until the system later calls onServiceConnected.
			if (contextWrapper.bindService(new Intent().setClass(contextWrapper, MusicPlayerService.class), binder, 0)) {
				mConnectionMap.put(contextWrapper, binder);
				return new ServiceToken(contextWrapper);
			}
		} catch (Exception e) {
		}
		return null;
	}

	public static void version_add() {
		++version;
	}

	/**
	 * This method and the chapter-list methods below only forward to the ChapterQueueManager
	 * singleton, adding the current version counter as a string. What is requested and how the
	 * queue changes is decided there.
	 */
	public static void getPreChapterArray(String bookid, String nowchapterid, String chaptername) {
		ChapterQueueManager.getInstance().getPreChapterArray(bookid, nowchapterid, version + "", chaptername, "");
	}

	public static void getNextChapterArray(String bookid, String nowchapterid, String chaptername, String fileurl) {
		ChapterQueueManager.getInstance().getNetworkChapterInfo(bookid, nowchapterid, version + "", chaptername, "",
				fileurl);
	}

	public static void getNetworkChapterInfo0(String bookid, String nowchapterid, String chaptername) {
		ChapterQueueManager.getInstance().getNewBookChapterArray0(bookid, nowchapterid, version + "", chaptername);
	}

	public static void getNetworkChapterInfo(String bookid, String nowchapterid, String chaptername, String fileurl) {
		ChapterQueueManager.getInstance().getNewBookChapterArray(bookid, nowchapterid, version + "", chaptername,
				fileurl);
	}

	public static void getNetworkChapterInfo1(String bookid, String nowchapterid, String chaptername, String fileurl) {
		ChapterQueueManager.getInstance().getNewBookChapterArray1(bookid, nowchapterid, version + "", chaptername,
				fileurl);
	}

	public static void getNetworkChapterInfo(String bookid, String nowchapterid, String chaptername) {
		ChapterQueueManager.getInstance().getNewBookChapterArray(bookid, nowchapterid, version + "", chaptername);
	}

	public static void getNetworkChapterInfoToPlayFromChapterName(String bookid, String nowchapterid, String nowpindao,
			String chaptername) {
		ChapterQueueManager.getInstance().getNewBookChapterArrayToPlayFromChapterName(bookid, nowchapterid,
				version + "", nowpindao, chaptername);
	}

	public static void setisContentSucess_Play(boolean isContentSucess_Play_) {
		ChapterQueueManager.getInstance().setisContentSucess_Play(isContentSucess_Play_);
	}

	/**
	 * A null token, or one already unbound, is ignored, so a second call is harmless. mService is
	 * cleared only when no binding remains, because other contexts may still share the same
	 * connection.
	 */
	public static void unbindFromService(ServiceToken token) {
		if (token == null) {
			return;
		}
		ContextWrapper contextWrapper = token.mWrappedContext;
		ServiceBinder binder = mConnectionMap.remove(contextWrapper);
		if (binder == null) {
			return;
		}

		contextWrapper.unbindService(binder);

		if (mConnectionMap.isEmpty()) {
			mService = null;
		}
	}

	/**
	 * True only between onServiceConnected and a disconnect or the last unbind; a successful
	 * bindToService alone does not make this true.
	 */
	public static final boolean isPlaybackServiceConnected() {
		return mService != null;
	}

	public static void setPlayList(List<Music> list) {

	}

	public static void nextPlay(Music music) {
		try {
			if (mService != null) {
				mService.nextPlay(music);
			}
		} catch (RemoteException e) {

			e.printStackTrace();
		}
	}

	/**
	 * Unlike most forwarders here, this catches any Exception, so any failure reads as not
	 * prepared.
	 */
	public static boolean isPrepared() {
		try {
			if (mService != null) {
				return mService.isPrepared();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * getIsLoadIng and setIsLoadIng pass a loading flag to and from the service, and like
	 * isPrepared they catch any Exception.
	 */
	public static boolean getIsLoadIng() {
		try {
			if (mService != null) {
				return mService.getIsLoadIng();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static void setIsLoadIng(boolean getIsLoadIng) {
		try {
			if (mService != null) {
				mService.setIsLoadIng(getIsLoadIng);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void playOnline(Music music) {
		try {
			if (mService != null) {
				mService.playMusic(music);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public static void play(int position) {
		try {
			if (mService != null) {
				mService.play(position);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hands the list, start index and name to the service in a single remote call; nothing is kept
	 * in this class.
	 */
	public static void play(int position, List<Music> musics, String name) {
		try {
			if (mService != null) {
				mService.playPlaylist(musics, position, name);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public static int getAudioSessionId() {
		try {
			if (mService != null) {
				return mService.AudioSessionId();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static void playPause() {
		try {
			if (mService != null) {
				mService.playPause();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public static void stop() {
		try {
			if (mService != null) {
				mService.stop();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public static void cancelAutoStop() {
		try {
			if (mService != null) {
				mService.cancelAutoStop();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * delayedStop and setChapterNumStop only forward their values; how they are applied is up to
	 * the service.
	 */
	public static void delayedStop(int delayed) {
		try {
			if (mService != null) {
				mService.delayedStop(delayed);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public static void setChapterNumStop(int chapternum) {
		try {
			if (mService != null) {
				mService.setChapterNumStop(chapternum);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public static void setAndRecordPlayPos(int playPos) {
		try {
			if (mService != null) {
				mService.setAndRecordPlayPos(playPos);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public static void setCurrentChapterName(String currentChapterName) {
		nextchaptername = currentChapterName;
	}

	public static void setIsNoShowMobile(String mobile) {
		isnoshowmobile = mobile;
	}

	/**
	 * Stores the position in the chapter queue first, even while disconnected, and then asks the
	 * service to play its current position. With Net_YIDONG true (default false), Net_Use false
	 * (default true) and no one-shot override, a DialogActivity is shown instead: its first
	 * listener starts playback and its second does nothing. Every other combination plays at once.
	 */
	public static void playCurrentPos(final int position) {
		ChapterQueueManager.getInstance().setCurrentPosition(position);
		if (mService != null) {

			SharedPreferences Net_Use = BaseApplication.getApp().getSharedPreferences("Sp_Net_Use",
					Context.MODE_PRIVATE);

			boolean Net_Use1 = Net_Use.getBoolean("Net_Use", true);
			SharedPreferences Net_YIDONG = BaseApplication.getApp().getSharedPreferences("Sp_Net_YIDONG",
					Context.MODE_PRIVATE);
			boolean Net_YIDONG1 = Net_YIDONG.getBoolean("Net_YIDONG", false);
			if (Net_YIDONG1 && !isnoshowmobile.equals("1")) {
				if (!Net_Use1) {

					DialogActivity.start(BaseApplication.getApp(), new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The listener may fire after a disconnect, so mService is checked
							// again at click time.
							try {
								if (mService == null) {
									return;
								}
								mService.playCurrentPos();
							} catch (RemoteException e) {
								e.printStackTrace();
							}
						}
					}, new View.OnClickListener() {

						@Override
						public void onClick(View v) {

						}
					});
				} else {
					try {
						mService.playCurrentPos();
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			} else {
				// Example: after setIsNoShowMobile("1") with Net_YIDONG true, the first condition
				// fails and playback starts with no dialog. The flag is reset here, so the next
				// call is gated again.
				isnoshowmobile = "0";
				try {
					mService.playCurrentPos();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Uses the same gate as playCurrentPos but without the one-shot override, and it avoids
	 * restarting audio. If the service is prepared and paused, it toggles playPause to resume;
	 * otherwise it calls playCurrentPos only when nothing is playing. A call made while already
	 * playing just updates the queue position.
	 */
	public static void playCurrentPos0(final int position) {
		ChapterQueueManager.getInstance().setCurrentPosition(position);
		if (mService != null) {
			SharedPreferences Net_Use = BaseApplication.getApp().getSharedPreferences("Sp_Net_Use",
					Context.MODE_PRIVATE);

			boolean Net_Use1 = Net_Use.getBoolean("Net_Use", true);
			SharedPreferences Net_YIDONG = BaseApplication.getApp().getSharedPreferences("Sp_Net_YIDONG",
					Context.MODE_PRIVATE);
			boolean Net_YIDONG1 = Net_YIDONG.getBoolean("Net_YIDONG", false);
			if (Net_YIDONG1) {
				if (!Net_Use1) {

					DialogActivity.start(BaseApplication.getApp(), new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								if (mService == null) {
									return;
								}
								if (mService.isPrepared() && mService.isPause()) {
									mService.playPause();
								} else if (!mService.isPlaying()) {
									mService.playCurrentPos();
								}
							} catch (RemoteException e) {
								e.printStackTrace();
							}
						}
					}, new View.OnClickListener() {

						@Override
						public void onClick(View v) {

						}
					});
				} else {
					try {
						if (mService.isPrepared() && mService.isPause()) {
							mService.playPause();
						} else if (!mService.isPlaying()) {
							mService.playCurrentPos();
						}
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			} else {
				try {
					if (mService.isPrepared() && mService.isPause()) {
						mService.playPause();
					} else if (!mService.isPlaying()) {
						mService.playCurrentPos();
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Takes the previous item from the queue and plays it by chapter name and file path; a null
	 * item leaves playback untouched. The same two preference flags decide whether a dialog comes
	 * first, and any exception is printed and swallowed.
	 */
	public static void prev() {
		SharedPreferences Net_Use = BaseApplication.getApp().getSharedPreferences("Sp_Net_Use", Context.MODE_PRIVATE);

		boolean Net_Use1 = Net_Use.getBoolean("Net_Use", true);
		SharedPreferences Net_YIDONG = BaseApplication.getApp().getSharedPreferences("Sp_Net_YIDONG",
				Context.MODE_PRIVATE);
		boolean Net_YIDONG1 = Net_YIDONG.getBoolean("Net_YIDONG", false);
		if (Net_YIDONG1) {

			if (!Net_Use1) {

				DialogActivity.start(BaseApplication.getApp(), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							if (mService != null) {
								// The queue is asked only when the listener fires, not when prev
								// is called, so the lookup sees the queue as it is at click time.
								ChapterQueueItem afteritem = ChapterQueueManager.getInstance().getPrevItem("true");
								if (afteritem != null) {
									mService.playNewRes(afteritem.getChapterName(), afteritem.getChapterFilePath());
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});
			} else {
				try {
					if (mService != null) {
						ChapterQueueItem afteritem = ChapterQueueManager.getInstance().getPrevItem("true");
						if (afteritem != null) {
							mService.playNewRes(afteritem.getChapterName(), afteritem.getChapterFilePath());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			try {
				if (mService != null) {
					ChapterQueueItem afteritem = ChapterQueueManager.getInstance().getPrevItem("true");
					if (afteritem != null) {
						mService.playNewRes(afteritem.getChapterName(), afteritem.getChapterFilePath());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	/**
	 * These three return the queue's own items without calling the service, so they answer even
	 * while disconnected.
	 */
	public static ChapterQueueItem getCurrentChapter() {
		return ChapterQueueManager.getInstance().getCurrentChapter();
	}
	public static ChapterQueueItem getCurrentPrevChapter() {
		return ChapterQueueManager.getInstance().getCurrentPrevChapter();
	}
	public static ChapterQueueItem getCurrentNextChapter() {
		return ChapterQueueManager.getInstance().getCurrentNextChapter();
	}
	/**
	 * Returns false only when the queue reports the current chapter as the end, and this check
	 * runs before any preference or dialog work. Otherwise it returns true at once, even if
	 * playback waits on the dialog, the service is disconnected or the queue yields no next item.
	 */
	public static boolean next() {
		if (ChapterQueueManager.getInstance().currentChapterIsEnd()) {
			return false;
		}
		SharedPreferences Net_Use = BaseApplication.getApp().getSharedPreferences("Sp_Net_Use", Context.MODE_PRIVATE);

		boolean Net_Use1 = Net_Use.getBoolean("Net_Use", true);
		SharedPreferences Net_YIDONG = BaseApplication.getApp().getSharedPreferences("Sp_Net_YIDONG",
				Context.MODE_PRIVATE);
		boolean Net_YIDONG1 = Net_YIDONG.getBoolean("Net_YIDONG", false);
		if (Net_YIDONG1) {

			if (!Net_Use1) {

				DialogActivity.start(BaseApplication.getApp(), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							if (mService != null) {
								ChapterQueueItem afteritem = ChapterQueueManager.getInstance().getNextItem("true");
								if (afteritem != null) {
									mService.playNewRes(afteritem.getChapterName(), afteritem.getChapterFilePath());
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new View.OnClickListener() {

					// Unlike in prev, the second dialog listener pauses the service, so choosing
					// it stops current playback instead of leaving it running.
					@Override
					public void onClick(View v) {
						try {
							if (mService != null) {
								mService.pause();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
			} else {
				try {
					if (mService != null) {
						ChapterQueueItem afteritem = ChapterQueueManager.getInstance().getNextItem("true");
						if (afteritem != null) {
							mService.playNewRes(afteritem.getChapterName(), afteritem.getChapterFilePath());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			try {
				if (mService != null) {
					ChapterQueueItem afteritem = ChapterQueueManager.getInstance().getNextItem("true");
					if (afteritem != null) {
						mService.playNewRes(afteritem.getChapterName(), afteritem.getChapterFilePath());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	public static void setmBookId(String mBookId) {
		try {
			if (mService != null) {
				mService.setmBookId(mBookId);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public static void setCur_bookpic(String cur_bookpic) {
		try {
			if (mService != null) {
				mService.setCur_bookpic(cur_bookpic);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public static void setCur_bookname(String cur_bookname) {
		try {
			if (mService != null) {
				mService.setCur_bookname(cur_bookname);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public static void setCur_bookinfo(String cur_bookinfo) {
		try {
			if (mService != null) {
				mService.setCur_bookinfo(cur_bookinfo);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public static void setLoopMode(int loopMode) {
		try {
			if (mService != null) {
				mService.setLoopMode(loopMode);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public static void seekTo(int seekPos) {
		try {
			if (mService != null) {
				mService.seekTo(seekPos);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public static void setSeekToPos(long bookTime) {
		try {
			if (mService != null) {
				mService.setSeekToPos(bookTime);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public static void setPlaySpeed(int position) {
		try {
			if (mService != null) {
				mService.setPlaySpeed(position);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public static int position() {
		try {
			if (mService != null) {
				return mService.position();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static int getCurrentPosition() {
		try {
			if (mService != null) {
				return mService.getCurrentPosition();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static String getmBookId() {
		try {
			if (mService != null) {
				return mService.getmBookId();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getCurrentChapterName() {
		try {
			if (mService != null) {
				return mService.getCurrentChapterName();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static int getDuration() {
		try {
			if (mService != null) {
				return mService.getDuration();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Falls back to the fixed name string only when disconnected or when the remote call fails; a
	 * connected service's result, even null, is returned as is.
	 */
	public static String getSongName() {
		String name = "听书王";
		try {
			if (mService != null) {
				return mService.getSongName();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return name;
	}

	public static String getSongArtist() {

		String artist = "听书王";
		try {
			if (mService != null) {
				return mService.getSongArtist();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return artist;
	}

	public static boolean isPlaying() {
		try {
			if (mService != null) {
				return mService.isPlaying();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static void pause() {
		try {
			if (mService != null) {
				mService.pause();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public static boolean isPause() {
		try {
			if (mService != null) {
				return mService.isPause();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static Music getPlayingMusic() {
		try {
			if (mService != null) {
				return mService.getPlayingMusic();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads the playing music twice over the remote interface. Returns "-1" when disconnected,
	 * when nothing is playing or when the call fails.
	 */
	public static String getPlayingId() {
		try {
			if (mService != null) {
				if (mService.getPlayingMusic() != null) {
					return mService.getPlayingMusic().getMid();
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return "-1";
	}

	/**
	 * Returns a new empty list when disconnected or failing, so that path never yields null.
	 */
	public static List<Music> getPlayList() {
		try {
			if (mService != null) {
				return mService.getPlayList();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return new ArrayList<>();
	}

	public static void clearQueue() {
		try {
			if (mService != null) {
				mService.clearQueue();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public static void removeFromQueue(int position) {
		try {
			if (mService != null) {
				mService.removeFromQueue(position);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public static void showDesktopLyric(boolean isShow) {
		try {
			if (mService != null) {
				mService.showDesktopLyric(isShow);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * These media-player callbacks do nothing; onError and onInfo return false.
	 */
	@Override
	public void onBufferingUpdate(IMediaPlayer mediaPlayer, int percent) {

	}

	@Override
	public void onCompletion(IMediaPlayer mediaPlayer) {

	}
	@Override
	public void onPrepared(IMediaPlayer mediaPlayer) {

	}

	@Override
	public void onSeekComplete(IMediaPlayer mediaPlayer) {

	}

	@Override
	public boolean onError(IMediaPlayer mediaPlayer, int what, int extra) {
		return false;
	}

	@Override
	public boolean onInfo(IMediaPlayer mp, int what, int extra) {
		return false;
	}

	@Override
	public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sar_num, int sar_den) {

	}

	/**
	 * Wraps the caller's ServiceConnection so the shared mService is updated on each connect and
	 * disconnect around the caller's own callbacks.
	 */
	public static final class ServiceBinder implements ServiceConnection {
		private final ServiceConnection mCallback;

		private final Context mContext;

		public ServiceBinder(ServiceConnection callback, Context context) {
			mCallback = callback;
			mContext = context;
		}

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// Assigned before forwarding, so the caller's onServiceConnected can already use
			// PlayManager's methods.
			mService = IMusicService.Stub.asInterface(service);
			if (mCallback != null) {
				mCallback.onServiceConnected(className, service);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			// The caller is told first and mService is cleared afterwards, so inside the caller's
			// onServiceDisconnected mService still holds the old proxy.
			if (mCallback != null) {
				mCallback.onServiceDisconnected(className);
			}
			mService = null;
		}
	}

	/**
	 * Handle returned by bindToService. Its wrapper is the key unbindFromService removes from the
	 * connection map, and holding the handle keeps that weak key reachable.
	 */
	public static final class ServiceToken {
		public ContextWrapper mWrappedContext;

		public ServiceToken(ContextWrapper context) {
			mWrappedContext = context;
		}
	}

}
