/*
 * Robolectric tests of the batch chapter download screen, driven through the Downloads and
 * TestSupport helpers. Each test starts from a reset app with downloads online. The first test
 * logs in and picks two chapters from the catalogue's batch entry. It then starts the download and
 * follows the hand-off to the download manager until both chapters are stored. The second test
 * opens the screen with no login and checks that select-all, the start button and the chapter
 * groups refuse to queue anything.
 */
package com.gw.tsw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.gw.tsw.R;
import com.gw.tsw.TestSupport;
import com.gw.tsw.fragment.DownloadedFragment;
import com.gw.tsw.simple.activity.DownloadManagerActivity;
import com.gw.tsw.simple.activity.Downloads;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Choosing chapters of a book and downloading them together. */
@RunWith(RobolectricTestRunner.class)
public class BatchDownloadActivityTest {

    @Before
    public void setUp() {
        TestSupport.resetApp();
        Downloads.online();
    }

    @Test
    public void chosenChaptersQueueAndFinish() throws Exception {
        String user = TestSupport.newUser();
        TestSupport.login(user, "123456");
        Downloads.catalogue().findViewById(R.id.lin_load).performClick();   // 批量下载
        // The catalogue's tap only records an intent, so the screen is built from that intent and
        // gets the book extras the catalogue sent.
        BatchDownloadActivity batch = TestSupport.launch(Downloads.nextStarted(BatchDownloadActivity.class), BatchDownloadActivity.class);
        Downloads.row(batch.findViewById(R.id.recyclerView), "第2集 旧港").performClick();
        Downloads.row(batch.findViewById(R.id.recyclerView), "第3集 星图").performClick();
        // The summary counts the tapped rows and adds up their sizes, so a third tap or an untap
        // would change both numbers.
        assertEquals("已选2条, 共0.25MB", ((TextView) batch.findViewById(R.id.tv_juds)).getText().toString());

        batch.findViewById(R.id.downLoad).performClick();
        Intent next = Downloads.nextStarted(DownloadManagerActivity.class);
        // The extra "1" is what opens the manager on its page at index 1, which is checked once
        // the manager is launched.
        assertEquals("1", next.getStringExtra("intent_type"));
        // The batch screen finishes itself as soon as it has handed over to the manager.
        assertTrue(batch.isFinishing());
        DownloadManagerActivity manager = TestSupport.launch(next, DownloadManagerActivity.class);
        assertEquals(1, ((ViewPager) manager.findViewById(R.id.view_pager)).getCurrentItem());   // 下载中
        // Downloads finish asynchronously, so the test polls the download manager until it holds
        // two finished entries instead of asserting at once.
        TestSupport.waitFor("both chapters downloaded", () -> Downloads.manager().findAllDownloaded().size() == 2);
        assertNotNull(TestSupport.findText(Downloads.row(Downloads.page(manager, DownloadedFragment.class), Downloads.NAME), "2集"));
        Downloads.waitAllowance(user, 1);
    }

    @Test
    public void withoutLoginNothingIsQueuedAndLockedGroupsCannotBeSelected() {
        // Built straight from an intent carrying the book extras with no user logged in, so the
        // screen works without any account.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BatchDownloadActivity.class)
                .putExtra("bookId", Downloads.BOOK).putExtra("bookName", Downloads.NAME);
        BatchDownloadActivity batch = Robolectric.buildActivity(BatchDownloadActivity.class, intent).setup().get();
        CheckBox all = batch.findViewById(R.id.totalCheck);
        TextView start = batch.findViewById(R.id.downLoad);

        // chapters 1-20 are open to everyone: all of them can be chosen, but not downloaded
        Downloads.row(batch.findViewById(R.id.recyclerView), "第1集 启程");
        // The row lookup above also waits for the first group to be listed; select-all then ticks
        // the 20 open chapters and the button shows that count.
        all.performClick();
        assertTrue(all.isChecked());
        assertEquals("开始下载(20)", start.getText().toString());
        start.performClick();
        Downloads.dialogWith("请登录后下载");
        Downloads.tapInDialog("取消");
        // Cancelling the prompt must start no screen and leave the downloading list empty.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(Downloads.manager().findAllDownloading().isEmpty());

        // the group 21-40 holds chapters that need a login (31 on): select-all is refused
        batch.findViewById(R.id.re_xj).performClick();
        Downloads.tapInDialog("21-40");
        Downloads.row(batch.findViewById(R.id.recyclerView), "第21集 归航");
        // In this group select-all brings up the login prompt instead of ticking, and the checkbox
        // must stay unchecked.
        all.performClick();
        Downloads.dialogWith("请登录后下载");
        assertFalse(all.isChecked());
    }
}
