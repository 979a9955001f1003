/*
 * Exercises tabs 4 to 7 of the main screen, as a guest and after logging in. It checks the screen
 * each entry starts by reading the queue of started intents through TestSupport.nextStarted.
 * Server data is set and read through TestSupport.call, so the tab must show what the server
 * holds. A login leaves its own started screens in that queue, so drainStarted empties it before
 * any new MainActivity is built; afterwards each nextStarted returns the intent of the click just
 * made. The static helpers find a tab's fragment view and read its texts.
 */
package com.gw.tsw.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gw.tsw.MainActivity;
import com.gw.tsw.R;
import com.gw.tsw.TestSupport;
import com.gw.tsw.activity.AccountLoginActivity;
import com.gw.tsw.activity.AnchorWalletActivity;
import com.gw.tsw.activity.CollectionActivity;
import com.gw.tsw.activity.CommentMineActivity;
import com.gw.tsw.activity.FeedbackActivity;
import com.gw.tsw.activity.LikeMineActivity;
import com.gw.tsw.activity.MemberCenterActivity;
import com.gw.tsw.activity.MoreSettingsActivity;
import com.gw.tsw.activity.MyConcernsActivity;
import com.gw.tsw.activity.PersonalDataActivity;
import com.gw.tsw.activity.PlayJokesActivity;
import com.gw.tsw.activity.RechargeRecordActivity;
import com.gw.tsw.activity.RoomManagementActivity;
import com.gw.tsw.activity.SystemNotificationActivity;
import com.gw.tsw.simple.activity.DownloadManagerActivity;
import com.gw.tsw.utils.PrefUtilsData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;


/** The Mine, MineNew, News and Recommend tabs of the main screen and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Before
    public void setUp() {
        TestSupport.resetApp();
    }

    @Test
    public void mineTabShowsTheServersUserAfterLoginAndOpensEachEntry() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 4 of main_tabs is expected to show MineFragment; tab throws an AssertionError if
        // no fragment of that class is attached.
        View mine = tab(main, 4, MineFragment.class);
        assertEquals("立即登录", text(mine, R.id.tv_log));
        assertEquals("海量免费畅听，快去登录吧", text(mine, R.id.tv_js));
        // A guest's tap on re_sc starts the login screen instead of the entry's own screen.
        mine.findViewById(R.id.re_sc).performClick();
        assertStarted(AccountLoginActivity.class);

        String phone = TestSupport.newUser();
        // The nickname is changed on the server before logging in, so the tab can only show it by
        // loading the server's copy. It is built from the phone number from index 7 on, which
        // makes it differ per user.
        TestSupport.call("/updateduserinfo.php", new JSONObject().put("userid", phone).put("nickname", "晚风" + phone.substring(7)));
        // The user record is read back so the stored photo URL can be compared with the server's
        // heardimgurl below.
        JSONObject user = TestSupport.call("/getuserinfo.php", new JSONObject().put("username", phone));
        TestSupport.login(phone, "123456");
        drainStarted();
        // A second MainActivity is built after the login so the Mine tab loads the logged-in state
        // from the start.
        MainActivity main2 = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine2 = tab(main2, 4, MineFragment.class);
        TestSupport.waitFor("the server's nickname", () -> text(mine2, R.id.tv_log).equals("晚风" + phone.substring(7)));
        TestSupport.waitFor("the VIP state", () -> text(mine2, R.id.tv_js).equals("开通会员，畅听全场书籍"));
        assertEquals("开通VIP会员，会员书籍畅听", text(mine2, R.id.tv_Qian));
        assertEquals(user.getString("heardimgurl"), PrefUtilsData.getPhotoMiddle());
        String shares = TestSupport.call("/getDownNumInfo.php", new JSONObject().put("username", phone)).getString("sharenum");
        // The allowance the tab stores in the Sp_sharenum preferences must equal the sharenum the
        // server reports for the same user.
        TestSupport.waitFor("the download allowance", () -> shares.equals(
                main2.getSharedPreferences("Sp_sharenum", Context.MODE_PRIVATE).getString("sharenum", null)));

        // entries and screens are parallel arrays: entries[i] must start screens[i], so both must
        // keep the same length and order.
        int[] entries = {R.id.re_log, R.id.tv_Kt, R.id.img_sz, R.id.re_xx, R.id.re_sc, R.id.re_yjfk, R.id.re_fjgl,
                R.id.re_wallet, R.id.img_xiaoxi, R.id.re_load};
        Class<?>[] screens = {PersonalDataActivity.class, MemberCenterActivity.class, MoreSettingsActivity.class,
                RechargeRecordActivity.class, CollectionActivity.class, FeedbackActivity.class, RoomManagementActivity.class,
                AnchorWalletActivity.class, SystemNotificationActivity.class, DownloadManagerActivity.class};
        for (int i = 0; i < entries.length; i++) {
            if (entries[i] == R.id.re_fjgl || entries[i] == R.id.re_wallet) {
                TestSupport.passTapGuard();     // shared with the member centre's entry
            }
            mine2.findViewById(entries[i]).performClick();
            Intent intent = TestSupport.nextStarted();
            // Compares class names from the intent's component, so the intent must have been built
            // with an explicit class.
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Builds each started screen with the very intent the tab sent, so its setup runs with
            // the tab's extras, and any exception during setup fails the test.
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup();
        }
    }

    @Test
    public void mineNewAndNewsTabsOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mineNew = tab(main, 5, MineNewFragment.class);
        // lin_bjzl is hidden for a guest; after login the same row is tapped and must open
        // PersonalDataActivity.
        assertEquals(View.GONE, mineNew.findViewById(R.id.lin_bjzl).getVisibility());
        mineNew.findViewById(R.id.lin_fs).performClick();
        assertStarted(AccountLoginActivity.class);

        TestSupport.login(TestSupport.newUser(), "123456");
        drainStarted();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mineNew2 = tab(main, 5, MineNewFragment.class);
        ViewPager pages = mineNew2.findViewById(R.id.view_pager);
        // The logged-in MineNew tab's pager holds exactly three pages.
        assertEquals(3, pages.getAdapter().getCount());
        mineNew2.findViewById(R.id.lin_fs).performClick();
        // lin_fs and lin_gz both open MyConcernsActivity; only the title each screen shows tells
        // the two apart.
        assertShows(TestSupport.launch(TestSupport.nextStarted(), MyConcernsActivity.class), "我的粉丝");
        mineNew2.findViewById(R.id.lin_gz).performClick();
        assertShows(TestSupport.launch(TestSupport.nextStarted(), MyConcernsActivity.class), "我的关注");
        mineNew2.findViewById(R.id.lin_bjzl).performClick();
        TestSupport.launch(TestSupport.nextStarted(), PersonalDataActivity.class);
        // the title bar's right button (the settings image) opens the jokes feed
        ViewGroup titleBar = (ViewGroup) TestSupport.findText(mineNew2, "我的").getParent();
        ((ViewGroup) titleBar.getChildAt(2)).getChildAt(0).performClick();
        TestSupport.launch(TestSupport.nextStarted(), PlayJokesActivity.class);

        // The News tab is opened on the same logged-in activity, so no second login is needed.
        View news = tab(main, 6, NewsFragment.class);
        news.findViewById(R.id.rel_xttz).performClick();
        assertShows(TestSupport.launch(TestSupport.nextStarted(), SystemNotificationActivity.class), "系统通知");
        news.findViewById(R.id.rel_xh).performClick();
        assertShows(TestSupport.launch(TestSupport.nextStarted(), LikeMineActivity.class), "喜欢我的");
        news.findViewById(R.id.rel_pl).performClick();
        assertShows(TestSupport.launch(TestSupport.nextStarted(), CommentMineActivity.class), "评论我的");
        // Only checks that tab 7 attaches a RecommendFragment with a view.
        assertNotNull(tab(main, 7, RecommendFragment.class));
    }

    @Test
    public void loginFromTheMineTabOfARecreatedScreenRefreshesTheTabShown() {
        // The controller is kept so the activity can be recreated later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        tab(controller.get(), 4, MineFragment.class);
        // The Mine tab is shown and settled before recreate, so the recreated activity comes back
        // with that tab's fragment.
        TestSupport.settle();
        controller.recreate();
        MainActivity main = controller.get();
        // The tab is looked up again after recreate, because the view must come from the new
        // fragment, not the old one.
        View mine = tab(main, 4, MineFragment.class);
        mine.findViewById(R.id.re_sc).performClick();
        // The login is started for a result with request code 1; receiveResult below hands
        // RESULT_OK back to the recreated activity.
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, login.requestCode);
        String phone = TestSupport.newUser();
        TestSupport.login(phone, "123456");
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, null);
        // mine belongs to the recreated fragment, so the guest text is replaced only if the login
        // result reaches that fragment.
        TestSupport.waitFor("the user's name", () -> !text(mine, R.id.tv_log).equals("立即登录"));
    }

    /** Shows the tab at index and returns the root view of its fragment. */
    static View tab(MainActivity main, int index, Class<? extends Fragment> type) {
        ((ViewGroup) main.findViewById(R.id.main_tabs)).getChildAt(index).performClick();
        // Idling the main looper runs the fragment work queued by the click before the fragment
        // manager is searched.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the view of the first attached fragment of the requested class.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static String text(View root, int id) {
        // Throws a ClassCastException if the id is not a TextView, and a NullPointerException if
        // the root holds no view with that id.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The screen shows text (its title). */
    static void assertShows(Activity activity, String text) {
        // The expected text doubles as the failure message.
        assertNotNull(text, TestSupport.findText(activity.getWindow().getDecorView(), text));
    }

    static void assertStarted(Class<?> screen) {
        assertEquals(screen.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    static void drainStarted() {
        // Robolectric removes each intent as getNextStartedActivity returns it, so the loop ends
        // once the queue is empty and it returns null.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the screens the login started
        }
    }
}
