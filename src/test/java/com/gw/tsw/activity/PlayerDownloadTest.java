/*
 * Drives the player's chapter-list sheet through one allowed download and one refused download in
 * a single day. The server first records two of the day's three downloads as used. The player is
 * then built on chapter 1 of Downloads.BOOK, and the test taps the download icon on two rows. The
 * first tap must finish a download and bring the user's remaining count to 0. The second tap must
 * raise the daily-limit dialog and leave the download manager's lists unchanged.
 */
package com.gw.tsw.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.gw.tsw.R;
import com.gw.tsw.TestSupport;
import com.gw.tsw.simple.activity.Downloads;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Downloading one chapter from the player's chapter list, within today's allowance. */
@RunWith(RobolectricTestRunner.class)
public class PlayerDownloadTest {

    @Before
    public void setUp() {
        TestSupport.resetApp();
        Downloads.online();
    }

    @Test
    public void singleDownloadIsRefusedOnceTheAllowanceIsUsedUp() throws Exception {
        String user = TestSupport.newUser();
        TestSupport.login(user, "123456");
        // two of the three downloads of the day already used
        TestSupport.call("/reduceDownNumInfo.php", new JSONObject().put("username", user).put("num", "2"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("bookId", Downloads.BOOK).putExtra("playchaptername", "第1集 启程");
        // setup() runs the whole create-start-resume cycle, so the chapter-list button is laid out
        // and clickable at once.
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        player.findViewById(R.id.lin_lb).performClick();
        // dialogWith returns the sheet only once it shows this chapter, so the rows below can be
        // looked up in its decor view.
        Dialog sheet = Downloads.dialogWith("第3集 星图");
        View list = sheet.getWindow().getDecorView();

        Downloads.row(list, "第3集 星图").findViewById(R.id.img_load2).performClick();
        // Waiting for a finished download, not a started one, lets the server record the use
        // before the allowance check and the second tap.
        TestSupport.waitFor("the last allowed download", () -> Downloads.manager().findAllDownloaded().size() == 1);
        Downloads.waitAllowance(user, 0);

        Downloads.row(list, "第4集 风暴").findViewById(R.id.img_load2).performClick();
        Downloads.dialogWith("今日下载已达上限(3集)");
        Downloads.tapInDialog("取消");
        // One downloaded and none in progress shows the refused chapter never reached the download
        // manager.
        assertEquals(1, Downloads.manager().findAllDownloaded().size());
        assertEquals(0, Downloads.manager().findAllDownloading().size());
    }
}
