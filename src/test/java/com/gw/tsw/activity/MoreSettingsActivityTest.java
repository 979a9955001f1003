/*
 * Tests the settings screen under Robolectric. The first test logs in a user with a recent listen
 * on the server and makes the active network mobile through the ConnectivityManager shadow. It
 * turns both data switches off and checks that playing from the Lately tab goes through a
 * confirmation screen before the player. It then checks that turning playback back on skips that
 * screen. The other tests seed a cache file and clear it, and tap the version, agreement, feedback
 * and login rows, following each start through the application's queue of started activities.
 */
package com.gw.tsw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.gw.tsw.MainActivity;
import com.gw.tsw.R;
import com.gw.tsw.TestSupport;
import com.gw.tsw.fragment.LatelyFragment;
import com.gw.tsw.simple.activity.Downloads;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The settings screen: mobile-data switches, cache, version check and its other rows. */
@RunWith(RobolectricTestRunner.class)
public class MoreSettingsActivityTest {

    @Before
    public void setUp() {
        TestSupport.resetApp();
    }

    @Test
    public void withMobileDataPlaybackSwitchedOffPlayingAsksFirst() throws Exception {
        String phone = TestSupport.newUser();
        // Stores a recent listen of book 200021 for the new user before login, so the Lately tab
        // has a row to tap.
        TestSupport.call("/recentlisten_add.php", new JSONObject().put("bookid", "200021").put("username", phone)
                .put("chapter", "第1集").put("progress", "0"));
        TestSupport.login(phone, "123456");
        ConnectivityManager net = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // An active network of TYPE_MOBILE in the CONNECTED state is the case the two switches
        // govern.
        shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));

        MoreSettingsActivity settings = Robolectric.buildActivity(MoreSettingsActivity.class).setup().get();
        ToggleButton playback = settings.findViewById(R.id.toggleButton);
        // On a fresh install, playback over mobile data starts switched on.
        assertTrue(playback.isChecked());
        playback.performClick();
        assertFalse(playback.isChecked());
        // The second toggle is tapped right after the first, so passTapGuard comes between them to
        // get past the screen's guard against quick repeated taps.
        TestSupport.passTapGuard();
        settings.findViewById(R.id.toggleButton2).performClick();
        // A missing key would read as the default true here, so false shows the click stored the
        // switch.
        assertFalse(settings.getSharedPreferences("Sp_Net_Use2", Context.MODE_PRIVATE).getBoolean("Net_Use2", true));

        // Drops the screens the login started, so the next Intent taken is the one the row tap
        // starts.
        drainStarted();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View recent = latelyRow(main);
        recent.performClick();
        // With playback over mobile data off, the tap starts DialogActivity instead of the player.
        DialogActivity ask = TestSupport.launch(TestSupport.nextStarted(), DialogActivity.class);
        TextView question = ShadowDialog.getLatestDialog().findViewById(R.id.pupop_title_text);
        assertEquals("正在使用移动网络，播放会消耗流量", question.getText().toString());
        // deletefriend_canle is the confirming button here: it finishes the dialog screen and the
        // player is started.
        ShadowDialog.getLatestDialog().findViewById(R.id.deletefriend_canle).performClick();
        assertTrue(ask.isFinishing());
        Intent play = TestSupport.nextStarted();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("200021", play.getStringExtra("bookId"));

        // A new settings screen reads the stored switch, so its off state shows the choice was
        // kept.
        MoreSettingsActivity again = Robolectric.buildActivity(MoreSettingsActivity.class).setup().get();
        ToggleButton playback2 = again.findViewById(R.id.toggleButton);
        assertFalse(playback2.isChecked());
        playback2.performClick();
        // With playback on again, the same row starts the player directly, with no dialog screen
        // first.
        recent.performClick();
        assertEquals(PlayerActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_manager_disk_cache");
        cache.mkdirs();
        // 5120 zero bytes are 5 KiB: 5120 / 1024 = 5, shown with two decimals as "5.00K".
        Files.write(new File(cache, "cover.0").toPath(), new byte[5120]);
        MoreSettingsActivity settings = Robolectric.buildActivity(MoreSettingsActivity.class).setup().get();
        TextView size = settings.findViewById(R.id.tv_view_clear_cache_size);
        assertEquals("5.00K", size.getText().toString());
        settings.findViewById(R.id.rl_clear_cache).performClick();
        // Confirming the dialog deletes the file, and the label drops to "0M", a different unit
        // form than the non-empty size.
        ShadowDialog.getLatestDialog().findViewById(R.id.deletefriend_canle).performClick();
        assertEquals("0M", size.getText().toString());
        assertFalse(new File(cache, "cover.0").exists());
    }

    @Test
    public void versionCheckAgreementFeedbackAndLoginRows() {
        MoreSettingsActivity settings = Robolectric.buildActivity(MoreSettingsActivity.class).setup().get();
        settings.findViewById(R.id.rl_ver).performClick();
        // the server's latest version (seed config) is above the app's 1.0.0: its 更新 opens the store page
        Downloads.tapInDialog("更新");
        Intent store = TestSupport.nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store page is opened as an ACTION_VIEW Intent on the app's package URL.
        assertEquals("http://play.google.com/store/apps/details?id=com.gw.tsw", store.getDataString());
        TestSupport.passTapGuard();
        settings.findViewById(R.id.rl_yhfuxy).performClick();
        Intent agreement = TestSupport.nextStarted();
        // Type "1" opens the user agreement; the wallet's note row uses type "2" on the same
        // screen.
        assertEquals("1", agreement.getStringExtra("type"));
        // Launching only checks that the agreement screen builds from that Intent.
        TestSupport.launch(agreement, ServiceAgreementActivity.class);
        settings.findViewById(R.id.re_yjfk).performClick();
        TestSupport.launch(TestSupport.nextStarted(), FeedbackActivity.class);
        TestSupport.passTapGuard();
        TextView login = settings.findViewById(R.id.tv_srue);
        // With no one logged in, the last row reads 登录 and opens the login screen.
        assertEquals("登录", login.getText().toString());
        login.performClick();
        assertEquals(AccountLoginActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    /** Shows the Lately tab and returns its first row once the server's recent listens are in. */
    private static View latelyRow(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.main_tabs)).getChildAt(3).performClick();
        LatelyFragment lately = null;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof LatelyFragment) {
                lately = (LatelyFragment) f;
            }
        }
        View root = lately.getView();
        // A one-element array lets the lambda hand back the list it found, since a lambda cannot
        // assign a local variable.
        RecyclerView[] list = new RecyclerView[1];
        // Searches on every poll, so a list that appears or gets its adapter late is still found.
        TestSupport.waitFor("the recent listens", () -> (list[0] = findList(root)) != null
                && list[0].getAdapter().getItemCount() > 0 && list[0].findViewHolderForAdapterPosition(0) != null);
        return list[0].findViewHolderForAdapterPosition(0).itemView;
    }

    private static RecyclerView findList(View view) {
        // Depth-first search that returns the first RecyclerView that is shown and has an adapter;
        // hidden lists and lists with no adapter are passed over, and null comes back when none
        // matches.
        if (view instanceof RecyclerView && view.isShown() && ((RecyclerView) view).getAdapter() != null) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void drainStarted() {
        // getNextStartedActivity removes what it returns, so the loop ends with the queue empty.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the screens the login started
        }
    }
}
