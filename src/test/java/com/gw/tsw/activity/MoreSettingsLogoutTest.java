/*
 * Collects every String posted on the default EventBus, registering this test before each run and
 * unregistering it after. The test logs in, opens the Mine tab and then settings from it, stops
 * MainActivity behind settings, and taps logout. It checks that settings finishes with RESULT_OK,
 * that a "login_state" event was posted and that the stored user is cleared. Restarting
 * MainActivity must then show the logged-out label.
 */
package com.gw.tsw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gw.tsw.MainActivity;
import com.gw.tsw.R;
import com.gw.tsw.TestSupport;
import com.gw.tsw.utils.PrefUtilsData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Logging out from the settings screen reached from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class MoreSettingsLogoutTest {
    /**
     * Filled by onEvent and cleared just before the logout tap, so only events posted by the
     * logout are checked.
     */
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onEvent(String event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        TestSupport.resetApp();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering keeps this test object from receiving posts once the test is over.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void logoutClearsTheUserAndTheMineTabShowsLoggedOut() {
        String phone = TestSupport.newUser();
        TestSupport.login(phone, "123456");
        // Drops the screens the login started, so nextStarted later returns the settings screen.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewGroup) main.get().findViewById(R.id.main_tabs)).getChildAt(4).performClick();
        // Fragment 4 is taken by its position in the manager, matching tab 4.
        View mine = main.get().getSupportFragmentManager().getFragments().get(4).getView();
        TextView name = mine.findViewById(R.id.tv_log);
        // The name label matching the stored nickname shows the login has reached the tab.
        TestSupport.waitFor("the Mine tab to show the user", () -> name.getText().toString().equals(PrefUtilsData.getNickName()));
        // the tab asks for the user twice (onResume, setUserVisibleHint): both answers come before the logout
        TestSupport.settle();

        mine.findViewById(R.id.img_sz).performClick();
        MoreSettingsActivity settings = TestSupport.launch(TestSupport.nextStarted(), MoreSettingsActivity.class);
        // MainActivity is paused and stopped as it would be behind settings, so restart().resume()
        // later runs its resume path again.
        main.pause().stop();
        TextView button = settings.findViewById(R.id.tv_srue);
        assertEquals("退出登录", button.getText().toString());
        // Drops events from the login and the tab's loads, so contains() below sees only what the
        // logout posted.
        events.clear();
        button.performClick();

        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertTrue(events.contains("login_state"));
        AccountLoginActivityTest.assertLoggedOut();
        // Logging out leaves the stored nickname as an empty string.
        assertEquals("", PrefUtilsData.getNickName());
        main.restart().resume();
        // settle lets the user requests made on resume answer before the label is read.
        TestSupport.settle();
        assertEquals("立即登录", name.getText().toString());
    }
}
