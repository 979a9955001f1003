/*
 * Tests the player screen together with a MusicPlayerService started for each test, checking
 * PlayManager's chapter, position and playing state while idle advances Robolectric's main looper
 * clock. Each screen is built through launchPlayer, so it lands in PLAYERS, and tearDown closes
 * them all before destroying the service. waitPlaying waits for the named chapter to play with a
 * known duration, then waits for a Runnable posted to the service's mHandler to run. Controls that
 * drop quick taps are tapped through guardedTap. Sheets and dialogs are driven by finding a text
 * in the latest dialog and clicking its nearest ancestor that has a click listener.
 */
package com.gw.tsw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gw.tsw.R;
import com.gw.tsw.TestSupport;
import com.gw.tsw.fragment.ReadDetailFragment;
import com.gw.tsw.player.MusicPlayerService;
import com.gw.tsw.player.PlayManager;
import com.gw.tsw.utils.share.ShareDialog;

import org.json.JSONObject;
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

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The player screen joined to the playback service, against the server replacement, whose
 * chapters are WAV files of 5 to 40 s (book 200021: chapter 3 lasts 8 s, chapter 4 40 s,
 * chapters 31 and on are locked, 43 and on VIP; book 200023: chapters 4 and on are VIP).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    /**
     * Static so the static helpers can record screens; closePlayers clears it, so no controller
     * from an earlier test is touched again.
     */
    private static final List<ActivityController<PlayerActivity>> PLAYERS = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Started in setUp and destroyed in tearDown, only after every player screen is closed.
     */
    private ServiceController<MusicPlayerService> service;
    /** Real time of the last tap on a control that ignores taps within 1.5 s of another. */
    private long lastGuardedTap;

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

    /** The player's Intent as the chapter list makes it for a book with a play state. */
    public static Intent chapterIntent(String bookId, String chapter) {
        // playchaptername names the chapter by its shown title, such as "第4集 风暴".
        return new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("isnoshowmobile", "1")
                .putExtra("progress", "0").putExtra("bookId", bookId).putExtra("playchaptername", chapter);
    }

    /**
     * Creates and shows a player screen; closePlayers() destroys it again (it polls the service
     * on a timer that would otherwise go on into the next test).
     */
    public static PlayerActivity launchPlayer(Intent intent) {
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class, intent);
        // Recorded before setup(), so a screen whose setup throws is still in the list.
        PLAYERS.add(player);
        return player.setup().get();
    }

    public static void closePlayers() {
        for (ActivityController<PlayerActivity> player : PLAYERS) {
            // Skips screens already destroyed, so destroy is not run on them twice.
            if (!player.get().isDestroyed()) {
                player.pause().stop().destroy();
            }
        }
        PLAYERS.clear();
        // Robolectric answers an unbind with onServiceDisconnected (Android does not): let it
        // run now, not in whatever comes next
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the player on a chapter and waits until it plays. */
    public static PlayerActivity open(String bookId, String chapter) {
        PlayerActivity player = launchPlayer(chapterIntent(bookId, chapter));
        waitPlaying(chapter);
        // db_readDetailBean is the static field the wait treats as the book's details having
        // arrived.
        TestSupport.waitFor("the book's details", () -> PlayerActivity.db_readDetailBean != null);
        return player;
    }

    public static void waitPlaying(String chapter) {
        // A duration above 0 is required, so a chapter that is only named but not yet loaded does
        // not count as playing.
        TestSupport.waitFor(chapter + " playing", () -> PlayManager.isPlaying() && PlayManager.getCurrentChapter() != null
                && chapter.equals(PlayManager.getCurrentChapter().getChapterName()) && PlayManager.getDuration() > 0);
        // the service ends a load on its worker thread (PLAYER_PREPARED): let that run first
        try {
            Field worker = MusicPlayerService.class.getDeclaredField("mHandler");
            worker.setAccessible(true);
            CountDownLatch done = new CountDownLatch(1);
            ((Handler) worker.get(MusicPlayerService.getInstance())).post(done::countDown);
            // After 10 s with no count down, await returns false and the test fails.
            assertTrue(done.await(10, TimeUnit.SECONDS));
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public static void idle(long millis) {
        // Moves the main looper's clock on by millis and runs what falls due; the tests expect
        // playback position to move in step with it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps a control that ignores a tap (by real time) within 1.5 s of the previous one. */
    private void guardedTap(Activity activity, int id) {
        // 1600 ms leaves 100 ms over the 1.5 s guard, measured by the wall clock rather than the
        // looper's.
        TestSupport.waitFor("the tap guard", () -> System.currentTimeMillis() - lastGuardedTap > 1600);
        activity.findViewById(id).performClick();
        lastGuardedTap = System.currentTimeMillis();
    }

    /** Waits until the screen's once-a-second tick has shown a position of at least seconds. */
    private static void waitShown(Activity player, int seconds) {
        TestSupport.waitFor("the shown position", () -> {
            // Reads tv_startTime as minutes and seconds, so "01:05" is 65 s; text that does not
            // split into two parts keeps the wait going.
            String[] t = ((TextView) player.findViewById(R.id.tv_startTime)).getText().toString().split(":");
            return t.length == 2 && Integer.parseInt(t[0]) * 60 + Integer.parseInt(t[1]) >= seconds;
        });
    }

    /** Taps the nearest clickable parent of the text shown in the latest dialog. */
    public static void tapInSheet(String text) {
        // Waits for both a showing dialog and the text in it, because a sheet's rows can arrive
        // after it opens.
        TestSupport.waitFor("\"" + text + "\" in a sheet", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && TestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        tapRow(TestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
        TestSupport.settle();
    }

    /** Taps the nearest parent of v that has a click listener. */
    public static void tapRow(View v) {
        // Climbs through parents until one has a click listener, so some ancestor must have one.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static RecyclerView list(View root) {
        // Depth-first in child order: returns the first RecyclerView found, or null if there is
        // none.
        if (root instanceof RecyclerView) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String toast() {
        // "" when no toast has been shown yet, so the waits can compare with equals.
        return ShadowToast.getLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast();
    }

    private static int playCount(String bookId) {
        try {
            // Checked exceptions become AssertionError, so the waits' lambdas can call this.
            return TestSupport.call("/bookdetails_test.php", new JSONObject().put("bookid", bookId))
                    .getJSONObject("data").getJSONObject("bookdetails").getInt("playcount");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void chapterTappedInTheBooksListPlaysAndItsPositionAdvances() {
        // Taken before playing, so the last wait can see the count rise above it.
        int plays = playCount("200021");
        // jumpTo needs an Activity to start from, so a bare one is set up.
        ReadDetailActivity.jumpTo(Robolectric.setupActivity(Activity.class), "200021", "1");
        ReadDetailActivity detail = TestSupport.launch(TestSupport.nextStarted(), ReadDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        TestSupport.waitFor("the chapter list", () -> TestSupport.findText(root, "第3集 星图") != null);
        TestSupport.waitFor("the book's details", () -> ReadDetailFragment.bookdetails != null);
        // the list's chapter request answers the player screen, which a real network's latency
        // lets start first
        PlayerActivity[] started = new PlayerActivity[1];
        // The player is built inside the block from the Intent the tap started, so it starts while
        // the list's request is still held.
        TestSupport.withLatency(500, () -> {
            tapRow(TestSupport.findText(root, "第3集 星图"));
            started[0] = launchPlayer(shadowOf(app).getNextStartedActivity());
        });
        PlayerActivity player = started[0];
        waitPlaying("第3集 星图");
        // Chapter 3 lasts 8 s, so the duration is 8000 ms.
        assertEquals(8000, PlayManager.getDuration());
        long start = PlayManager.getCurrentPosition();
        idle(3000);
        // 3000 ms of looper time must move the position by 3000 ms, within 50 ms.
        assertEquals(start + 3000, PlayManager.getCurrentPosition(), 50);
        TestSupport.waitFor("the chapter title", () -> "第3集 星图".contentEquals(((TextView) player.findViewById(R.id.tv_zj)).getText()));
        waitShown(player, 3);
        TestSupport.waitFor("the play counted", () -> playCount("200021") > plays);
    }

    @Test
    public void pauseStopsThePositionAndPlayResumesIt() {
        PlayerActivity player = open("200021", "第4集 风暴");
        idle(2000);
        // The tap waits until rel_Play is enabled.
        TestSupport.waitFor("the play button", () -> player.findViewById(R.id.rel_Play).isEnabled());
        player.findViewById(R.id.rel_Play).performClick();
        assertFalse(PlayManager.isPlaying());
        long paused = PlayManager.getCurrentPosition();
        idle(3000);
        // While paused, 3 s of looper time leave the position exactly where it stopped.
        assertEquals(paused, PlayManager.getCurrentPosition());
        player.findViewById(R.id.rel_Play).performClick();
        assertTrue(PlayManager.isPlaying());
        idle(1000);
        // Resumed, one second of looper time adds 1000 ms, within 50 ms.
        assertEquals(paused + 1000, PlayManager.getCurrentPosition(), 50);
    }

    @Test
    public void nextAndPreviousMoveThroughTheWholeBooksQueueAndAChaptersEndPlaysTheNext() {
        PlayerActivity player = open("200021", "第20集 灯塔");
        // the chapter list shows 20 chapters a page; the queue holds the whole book
        guardedTap(player, R.id.img_Right);
        waitPlaying("第21集 归航");
        guardedTap(player, R.id.img_Left);
        waitPlaying("第20集 灯塔");
        // Running the looper 100 ms past the chapter's duration ends it, and the next chapter
        // plays on its own.
        idle(PlayManager.getDuration() + 100);
        waitPlaying("第21集 归航");
        // Chapter 21 is saved under mChapterPos as "20", one less than its number.
        assertEquals("20", app.getSharedPreferences("sp_name", Context.MODE_PRIVATE).getString("mChapterPos", ""));
    }

    @Test
    public void seekBarAndFifteenSecondSkipsMoveThePosition() {
        PlayerActivity player = open("200021", "第4集 风暴");
        idle(1500);
        waitShown(player, 1);
        guardedTap(player, R.id.img_Fast);
        // From 1.5 s, the skip adds 15 s: 1500 + 15000 = 16500 ms, within 100 ms.
        assertEquals(16500, PlayManager.getCurrentPosition(), 100);
        // The display must catch up before the rewind, which goes back from about 16.5 s to about
        // 1.5 s, within 1100 ms.
        waitShown(player, 16);
        guardedTap(player, R.id.img_Rewind);
        assertEquals(1500, PlayManager.getCurrentPosition(), 1100);
        // drag the bar to three quarters of the 40 s chapter
        View bar = player.findViewById(R.id.play_line);
        // Three quarters of the 40 s chapter is 30 s, accepted within 3 s.
        float x = bar.getWidth() * 0.75f, y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down, move and up at one point make a single tap on the bar.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        }
        assertEquals(30000, PlayManager.getCurrentPosition(), 3000);
    }

    @Test
    public void speedSheetChangesTheEnginesRate() {
        PlayerActivity player = open("200021", "第4集 风暴");
        player.findViewById(R.id.lin_bs).performClick();
        tapInSheet("2倍");
        long start = PlayManager.getCurrentPosition();
        idle(2000);
        // At 2倍, 2 s of looper time advance the position by 4000 ms, within 100 ms.
        assertEquals(start + 4000, PlayManager.getCurrentPosition(), 100);
        assertEquals("2倍", ((TextView) player.findViewById(R.id.txt_bs)).getText().toString());
        // The choice is stored as 5 under "speed"; the default of 2 makes a missing key fail.
        assertEquals(5, app.getSharedPreferences("Sp_BS", Context.MODE_PRIVATE).getInt("speed", 2));
    }

    @Test
    public void sleepTimerByChaptersStopsAfterThatManyChapters() {
        PlayerActivity player = open("200021", "第1集 启程");
        player.findViewById(R.id.lin_ds).performClick();
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridView_ji);
        grid.performItemClick(null, 2, 2);   // 播完2集节目
        // The two idles run past chapters 1 and 2 in turn, each with 100 ms to spare.
        idle(12000 + 100);
        waitPlaying("第2集 旧港");
        idle(25000 + 100);
        // the chapter after is kept as the one to play next
        TestSupport.waitFor("the stop", () -> "第3集 星图".equals(PlayManager.getCurrentChapter().getChapterName()));
        idle(3000);
        assertFalse(PlayManager.isPlaying());
        // The stop leaves no playing and a position of 0.
        assertEquals(0, PlayManager.getCurrentPosition());
        assertEquals("定时", ((TextView) player.findViewById(R.id.txt_ds)).getText().toString());
    }

    @Test
    public void sleepTimerTurnedOffLetsTheNextChapterPlay() {
        PlayerActivity player = open("200021", "第3集 星图");
        player.findViewById(R.id.lin_ds).performClick();
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridView_ji);
        // A chapter timer is set and then turned off, so the 8 s chapter 3 must run on into
        // chapter 4 after 8100 ms.
        grid.performItemClick(null, 1, 1);   // 播完当前节目
        player.findViewById(R.id.lin_ds).performClick();
        grid.performItemClick(null, 0, 0);   // 不开启
        idle(8000 + 100);
        waitPlaying("第4集 风暴");
    }

    @Test
    public void sleepTimerByTimeStartsTheCountdownAndPausesWhenItRunsOut() {
        PlayerActivity player = open("200021", "第4集 风暴");
        player.findViewById(R.id.lin_ds).performClick();
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridView_ji);
        grid.performItemClick(null, 4, 4);   // 15分钟
        idle(2000);
        // 15 minutes less 2 s of looper time shows as "14:58".
        assertEquals("14:58", ((TextView) player.findViewById(R.id.txt_ds)).getText().toString());
        // DINGSHI holds the grid position tapped, 4.
        assertEquals(4, app.getSharedPreferences("Sp_DS", Context.MODE_PRIVATE).getInt("DINGSHI", 0));
        assertTrue(PlayManager.isPlaying());
        // the service's timer counts on its own thread in real time: run it with a short span
        PlayManager.delayedStop(1000);
        TestSupport.waitFor("the timer's pause", () -> !PlayManager.isPlaying());
        long paused = PlayManager.getCurrentPosition();
        idle(2000);
        assertEquals(paused, PlayManager.getCurrentPosition());
        // Once the countdown ends, txt_ds shows "定时" again.
        TestSupport.waitFor("the countdown's end", () -> "定时".contentEquals(((TextView) player.findViewById(R.id.txt_ds)).getText()));
    }

    @Test
    public void chapterSheetPagesSortsAndPlaysATappedChapter() {
        PlayerActivity player = open("200021", "第2集 旧港");
        player.findViewById(R.id.lin_lb).performClick();
        // a page of 20 from the playing chapter
        tapInSheet("第5集 废墟");
        waitPlaying("第5集 废墟");
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The sheet's header counts all 45 chapters of the book.
        assertEquals("播放列表  (45)", ((TextView) sheet.findViewById(R.id.tv_jishu)).getText().toString());
        RecyclerView rows = list(sheet);
        int page = rows.getAdapter().getItemCount();
        // scrolling to the end loads the next page
        rows.scrollToPosition(page - 1);
        // Scrolling past the last row asks for a page, and the wait expects exactly 20 more rows.
        rows.scrollBy(0, 1000);
        TestSupport.waitFor("the next page", () -> rows.getAdapter().getItemCount() == page + 20);
        // sorting starts again from the other end
        sheet.findViewById(R.id.lin_px).performClick();
        TestSupport.waitFor("the reversed list", () -> TestSupport.findText(sheet, "第45集 星图") != null);
        // After sorting, the list holds one page again, starting from the other end.
        assertEquals(page, rows.getAdapter().getItemCount());
    }

    @Test
    public void collectShareAndGoToTheBooksDetail() {
        // Collecting needs a logged-in user, so one is made first.
        TestSupport.login(TestSupport.newUser(), "123456");
        PlayerActivity player = open("200022", "第1集");
        guardedTap(player, R.id.lin_sc);
        TestSupport.waitFor("the collect answer", () -> "收藏成功".equals(toast()));
        // The second tap must also go through the guard, or lin_sc would drop it.
        guardedTap(player, R.id.lin_sc);
        TestSupport.waitFor("the uncollect answer", () -> "取消收藏成功".equals(toast()));
        guardedTap(player, R.id.iv_right_share);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
        player.findViewById(R.id.re_tiaoxiangqing).performClick();
        // re_tiaoxiangqing must start ReadDetailActivity.
        assertEquals(ReadDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void vipChapterInTheSheetOpensTheVipPricesForAUserWhoseVipStateIsNotIn() {
        // the server's answer on the user's VIP state comes only at the end
        TestSupport.withHeldBack("/getUserVipState.php", () -> {
            TestSupport.login(TestSupport.newUser(), "123456");
            PlayerActivity player = open("200023", "第1集");
            player.findViewById(R.id.lin_lb).performClick();
            // Chapter 4 of book 200023 is VIP, so the tap opens the price sheet, where "月卡 30天" is
            // one row.
            tapInSheet("第4集");
            tapInSheet("月卡 30天");
            Dialog prices = ShadowDialog.getLatestDialog();
            prices.findViewById(R.id.submitBtn).performClick();
            assertEquals(MemberPaymentDialogActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            // Paying is only started; playback stays on 第1集.
            assertEquals("第1集", PlayManager.getCurrentChapter().getChapterName());
        });
        // Lets the answers released at the end of the block run before the test ends.
        TestSupport.settle();
    }

    @Test
    public void mobileDataPromptPlaysOnlyAfterConfirming() {
        PlayerActivity player = open("200021", "第2集 旧港");
        // Sets Net_YIDONG to true and Net_Use to false only once a chapter already plays, so just
        // the next chapter change is affected.
        app.getSharedPreferences("Sp_Net_YIDONG", Context.MODE_PRIVATE).edit().putBoolean("Net_YIDONG", true).commit();
        app.getSharedPreferences("Sp_Net_Use", Context.MODE_PRIVATE).edit().putBoolean("Net_Use", false).commit();
        player.findViewById(R.id.lin_lb).performClick();
        tapInSheet("第5集 废墟");
        DialogActivity prompt = TestSupport.launch(shadowOf(app).getNextStartedActivity(), DialogActivity.class);
        // Until confirmed, the chapter does not change.
        assertEquals("第2集 旧港", PlayManager.getCurrentChapter().getChapterName());
        // "继续播放" confirms, and only then does chapter 5 play and the prompt finish.
        tapRow(TestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续播放"));
        waitPlaying("第5集 废墟");
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void leavingAfterChapterTenAsksOnceToShareTheBook() {
        PlayerActivity player = open("200021", "第11集 风暴");
        player.findViewById(R.id.iv_left_back).performClick();
        ShareDiaglogActivity prompt = TestSupport.launch(shadowOf(app).getNextStartedActivity(), ShareDiaglogActivity.class);
        // The first back from chapter 11 starts the share prompt and keeps the player open.
        assertFalse(player.isFinishing());
        prompt.findViewById(R.id.img_cancle).performClick();
        player.findViewById(R.id.iv_left_back).performClick();
        // After the prompt is cancelled, a second back finishes the player and starts nothing, so
        // the prompt is shown once.
        assertTrue(player.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
