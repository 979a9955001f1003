/*
 * Runs a chapter download from a book's catalogue against the test server, with a new logged-in
 * user, through the Downloads helpers for the catalogue view, its rows and the download manager.
 * The first test follows one download to its file and its bytes, then to the server's allowance
 * and to the download manager screen. The second stores the mobile-data preference as false and
 * signals mobile data through EventBus. It then checks that the download waits for the dialog's
 * answer: cancel starts nothing and continue downloads.
 */
package com.gw.tsw.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.gw.tsw.R;
import com.gw.tsw.TestSupport;
import com.gw.tsw.simple.activity.DownloadManagerActivity;
import com.gw.tsw.simple.activity.Downloads;
import com.ixuea.android.downloader.domain.DownloadInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** Downloading one chapter from the chapter list of a book's detail screen. */
@RunWith(RobolectricTestRunner.class)
public class CatalogDownloadTest {
    private String user;

    @Before
    public void setUp() {
        TestSupport.resetApp();
        Downloads.online();
        user = TestSupport.newUser();
        TestSupport.login(user, "123456");
    }

    private static void tapDownload(View catalogue, String chapter) {
        // Each chapter row has its own download icon, found inside the row with the given title.
        Downloads.row(catalogue, chapter).findViewById(R.id.img_load2).performClick();
    }

    @Test
    public void chapterDownloadsToItsFileAndShowsUnderItsBook() throws Exception {
        tapDownload(Downloads.catalogue(), "第1集 启程");
        TestSupport.waitFor("the chapter downloaded", () -> Downloads.manager().findAllDownloaded().size() == 1);
        DownloadInfo info = Downloads.manager().findAllDownloaded().get(0);
        // The file is named after the chapter title, with no extension added.
        assertEquals("第1集 启程", new File(info.getPath()).getName());
        // The file's bytes must equal what the server serves at chapter 1's audio URL.
        assertArrayEquals(Downloads.serverBytes(Downloads.audioUrl(1)), Files.readAllBytes(new File(info.getPath()).toPath()));
        // One download takes the server's remaining allowance from 3 to 2.
        Downloads.waitAllowance(user, 2);

        // 我的 -> 下载管理 opens on the downloaded books
        DownloadManagerActivity manager = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
        // Page 0 of the manager's pager holds the downloaded books.
        assertEquals(0, ((ViewPager) manager.findViewById(R.id.view_pager)).getCurrentItem());
        View book = Downloads.row(Downloads.page(manager, DownloadedFragment.class), Downloads.NAME);
        // The book's row shows "1集", one downloaded chapter.
        assertNotNull(TestSupport.findText(book, "1集"));
    }

    @Test
    public void onMobileDataTheDownloadWaitsForConsent() {
        // With Net_Use2 stored as false, a download on mobile data brings up the traffic dialog
        // instead of starting.
        RuntimeEnvironment.getApplication().getSharedPreferences("Sp_Net_Use2", Context.MODE_PRIVATE)
                .edit().putBoolean("Net_Use2", false).commit();
        View catalogue = Downloads.catalogue();
        // Posting this string event tells the catalogue that the connection is mobile data.
        EventBus.getDefault().post("net_yidong");

        tapDownload(catalogue, "第2集 旧港");
        Downloads.tapInDialog("取消");
        // Lets pending work run, so a download that the cancel had let through would show in the
        // lists below.
        TestSupport.settle();
        assertTrue(Downloads.manager().findAllDownloading().isEmpty() && Downloads.manager().findAllDownloaded().isEmpty());

        tapDownload(catalogue, "第2集 旧港");
        // The dialog warns that the mobile network is in use and that downloading will use data.
        Downloads.dialogWith("正在使用移动网络，下载会消耗流量");
        Downloads.tapInDialog("继续下载");
        TestSupport.waitFor("the chapter downloaded", () -> Downloads.manager().findAllDownloaded().size() == 1);
    }
}
