/*
 * Tests the playback service through the player screen, using the helpers of PlayerActivityTest.
 * Each test starts the service in setUp; tearDown closes the players before destroying it. Time is
 * advanced with idle(ms), so a chapter runs out or a trial counts down without real waiting.
 * Results are read from PlayManager's statics, the play-state DAOs, shared preferences and the
 * started-activity queue. Private fields of a fragment and of the media session manager are read
 * by reflection, so renaming them breaks these tests.
 */
package com.gw.tsw.player;

import static com.gw.tsw.activity.PlayerActivityTest.chapterIntent;
import static com.gw.tsw.activity.PlayerActivityTest.idle;
import static com.gw.tsw.activity.PlayerActivityTest.open;
import static com.gw.tsw.activity.PlayerActivityTest.tapInSheet;
import static com.gw.tsw.activity.PlayerActivityTest.closePlayers;
import static com.gw.tsw.activity.PlayerActivityTest.launchPlayer;
import static com.gw.tsw.activity.PlayerActivityTest.waitPlaying;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;

import com.gw.tsw.R;
import com.gw.tsw.TestSupport;
import com.gw.tsw.activity.AccountLoginActivity;
import com.gw.tsw.activity.PlayerActivity;
import com.gw.tsw.activity.ReadDetailActivity;
import com.gw.tsw.activity.SPDialogActivity;
import com.gw.tsw.activity.SfDiaglogActivity;
import com.gw.tsw.activity.StartupPageActivity;
import com.gw.tsw.db.EndChapterPlayStateDao;
import com.gw.tsw.db.PlayStateDAO;
import com.ixuea.android.downloader.DownloadService;
import com.ixuea.android.downloader.domain.DownloadInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The playback service's rules, driven through the player screen against the server
 * replacement: the gates at a chapter's end, the book's end, stored progress, downloaded files,
 * sources that cannot be opened, and the controls from outside the app.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reassigned in the resume test, which destroys the service and starts a new one mid-test;
     * tearDown then destroys the current one.
     */
    private ServiceController<MusicPlayerService> service;

    @Before
    public void setUp() {
        TestSupport.resetApp();
        service = TestSupport.startPlayerService();
    }

    @After
    public void tearDown() {
        closePlayers();
        service.destroy();
    }

    private Intent nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Returns an empty Intent instead of null, so started can read it and yield "". Each call
        // removes one intent from the queue, and some tests call it only to drop one.
        return next == null ? new Intent() : next;
    }

    private static String started(Intent intent) {
        return intent.getComponent() == null ? "" : intent.getComponent().getClassName();
    }

    /** Downloads a chapter with the download button of its row in the player's chapter sheet. */
    private DownloadInfo download(PlayerActivity player, String chapter) {
        // lin_lb opens the chapter sheet as a dialog, the one ShadowDialog reports as the latest.
        player.findViewById(R.id.lin_lb).performClick();
        TestSupport.waitFor(chapter + " in the sheet", () -> ShadowDialog.getLatestDialog() != null
                && TestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), chapter) != null);
        View row = TestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), chapter);
        // Climbs from the chapter's text view through its parents until it reaches the view
        // holding img_load2, the row's download button; it assumes such an ancestor exists.
        while (row.findViewById(R.id.img_load2) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.img_load2).performClick();
        // A one-element array so the polling lambda can store the match.
        DownloadInfo[] done = new DownloadInfo[1];
        TestSupport.waitFor("the download", () -> {
            for (DownloadInfo info : DownloadService.getDownloadManager(app).findAllDownloaded()) {
                // Matched by the path ending in "/" plus the chapter name; if several downloads
                // match, the last one listed is kept.
                if (info.getPath().endsWith("/" + chapter)) {
                    done[0] = info;
                }
            }
            return done[0] != null;
        });
        return done[0];
    }

    /** The recent listens the book's page has fetched from the server, or null. */
    private static Object recentListens(androidx.fragment.app.FragmentActivity detail) {
        try {
            for (androidx.fragment.app.Fragment f : detail.getSupportFragmentManager().getFragments()) {
                if (f instanceof com.gw.tsw.fragment.ReadDetailFragment) {
                    // Reads the fragment's private lately field, which stays null until the page
                    // has fetched the recent listens.
                    java.lang.reflect.Field lately = f.getClass().getDeclaredField("lately");
                    lately.setAccessible(true);
                    return lately.get(f);
                }
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void vipChapterAfterTheLastFreeOneStopsAtThePaywall() {
        TestSupport.login(TestSupport.newUser(), "123456");
        TestSupport.settle();   // the VIP state
        open("200023", "第3集");
        // Drops the start queued before playback, so the polling below sees later screens only.
        nextStarted();
        // Advances the clock 100 ms past 36000 ms, so the chapter reaches its end.
        idle(36000 + 100);
        // Each poll takes one intent from the queue, so this waits until the paywall screen,
        // SfDiaglogActivity, is the one started.
        TestSupport.waitFor("the paywall", () -> started(nextStarted()).equals(SfDiaglogActivity.class.getName()));
        // Two more seconds pass to show that playback stays stopped at position 0 rather than
        // moving on.
        idle(2000);
        assertFalse(PlayManager.isPlaying());
        assertEquals(0, PlayManager.getCurrentPosition());
    }

    @Test
    public void trialTimeRunsOutOnALockedChapterWhileAFreeChapterCountsNothing() {
        // the splash stores the server's trial switch and length
        ActivityController<StartupPageActivity> splash = Robolectric.buildActivity(StartupPageActivity.class).setup();
        TestSupport.settle();
        // The splash has done its work once it has stored the trial settings; it is torn down so
        // it does not run on during the test.
        splash.pause().stop().destroy();
        TestSupport.login(TestSupport.newUser(), "123456");
        SharedPreferences left = app.getSharedPreferences("Sp_ds_time", Context.MODE_PRIVATE);
        // Sets 3000 ms of trial time left, which the locked chapter below must use up.
        left.edit().putInt("ds_time", 3000).commit();
        // Clears the screens started by the splash and the login, so only this test's starts are
        // read.
        shadowOf(app).clearNextStartedActivities();
        open("200026", "第2集");
        TestSupport.settle();
        idle(5000);
        assertTrue(PlayManager.isPlaying());
        // Five seconds of a free chapter leave the 3000 ms untouched, and no screen is started.
        assertEquals(3000, left.getInt("ds_time", -1));
        assertEquals("", started(nextStarted()));
        // chapters from 11 on are locked: the 3 s left run down, then playback pauses for the offer
        launchPlayer(chapterIntent("200026", "第11集"));
        waitPlaying("第11集");
        TestSupport.settle();
        // 3100 ms covers the 3000 ms left, so the stored value ends at 0 and playback pauses.
        idle(3000 + 100);
        assertFalse(PlayManager.isPlaying());
        assertEquals(0, left.getInt("ds_time", -1));
        assertEquals(SPDialogActivity.class.getName(), started(nextStarted()));
    }

    @Test
    public void downloadingAnotherChapterFromTheSheetLeavesTheCurrentOne() {
        TestSupport.login(TestSupport.newUser(), "123456");
        // Downloads chapter 13 while chapter 12 plays; the playing chapter and its state must stay
        // the same.
        DownloadInfo file = download(open("200021", "第12集 废墟"), "第13集 灯塔");
        assertTrue(new File(file.getPath()).isFile());
        assertEquals("第12集 废墟", PlayManager.getCurrentChapter().getChapterName());
        assertTrue(PlayManager.isPlaying());
    }

    @Test
    public void lockedChapterStopsPlaybackForAUserNotLoggedIn() {
        PlayerActivity player = open("200021", "第30集 旧港");
        idle(30000 + 100);
        // The service's login-stop flag is set when a guest reaches the locked chapter.
        TestSupport.waitFor("the stop before chapter 31", () -> service.get().getLoginStopState());
        idle(2000);
        assertFalse(PlayManager.isPlaying());
        assertEquals(0, PlayManager.getDuration());
        // The stored play state already names chapter 31, so the next open of the book starts
        // there.
        assertEquals("第31集 星图", PlayStateDAO.INSTANCE.queryPlayState(app, "200021").get(0).getSelectcharname());
        // Drops the queued intent so the next check sees only what the play tap starts.
        nextStarted();
        player.findViewById(R.id.rel_Play).performClick();
        // For a guest, the play tap starts the login screen instead of playing.
        assertEquals(AccountLoginActivity.class.getName(), started(nextStarted()));
        assertFalse(PlayManager.isPlaying());
    }

    @Test
    public void endOfTheLastChapterStopsAndTheBookStaysFinished() {
        PlayerActivity player = open("200031", "第6集");
        // 11100 ms passes the end of the book's last chapter.
        idle(11000 + 100);
        TestSupport.waitFor("the stop", () -> !PlayManager.isPlaying());
        idle(2000);
        assertFalse(PlayManager.isPlaying());
        assertEquals("第6集", PlayManager.getCurrentChapter().getChapterName());
        // The book's end is stored as isPlayEnd "1", queried here with an empty second argument.
        assertEquals("1", EndChapterPlayStateDao.INSTANCE.queryPlayState(app, "200031", "").get(0).getIsPlayEnd());
        player.findViewById(R.id.lin_lb).performClick();
        tapInSheet("第6集");
        // Choosing the last chapter again shows this toast and does not start playback.
        assertEquals("已经是最后一章", ShadowToast.getTextOfLatestToast());
        idle(2000);
        assertFalse(PlayManager.isPlaying());
    }

    @Test
    public void reopeningTheBookResumesAtTheStoredChapterAndPosition() {
        PlayerActivity player = open("200021", "第4集 风暴");
        idle(6000);
        // Waits until the shown start time reaches six seconds, so the position is stored near
        // 6000 ms.
        TestSupport.waitFor("the shown position", () -> "00:06".contentEquals(
                ((android.widget.TextView) player.findViewById(R.id.tv_startTime)).getText()));
        // The Play tap pauses, leaving about six seconds as the stored position.
        player.findViewById(R.id.rel_Play).performClick();
        assertFalse(PlayManager.isPlaying());
        // the app starts again: new statics, a new service; the stored state stays
        closePlayers();
        service.destroy();
        TestSupport.resetApp();
        service = TestSupport.startPlayerService();
        // jumpTo is given a plain activity built for the call, because the old screens are gone
        // after the reset.
        ReadDetailActivity.jumpTo(Robolectric.setupActivity(android.app.Activity.class), "200021", "0");
        ReadDetailActivity detail = TestSupport.launch(TestSupport.nextStarted(), ReadDetailActivity.class);
        // Waits for both the recent listens and the static bookdetails, so the play tap acts on a
        // fully loaded page.
        TestSupport.waitFor("the book's page and recent listens", () -> recentListens(detail) != null
                && com.gw.tsw.fragment.ReadDetailFragment.bookdetails != null);
        detail.findViewById(R.id.re_paly).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The intent to the player carries the stored chapter in its playchaptername extra.
        assertEquals("第4集 风暴", intent.getStringExtra("playchaptername"));
        launchPlayer(intent);
        waitPlaying("第4集 风暴");
        // The position must be within 1000 ms of the stored 6000.
        assertEquals(6000, PlayManager.getCurrentPosition(), 1000);
    }

    @Test
    public void downloadedChapterPlaysFromItsFile() {
        TestSupport.login(TestSupport.newUser(), "123456");
        DownloadInfo file = download(open("200021", "第1集 启程"), "第2集 旧港");
        launchPlayer(chapterIntent("200021", "第2集 旧港"));
        waitPlaying("第2集 旧港");
        // the service names a chapter after the last part of what it plays: the file, not "2.wav"
        assertEquals("第2集 旧港", PlayManager.getCurrentChapterName());
        // The duration of 25000 ms comes from the downloaded file.
        assertEquals(25000, PlayManager.getDuration());
        assertTrue(new File(file.getPath()).isFile());
    }

    @Test
    public void sourceThatCannotBeOpenedNeitherPlaysNorSkipsTheChapter() {
        TestSupport.login(TestSupport.newUser(), "123456");
        DownloadInfo file = download(open("200021", "第1集 启程"), "第2集 旧港");
        // Deleting the downloaded file leaves a source that cannot be opened.
        assertTrue(new File(file.getPath()).delete());
        launchPlayer(chapterIntent("200021", "第2集 旧港"));
        // Waits until the service has taken the chapter and its loading flag is clear, meaning the
        // load has failed.
        TestSupport.waitFor("the failed load", () -> "第2集 旧港".equals(PlayManager.getCurrentChapterName())
                && !PlayManager.getIsLoadIng());
        // the error is taken as handled: no completion, so the queue does not move on
        idle(30000);
        // After 30 s the duration and position are still 0 and the chapter is unchanged, so the
        // error neither played nor moved the queue on.
        assertEquals(0, PlayManager.getDuration());
        assertEquals(0, PlayManager.getCurrentPosition());
        assertEquals("第2集 旧港", PlayManager.getCurrentChapter().getChapterName());
    }

    /**
     * The callback of the service's media session, to which the system hands media buttons
     * (Robolectric's media controllers do not pass them on).
     */
    private android.support.v4.media.session.MediaSessionCompat.Callback session() {
        try {
            // Two reflective reads: the service's mediaSessionManager field, then that manager's
            // mSessionCallback.
            java.lang.reflect.Field manager = MusicPlayerService.class.getDeclaredField("mediaSessionManager");
            manager.setAccessible(true);
            java.lang.reflect.Field callback = MediaSessionManager.class.getDeclaredField("mSessionCallback");
            callback.setAccessible(true);
            return (android.support.v4.media.session.MediaSessionCompat.Callback) callback.get(manager.get(service.get()));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void nextAndPreviousOfTheMediaSessionChangeTheChapter() {
        open("200021", "第4集 风暴");
        // Each key is sent as a down event and then an up event, as one button press.
        for (int key : new int[]{KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_MEDIA_PREVIOUS}) {
            for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                session().onMediaButtonEvent(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, key)));
            }
            // Next moves from chapter 4 to 5; Previous brings it back to 4.
            waitPlaying(key == KeyEvent.KEYCODE_MEDIA_NEXT ? "第5集 废墟" : "第4集 风暴");
        }
        // Calling onSkipToPrevious directly moves from chapter 4 to chapter 3.
        session().onSkipToPrevious();
        waitPlaying("第3集 星图");
    }

    @Test
    public void notificationMediaButtonsHeadsetCallsAndAudioFocusControlPlayback() {
        open("200021", "第4集 风暴");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        TestSupport.waitFor("the notification", () -> shadowOf(notifications).getNotification(0x123) != null);
        // the notification's next button (a PendingIntent for the service)
        Notification shown = shadowOf(notifications).getNotification(0x123);
        // The saved intent of the PendingIntent of action 2, the next button, is passed to
        // onStartCommand directly. The start ids 2, 3 and 4 give each call a distinct id.
        service.get().onStartCommand(shadowOf(shown.actions[2].actionIntent).getSavedIntent(), 0, 2);
        waitPlaying("第5集 废墟");
        TestSupport.waitFor("the book in the notification", () -> "星河旅人".contentEquals(
                shadowOf(notifications).getNotification(0x123).extras.getCharSequence(Notification.EXTRA_TITLE)));
        // Action 0 toggles playback: the first call pauses and the second plays again.
        service.get().onStartCommand(shadowOf(shown.actions[0].actionIntent).getSavedIntent(), 0, 3);
        assertFalse(PlayManager.isPlaying());
        service.get().onStartCommand(shadowOf(shown.actions[0].actionIntent).getSavedIntent(), 0, 4);
        assertTrue(PlayManager.isPlaying());
        // a headset button press pauses, then plays: sent to the media button receiver, and as
        // the system does to the app's active media session
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            // A down and an up for the headset hook, sent as an ordered broadcast to the media
            // button receiver; idle(0) lets each one be handled.
            app.sendOrderedBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setClass(app, MusicPlayerService.MediaButtonReceivers.class)
                    .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, KeyEvent.KEYCODE_HEADSETHOOK)), null);
            idle(0);
        }
        // One press through the receiver pauses. The two presses through the session below play
        // and then pause again.
        assertFalse(PlayManager.isPlaying());
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            session().onMediaButtonEvent(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, KeyEvent.KEYCODE_HEADSETHOOK)));
        }
        assertTrue(PlayManager.isPlaying());
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            session().onMediaButtonEvent(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, KeyEvent.KEYCODE_HEADSETHOOK)));
        }
        assertFalse(PlayManager.isPlaying());
        // Playback is resumed before each next cause of a pause, so each check starts from
        // playing.
        PlayManager.playPause();
        // unplugging the headset pauses
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        idle(0);
        assertFalse(PlayManager.isPlaying());
        PlayManager.playPause();
        // a ringing phone pauses
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        idle(0);
        assertFalse(PlayManager.isPlaying());
        PlayManager.playPause();
        // another app taking the audio focus for a while holds the position until it gives it back
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The listener of the most recent audio focus request, the one the service registered, is
        // called directly.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        long held = PlayManager.getCurrentPosition();
        idle(3000);
        // During a transient loss the position holds for 3 s.
        assertEquals(held, PlayManager.getCurrentPosition());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        idle(1000);
        // After the gain, 1 s of playback adds 1000 ms, within 50 ms.
        assertEquals(held + 1000, PlayManager.getCurrentPosition(), 50);
    }
}
