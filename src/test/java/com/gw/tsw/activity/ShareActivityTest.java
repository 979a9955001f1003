/*
 * Tests the share entry points: the detail and player share sheets, the download-allowance share
 * sheet and the prompt shown on leaving the player. Neither WeChat nor QQ is installed in the test
 * environment, so every share tap must end with the matching failure toast. The allowance test
 * triggers the success callback directly and checks the server's share count rises by one. The
 * player tests fill the chapter queue with one chapter of book 200021 before building the player.
 * They then press Back to check that the prompt appears only past chapter 10, and only once.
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
import android.view.KeyEvent;
import android.widget.TextView;

import com.gw.tsw.R;
import com.gw.tsw.TestSupport;
import com.gw.tsw.bean.ReadDetailBean;
import com.gw.tsw.player.playqueue.ChapterQueueItem;
import com.gw.tsw.player.playqueue.ChapterQueueManager;
import com.gw.tsw.utils.share.ShareDialog;
import com.gw.tsw.utils.share.ShareDialog2;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Sharing: the share sheets of book detail and of the download allowance, and the one-time
 * prompt on leaving the player. WeChat (the real SDK) and QQ (the stand-in) are not installed.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    /**
     * Shared by the helpers for preferences, intents and reading started activities through the
     * Robolectric shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.resetApp();
        // what MainActivity stores while a network is connected
        app.getSharedPreferences("Sp_Net", Context.MODE_PRIVATE).edit().putBoolean("havenet", true).apply();
    }

    @Test
    public void theShareButtonsOfBookDetailAndPlayerReportThatNeitherAppIsInstalled() {
        // Type "" is passed because this test only needs the detail screen to load the book and
        // its share button.
        ReadDetailActivity.jumpTo(Robolectric.buildActivity(Activity.class).setup().get(), "200021", "");
        ReadDetailActivity detail = TestSupport.launch(TestSupport.nextStarted(), ReadDetailActivity.class);
        TestSupport.waitFor("the book", () -> TestSupport.findText(detail.getWindow().getDecorView(), "星河旅人") != null);
        detail.findViewById(R.id.lin_share).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertNotInstalled(sheet);

        // The player sheet is a ShareDialog; only its WeChat target is tapped here.
        playerAtChapter("1").findViewById(R.id.iv_right_share).performClick();
        Dialog playerSheet = ShadowDialog.getLatestDialog();
        assertTrue(playerSheet instanceof ShareDialog && playerSheet.isShowing());
        playerSheet.findViewById(R.id.image_weixin).performClick();
        assertEquals("您还未安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDownloadAllowanceSheetReportsNotInstalledAndOnlyASuccessfulShareAddsADownload() throws Exception {
        String user = TestSupport.newUser();
        TestSupport.login(user, "123456");
        // The test subclass is built instead of ShareLoadNumActivity, so the test can tell when
        // the book data has arrived.
        Allowance screen = Robolectric.buildActivity(Allowance.class, new Intent(app, Allowance.class)).setup().get();
        TestSupport.waitFor("the book to share", () -> screen.book != null);
        // The sheet needs the loaded book, so it is opened only after book is set.
        screen.findViewById(R.id.tv_srue).performClick();
        ShareDialog2 sheet = (ShareDialog2) ShadowDialog.getLatestDialog();
        assertNotInstalled(sheet);
        // Before any share the server reports zero shares for a fresh user.
        assertEquals("0", quota(user).getString("sharenum"));

        // the answer a share SDK gives after a completed share
        sheet.onShareSuccess();
        assertEquals("分享成功,下载机会+1", ShadowToast.getTextOfLatestToast());
        // Polling uses quotaOrNull so a failed request during the wait retries instead of ending
        // the test.
        TestSupport.waitFor("the added download", () -> "1".equals(quotaOrNull(user)));
    }

    @Test
    public void leavingThePlayerPastChapter10PromptsOnceForTheBook() {
        PlayerActivity player = playerAtChapter("11");
        pressBack(player);
        // Back past chapter 10 starts the prompt and keeps the player open.
        ShareDiaglogActivity prompt = TestSupport.launch(TestSupport.nextStarted(), ShareDiaglogActivity.class);
        prompt.findViewById(R.id.img_cancle).performClick();
        assertTrue(prompt.isFinishing());
        assertFalse(player.isFinishing());

        // The second Back with the prompt already shown closes the player without starting
        // anything.
        pressBack(player);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(player.isFinishing());

        // A new player for another chapter of the same book shows no prompt, so the once-only rule
        // is kept per book, not per screen.
        PlayerActivity again = playerAtChapter("12");
        pressBack(again);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(again.isFinishing());
    }

    @Test
    public void upToChapter10ThePlayerClosesAndASharedPromptIsNotShownAgain() {
        // At chapter 10 Back closes the player at once.
        PlayerActivity early = playerAtChapter("10");
        pressBack(early);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(early.isFinishing());

        PlayerActivity player = playerAtChapter("30");
        // The toolbar back arrow takes the same path as the Back key.
        player.findViewById(R.id.iv_left_back).performClick();
        ShareDiaglogActivity prompt = TestSupport.launch(TestSupport.nextStarted(), ShareDiaglogActivity.class);
        prompt.findViewById(R.id.image_weixin).performClick();
        assertEquals("您还未安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(prompt.isFinishing());
        // After a share attempt from the prompt, the prompt is not shown again.
        player.findViewById(R.id.iv_left_back).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(player.isFinishing());
    }

    /** The download allowance screen; notes when the book to share has arrived. */
    public static class Allowance extends ShareLoadNumActivity {
        /**
         * Written by getDataSuc on load and polled by the test; null until the book arrives.
         */
        ReadDetailBean book;

        @Override
        public void getDataSuc(ReadDetailBean readDetailBean) {
            // super runs first, so the screen has processed the data before the test sees book
            // set.
            super.getDataSuc(readDetailBean);
            book = readDetailBean;
        }
    }

    /** Taps the four targets of a share sheet: WeChat answers at once, QQ after loading the cover. */
    private static void assertNotInstalled(Dialog sheet) {
        // The WeChat targets answer with a toast at once and dismiss the sheet, so exactly one new
        // toast follows each tap.
        for (int id : new int[]{R.id.image_weixin, R.id.image_pengyouquan}) {
            int shown = ShadowToast.shownToastCount();
            sheet.findViewById(id).performClick();
            assertEquals(shown + 1, ShadowToast.shownToastCount());
            assertEquals("您还未安装微信", ShadowToast.getTextOfLatestToast());
            assertFalse(sheet.isShowing());
        }
        // The QQ targets answer only after loading the cover, so the toast count is polled before
        // its text is checked.
        for (int id : new int[]{R.id.image_qq, R.id.image_qzone}) {
            int shown = ShadowToast.shownToastCount();
            sheet.findViewById(id).performClick();
            TestSupport.waitFor("QQ's answer", () -> ShadowToast.shownToastCount() == shown + 1);
            assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        }
    }

    private PlayerActivity playerAtChapter(String chapterNum) {
        ChapterQueueManager queue = ChapterQueueManager.getInstance();
        // The queue is a shared singleton, so it is emptied and given a single chapter before the
        // player reads position 0.
        queue.removeAllItem();
        ChapterQueueItem item = new ChapterQueueItem();
        item.setBookId("200021");
        item.setChapter_num(chapterNum);
        queue.addChapterItem(item);
        queue.setCurrentPosition(0);
        Intent intent = new Intent(app, PlayerActivity.class).putExtra("bookId", "200021");
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        TextView title = player.findViewById(R.id.tv_middle_title);
        // The title shows the book name once the player has loaded book 200021.
        TestSupport.waitFor("the book", () -> "星河旅人".contentEquals(title.getText()));
        // Clears intents started while the player loaded, so each later nextStarted or null check
        // sees only what Back caused.
        shadowOf(app).clearNextStartedActivities();
        return player;
    }

    private static void pressBack(PlayerActivity player) {
        // onKeyDown is called directly with a Back key-down event, so the player's own key
        // handling decides between prompting and closing.
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static JSONObject quota(String user) throws Exception {
        return TestSupport.call("/getDownNumInfo.php", new JSONObject().put("username", user));
    }

    private static String quotaOrNull(String user) {
        // Any failure of the request or a missing field returns null, which the poll treats as not
        // yet.
        try {
            return quota(user).getString("sharenum");
        } catch (Exception e) {
            return null;
        }
    }
}
