/*
 * Tests the main screen's tabs, the EventBus events it posts and the network flag it stores. The
 * test instance subscribes to the default EventBus and records every String event in events. setUp
 * must reset the app's statics before registering, because resetApp discards the default bus
 * instance. Tests clear events right before the step whose events they check.
 */
package com.gw.tsw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.gw.tsw.fragment.HomeNewFragment;
import com.gw.tsw.fragment.MineFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The main screen: its tabs, the events the home tab expects and the network state it keeps. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onEvent(String event) {
        // Subscribe's default posting mode adds events on the posting thread, synchronously with
        // the post.
        events.add(event);
    }

    @Before
    public void setUp() {
        // Must come first: resetApp drops the default EventBus, so registering earlier would
        // subscribe to the bus it discards.
        TestSupport.resetApp();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void everyTabOpensItsPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.main_pager);
        ViewGroup tabs = main.findViewById(R.id.main_tabs);
        assertEquals(8, pager.getAdapter().getCount());
        // Fragments are listed in page order, so index 0 is the home page and index 4 is the Mine
        // page.
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof HomeNewFragment);
        tabs.getChildAt(4).performClick();
        assertEquals(4, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(4).isSelected());
        assertTrue(main.getSupportFragmentManager().getFragments().get(4) instanceof MineFragment);
        // The page brought forward must also be marked visible to the user.
        assertTrue(main.getSupportFragmentManager().getFragments().get(4).getUserVisibleHint());
        assertFalse(tabs.getChildAt(0).isSelected());
    }

    @Test
    public void homeTabPostsItsScrollAndColourEvents() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = main.findViewById(R.id.main_tabs);
        // Tapping the already-selected home tab must post the scroll event.
        tabs.getChildAt(0).performClick();
        assertTrue(events.contains("huadong"));
        tabs.getChildAt(2).performClick();
        // Cleared after leaving home, so only the events of the return to home remain.
        events.clear();
        tabs.getChildAt(0).performClick();
        // An exact list: coming back from another tab posts only this event and not the scroll
        // event.
        assertEquals(List.of("homefragment"), events);
    }

    @Test
    public void connectivityChangesAreStoredAndPosted() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric reports an active network by default, so setup has already stored true.
        assertTrue(main.getSharedPreferences("Sp_Net", Context.MODE_PRIVATE).getBoolean("havenet", false));
        ConnectivityManager manager = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        events.clear();
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is delivered through the main looper, so waitFor has to idle it.
        TestSupport.waitFor("net_no", () -> events.contains("net_no"));
        // The default here is true, so reading false proves that false was actually written.
        assertFalse(main.getSharedPreferences("Sp_Net", Context.MODE_PRIVATE).getBoolean("havenet", true));
    }
}
