/*
 * Covers the notices screen from two entry points. The first test logs in a new user and opens the
 * Mine tab of the main screen, then waits for its unread mark. It opens the notices from the
 * message icon and polls the notices server through unreadOnServer until the user's unread flag
 * clears; a pause and resume of the main screen then drops the mark. The second test turns
 * notifications off in the shadow NotificationManager and follows the version check's prompt to
 * the app-details settings. It then checks the notices screen's own notifications banner and fires
 * a push click through the Umeng click handler to land on the notices screen.
 */
package com.gw.tsw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.gw.tsw.MainActivity;
import com.gw.tsw.utils.CheckVersionCmd;
import com.gw.tsw.R;
import com.gw.tsw.TestSupport;
import com.gw.tsw.fragment.MineFragment;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** System notices: listed from the server and marked read there; the notifications prompt. */
@RunWith(RobolectricTestRunner.class)
public class SystemNotificationActivityTest {

    @Before
    public void setUp() {
        TestSupport.resetApp();
    }

    @Test
    public void noticesAreListedAndMarkedRead() throws Exception {
        String phone = TestSupport.newUser();
        TestSupport.login(phone, "123456");
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        ((ViewGroup) main.findViewById(R.id.main_tabs)).getChildAt(4).performClick();
        View mine = null;
        // Tab index 4 opens Mine; its view is then found among the support fragments by type, and
        // mine stays null if no MineFragment is attached.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                mine = f.getView();
            }
        }
        View unread = mine.findViewById(R.id.tv_xx_hd);
        // The unread mark appears asynchronously, once the server's unread state has arrived.
        TestSupport.waitFor("the unread mark", () -> unread.getVisibility() == View.VISIBLE);

        // Drains every intent started so far, so that nextStarted below returns the one from the
        // message icon.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the screens the login started
        }
        mine.findViewById(R.id.img_xiaoxi).performClick();
        SystemNotificationActivity notices = TestSupport.launch(TestSupport.nextStarted(), SystemNotificationActivity.class);
        // The list arrives asynchronously, so the first title is waited for before the other two
        // are checked.
        TestSupport.waitFor("the notices", () -> TestSupport.findText(notices.getWindow().getDecorView(), "新书上架") != null);
        assertNotNull(TestSupport.findText(notices.getWindow().getDecorView(), "下载规则"));
        assertNotNull(TestSupport.findText(notices.getWindow().getDecorView(), "欢迎收听"));

        // Opening the notices marks them read on the server asynchronously, so the flag is polled
        // rather than checked once.
        TestSupport.waitFor("the notices marked read", () -> !unreadOnServer(phone));
        // In this test, a pause and resume of the main screen is what refreshes the unread mark.
        mainController.pause().resume();
        TestSupport.waitFor("the unread mark gone", () -> unread.getVisibility() == View.GONE);
    }

    @Test
    public void withNotificationsOffTheAppAsksToTurnThemOnAndAPushOpensTheNotices() throws Exception {
        // The shadow reports notifications as disabled, which is the condition for the prompt
        // below.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        // CheckVersionCmd's start-up path ("0") shows the prompt; nothing in the app calls it yet.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // an app already at the server's latest version (seed config)
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionName = "1.0.1";
        // Mode "0" is the start-up check; with the installed version set to the seed config's
        // latest, the notifications prompt is the screen it starts.
        CheckVersionCmd.INSTANCE.checkUpdateApp(main, "0");
        PraiseDialogActivity prompt = TestSupport.launch(TestSupport.nextStarted(), PraiseDialogActivity.class);
        // The go_hp button finishes the prompt, opens the app-details settings and stores
        // "name_tz" as false.
        prompt.findViewById(R.id.go_hp).performClick();
        assertTrue(prompt.isFinishing());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, TestSupport.nextStarted().getAction());
        assertFalse(prompt.getSharedPreferences("Sp_name_tz", 0).getBoolean("name_tz", true));    // asked once only

        SystemNotificationActivity notices = Robolectric.buildActivity(SystemNotificationActivity.class).setup().get();
        // The rel_tongzhi banner shows because notifications are still off.
        assertEquals(View.VISIBLE, notices.findViewById(R.id.rel_tongzhi).getVisibility());
        // Its button opens the same app-details settings, addressed to this package through a
        // "package:" URI.
        notices.findViewById(R.id.tv_qkq).performClick();
        Intent settings = TestSupport.nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.gw.tsw", settings.getDataString());
        notices.findViewById(R.id.img_yincang).performClick();
        assertEquals(View.GONE, notices.findViewById(R.id.rel_tongzhi).getVisibility());

        // The handler registered with PushAgent is cast to Umeng's click handler so that its
        // custom-action path can be called directly.
        UmengNotificationClickHandler click = (UmengNotificationClickHandler)
                PushAgent.getInstance(RuntimeEnvironment.getApplication()).getNotificationClickHandler();
        // A minimal notification message whose body sets after_open to go_custom; the next started
        // intent is then launched as the notices screen.
        click.dealWithCustomAction(RuntimeEnvironment.getApplication(), new UMessage(new JSONObject()
                .put("msg_id", "1").put("display_type", "notification")
                .put("body", new JSONObject().put("title", "新书上架").put("text", "x").put("after_open", "go_custom"))));
        TestSupport.launch(TestSupport.nextStarted(), SystemNotificationActivity.class);
    }

    /** The unread flag the server keeps for the user (the notices run on port 3001). */
    private static boolean unreadOnServer(String user) {
        try {
            // Posts the user id with a start and end position of 0 and 1 to the notices service;
            // only the isRed field of the reply is read.
            Request request = new Request.Builder().url("http://127.0.0.1:3001/rePropeInfo")
                    .post(RequestBody.create(new JSONObject().put("userid", user).put("startpos", "0").put("endpos", "1")
                            .toString(), MediaType.get("application/json"))).build();
            // try-with-resources closes the response, which releases its connection.
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                return new JSONObject(response.body().string()).getBoolean("isRed");
            }
        } catch (Exception e) {
            // Network and JSON failures are wrapped in an AssertionError so that the lambda in
            // waitFor can call this without declaring checked exceptions.
            throw new AssertionError(e);
        }
    }
}
