/*
 * Drives the download-allowance screen against the test server. Each test starts from a reset app
 * with a new logged-in user who has already spent one download. The helper open waits until the
 * remaining count shows before returning the screen. The tests then check the total line, the help
 * dialog and the share button. Sharing needs the book detail to be loaded first: bookLoaded reads
 * that private field by reflection, and one test holds the book request back so that it sees the
 * error toast instead.
 */
package com.gw.tsw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.gw.tsw.R;
import com.gw.tsw.TestSupport;
import com.gw.tsw.simple.activity.Downloads;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 今日可下载次数: today's download allowance and sharing to earn more. */
@RunWith(RobolectricTestRunner.class)
public class ShareLoadNumActivityTest {
    private String user;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        Downloads.online();
        user = TestSupport.newUser();
        TestSupport.login(user, "123456");
        // Spends one download on the server, so the remaining count starts at 2 of the daily 3;
        // that is why the tests open the screen expecting "2".
        TestSupport.call("/reduceDownNumInfo.php", new JSONObject().put("username", user).put("num", "1"));
    }

    private static ShareLoadNumActivity open(String left) {
        ShareLoadNumActivity screen = Robolectric.buildActivity(ShareLoadNumActivity.class).setup().get();
        // The server answers asynchronously, so the screen is returned only once the
        // remaining-count text equals the expected value; reading it earlier could see the
        // layout's initial text.
        TestSupport.waitFor("the allowance", () -> left.equals(((TextView) screen.findViewById(R.id.tv_sy_num)).getText().toString()));
        return screen;
    }

    private static boolean bookLoaded(ShareLoadNumActivity screen) {
        try {
            // If the field is renamed, getDeclaredField throws and the catch turns that into an
            // AssertionError rather than a false result.
            java.lang.reflect.Field book = ShareLoadNumActivity.class.getDeclaredField("mReadDetailBean");
            book.setAccessible(true);
            return book.get(screen) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void showsTheServersAllowanceAndOffersSharing() throws Exception {
        ShareLoadNumActivity screen = open("2");
        // "3 + 0" is the base allowance of 3 plus no extra downloads earned by sharing yet.
        assertEquals("3 + 0", ((TextView) screen.findViewById(R.id.tv_data_num)).getText().toString());
        screen.findViewById(R.id.img_wenhao).performClick();
        Downloads.dialogWith("每天可下载3集音频,分享到QQ群或微信群可增加1集,每天最多增加3集");
        Downloads.tapInDialog("知道了");

        // the share SDKs are not installed here: nothing is shared, nothing is added
        TestSupport.waitFor("the book to share", () -> bookLoaded(screen));
        screen.findViewById(R.id.tv_srue).performClick();
        Downloads.dialogWith("微信").findViewById(R.id.image_weixin).performClick();
        assertTrue(ShadowToast.showedToast("您还未安装微信"));
        // The server count stays at 2, showing that the failed share added nothing.
        Downloads.waitAllowance(user, 2);
    }

    @Test
    public void sharingBeforeTheBookHasComeSaysSo() {
        // Holding back the book-details reply means the tap comes before the book field is set, so
        // the screen reports a network error.
        TestSupport.withHeldBack("/bookdetails_test.php", () -> {
            ShareLoadNumActivity screen = open("2");
            screen.findViewById(R.id.tv_srue).performClick();
            assertTrue(ShadowToast.showedToast("网络错误"));
        });
    }

    @Test
    public void sharingStopsAtTheDailyMaximum() throws Exception {
        for (int i = 0; i < 3; i++) {
            // Three shares reach the daily maximum of 3 extra; with one already spent, the
            // remaining count is 3 + 3 - 1 = 5.
            TestSupport.call("/addDownNumInfo.php", new JSONObject().put("username", user));
        }
        ShareLoadNumActivity screen = open("5");
        assertEquals("3 + 3", ((TextView) screen.findViewById(R.id.tv_data_num)).getText().toString());
        // At the cap the share button has no click listener, so tapping it cannot add more.
        assertFalse(screen.findViewById(R.id.tv_srue).hasOnClickListeners());
    }
}
