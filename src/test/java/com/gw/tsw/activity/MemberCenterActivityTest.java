/*
 * Drives the VIP screens under Robolectric, checking them against the server that TestSupport.call
 * and the logins reach. Each test resets the app, usually logs in a fresh user, and opens screens
 * with plain Intents. Moves between screens are followed through the application's queue of
 * started activities: that queue is drained first, then the next Intent is taken and launched. The
 * static helpers at the end are shared with the wallet tests. Expected values are either the
 * server's own answers or fixed seed figures. The one paid path comes from the test writing
 * PrefUtilsData, not from any payment.
 */
package com.gw.tsw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gw.tsw.MainActivity;
import com.gw.tsw.R;
import com.gw.tsw.TestSupport;
import com.gw.tsw.basic.BaseApplication;
import com.gw.tsw.fragment.CatalogFragment;
import com.gw.tsw.fragment.MineFragment;
import com.gw.tsw.fragment.ReadDetailFragment;
import com.gw.tsw.utils.PrefUtilsData;
import com.gw.tsw.utils.pull.PullRecyclerView;

import org.json.JSONArray;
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
 * VIP membership against the server replacement, whose billing never completes a payment: the
 * member centre, the paywall the player service opens, the payment chooser and its WeChat and
 * Alipay answers, the records of the orders, and the VIP gate of a chapter in the catalogue.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberCenterActivityTest {
    /** A VIP book of the seed: chapters from the fourth on are VIP chapters (bookfeetype 3). */
    private static final String VIP_BOOK = "200023";
    /**
     * Adapter positions start at zero, so 3 is the fourth chapter row, the first VIP chapter of
     * the seed book; catalogue waits for more than VIP_CHAPTER + 1 rows, so this row exists.
     */
    private static final int VIP_CHAPTER = 3;

    @Before
    public void setUp() {
        TestSupport.resetApp();
        // bookdetails is a static field, so it can still hold a book from an earlier test; nulling
        // it makes catalogue wait for the details of the book it opens.
        ReadDetailFragment.bookdetails = null;
    }

    @Test
    public void memberCentreShowsTheServersPricesAndTheUsersNonVipState() throws Exception {
        TestSupport.login(TestSupport.newUser(), "123456");
        MemberCenterActivity centre = open(MemberCenterActivity.class);
        RecyclerView prices = centre.findViewById(R.id.recyclerView);
        // The expected rows come straight from the price endpoint, so this test follows whatever
        // the seed holds instead of fixed figures.
        JSONArray server = TestSupport.call("/getVipPricList.php", new JSONObject()).getJSONObject("data").getJSONArray("pricearr");
        // Waits on both the row count and a non-empty VIP label, so that neither set of checks
        // below runs before its data is on screen.
        TestSupport.waitFor("the prices and the VIP state", () -> rows(prices) == server.length()
                && text(centre, R.id.tv_Qian).length() > 0);
        for (int i = 0; i < server.length(); i++) {
            View row = row(prices, i);
            assertEquals(server.getJSONObject(i).getString("title1"), text(row, R.id.share_tv));
            assertEquals(server.getJSONObject(i).getString("title2"), text(row, R.id.tv_qian));
            // The price cell is title3 behind a yen sign: a title3 of "15" shows as "¥15".
            assertEquals("¥" + server.getJSONObject(i).getString("title3"), text(row, R.id.tv_mingxi));
        }
        assertEquals("未开通会员", text(centre, R.id.tv_Qian));
        assertEquals("立即开通", text(centre, R.id.submitBtn));
        // The VIP flag is stored as a string, "false" here; the paid test writes "true" the same
        // way.
        assertEquals("false", PrefUtilsData.getIsVip());
    }

    @Test
    public void alipayOrderReachesTheServerEndsUnpaidAndTheVipChapterStaysLocked() {
        TestSupport.login(TestSupport.newUser(), "123456");
        MemberCenterActivity centre = open(MemberCenterActivity.class);
        RecyclerView prices = centre.findViewById(R.id.recyclerView);
        // The seed has three price rows; row 1, the second, is the one the chooser shows as 40 and
        // the records name 季卡 90天.
        TestSupport.waitFor("the prices", () -> rows(prices) == 3);
        row(prices, 1).performClick();
        centre.findViewById(R.id.submitBtn).performClick();
        // nextStarted takes the Intent the submit button queued, and launch builds the chooser
        // from it, the pattern every screen change below follows.
        MemberPaymentDialogActivity chooser = TestSupport.launch(TestSupport.nextStarted(), MemberPaymentDialogActivity.class);
        assertEquals("40", text(chooser, R.id.tv_qian));
        chooser.findViewById(R.id.re_zfb).performClick();
        // Alipay answers without its app: not paid, so the failure screen; its retry offers the chooser again
        PayErrActivity failed = TestSupport.launch(TestSupport.nextStarted(), PayErrActivity.class);
        failed.findViewById(R.id.go_hp).performClick();
        // Only the retry's target class is checked; the chooser is not launched again.
        assertEquals(MemberPaymentDialogActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        assertTrue(failed.isFinishing());

        // the order is on the server, unpaid, in the records the Mine tab opens
        RechargeRecordActivity records = open(RechargeRecordActivity.class);
        // The records list sits inside a PullRecyclerView, so list() digs it out rather than
        // casting the found view.
        RecyclerView list = list(records, R.id.recyclerView);
        TestSupport.waitFor("the order in the records", () -> rows(list) == 1);
        assertEquals("VIP会员 季卡 90天（未支付）", text(row(list, 0), R.id.tv_name));
        // Record amounts carry a space and two decimals, unlike the price row's "¥40" form.
        assertEquals("¥ 40.00", text(row(list, 0), R.id.tv_num));

        // still no VIP: the centre says so and the VIP chapter stops at the price sheet
        MemberCenterActivity again = open(MemberCenterActivity.class);
        TestSupport.waitFor("the VIP state", () -> "未开通会员".equals(text(again, R.id.tv_Qian)));
        RecyclerView chapters = catalogue(VIP_BOOK);
        row(chapters, VIP_CHAPTER).performClick();
        // The price sheet is told apart from any other dialog by being shown and holding a
        // submitBtn.
        TestSupport.waitFor("the price sheet", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.submitBtn) != null);
        // The tap started no activity, so the player is not reached while the user is not VIP.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theUserSetPaidByTheTestPassesTheSameChapter() {
        TestSupport.login(TestSupport.newUser(), "123456");
        TestSupport.settle();   // the server's VIP state
        // the one exception: the test itself, not the app or the server, makes the user paid
        PrefUtilsData.setIsVip("true");
        // Set after settle, the flag is not replaced by the server's VIP answer, and the same
        // chapter tap now starts the player instead of the price sheet.
        row(catalogue(VIP_BOOK), VIP_CHAPTER).performClick();
        Intent player = TestSupport.nextStarted();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(VIP_BOOK, player.getStringExtra("bookId"));
    }

    @Test
    public void playerPaywallSendsAWeChatOrderThatWithoutWeChatStaysUnpaid() {
        TestSupport.login(TestSupport.newUser(), "123456");
        // Clears the screens the login started, so the nextStarted below returns the paywall.
        drainStarted();
        // as the player service opens it for a VIP part ("2") of a chapter
        SfDiaglogActivity.start(BaseApplication.getApp(), "2", "200021", "第43集 归航");
        SfDiaglogActivity paywall = TestSupport.launch(TestSupport.nextStarted(), SfDiaglogActivity.class);
        // Part "2" selects the tv_title2 heading and hides tv_title.
        assertTrue(paywall.findViewById(R.id.tv_title2).isShown());
        assertFalse(paywall.findViewById(R.id.tv_title).isShown());
        RecyclerView prices = paywall.findViewById(R.id.recyclerView);
        TestSupport.waitFor("the prices", () -> rows(prices) == 3);
        // No price row is tapped, so the chooser gets the preselected option, shown as 15 and
        // recorded as 月卡 30天.
        paywall.findViewById(R.id.submitBtn).performClick();
        MemberPaymentDialogActivity chooser = TestSupport.launch(TestSupport.nextStarted(), MemberPaymentDialogActivity.class);
        assertEquals("15", text(chooser, R.id.tv_qian));
        chooser.findViewById(R.id.re_wx).performClick();
        // WeChat's refusal arrives as a toast, so the test waits for one rather than for a screen.
        TestSupport.waitFor("the WeChat answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("抱歉!您还未安装微信客户端,不能使用微信支付功能!", ShadowToast.getTextOfLatestToast());
        // Unlike Alipay, which opens the failure screen, the WeChat refusal starts nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        RechargeRecordActivity records = open(RechargeRecordActivity.class);
        RecyclerView list = list(records, R.id.recyclerView);
        TestSupport.waitFor("the order in the records", () -> rows(list) == 1);
        // The refused payment still leaves one unpaid order on the server, named after the
        // preselected option.
        assertEquals("VIP会员 月卡 30天（未支付）", text(row(list, 0), R.id.tv_name));
        // the paywall's back closes it
        paywall.findViewById(R.id.img_vipback).performClick();
        assertTrue(paywall.isFinishing());
    }

    @Test
    public void aGuestIsSentToLogInAndHasNoRecords() {
        // No login in this test, so the Mine tab behaves as for a guest.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_tabs)).getChildAt(4).performClick();
        // Idling the main looper runs the posted work of the tab switch, so MineFragment has a
        // view before it is searched.
        shadowOf(Looper.getMainLooper()).idle();
        View mine = null;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                mine = f.getView();
            }
        }
        // Drops what MainActivity started, so each nextStarted in the loop belongs to the entry
        // just tapped.
        drainStarted();
        // the member centre and the records (the wallet shares the centre's 1.5 s double-tap guard)
        for (int entry : new int[]{R.id.tv_Kt, R.id.re_xx}) {
            mine.findViewById(entry).performClick();
            // Each entry starts the login screen instead of its own screen.
            assertEquals(AccountLoginActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        }
        // Opened directly by a guest, the records show the empty layout rather than a list.
        RechargeRecordActivity records = open(RechargeRecordActivity.class);
        View empty = records.findViewById(R.id.no_data_layout);
        TestSupport.waitFor("the empty records", empty::isShown);
        assertEquals("无充值记录", text(empty, R.id.no_data_text));
    }

    /** Starts a screen with the plain Intent the app's entries use. */
    static <T extends Activity> T open(Class<T> screen) {
        // Starts are drained first, so the caller's next nextStarted sees only what this screen
        // starts.
        drainStarted();
        // setup() takes the screen through create, start and resume before it is returned.
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** The chapter list of a book, opened from the main screen as the lists open it. */
    private static RecyclerView catalogue(String bookId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        drainStarted();
        // The main screen is only the context jumpTo starts from; the detail screen is then
        // launched from the Intent it queued.
        ReadDetailActivity.jumpTo(main, bookId, "1");
        ReadDetailActivity detail = TestSupport.launch(TestSupport.nextStarted(), ReadDetailActivity.class);
        View catalog = null;
        // CatalogFragment is found by its type rather than by its index among the detail screen's
        // fragments.
        for (androidx.fragment.app.Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof CatalogFragment) {
                catalog = f.getView();
            }
        }
        assertNotNull(catalog);
        RecyclerView chapters = list(catalog, R.id.recyclerView);
        // More than VIP_CHAPTER + 1 means at least five rows when VIP_CHAPTER is 3, so position 3
        // exists with rows after it.
        TestSupport.waitFor("the chapters", () -> rows(chapters) > VIP_CHAPTER + 1);
        // a chapter tap acts once the book's details have loaded
        TestSupport.waitFor("the book's details", () -> ReadDetailFragment.bookdetails != null
                && bookId.equals(ReadDetailFragment.bookdetails.getBookid()));
        return chapters;
    }

    static void drainStarted() {
        // getNextStartedActivity removes each Intent it returns, so looping until it gives null
        // empties the queue.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started before
        }
    }

    static RecyclerView list(Object root, int id) {
        // root may be an Activity or a View, and the id must name a PullRecyclerView; its direct
        // children are searched for the first RecyclerView, and an AssertionError is thrown when
        // none is one.
        PullRecyclerView pull = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        for (int i = 0; i < pull.getChildCount(); i++) {
            if (pull.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) pull.getChildAt(i);
            }
        }
        throw new AssertionError("no list");
    }

    static int rows(RecyclerView list) {
        // A list with no adapter yet counts as zero rows, so waits can poll before the screen's
        // data arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static View row(RecyclerView list, int position) {
        // A RecyclerView only holds view holders for laid-out positions, so it scrolls first, then
        // waits until that position is bound.
        list.scrollToPosition(position);
        TestSupport.waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(Object root, int id) {
        View view = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        // The found view is cast to TextView, so the id must name a TextView or a subclass of it.
        return ((TextView) view).getText().toString();
    }
}
