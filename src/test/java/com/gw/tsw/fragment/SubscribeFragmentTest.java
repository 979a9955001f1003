/*
 * Follows a book through the user's collection. It is collected on its ReadDetailActivity page,
 * listed by the Subscribe tab, uncollected from that tab, and listed and paged by
 * CollectionActivity. The server's collection is set through savecollection.php and read through
 * mycollect.php. Each list check polls, because the lists load asynchronously. The main activity
 * is paused, stopped, restarted and resumed between steps so the Subscribe tab loads the list
 * again after a detail screen is finished.
 */
package com.gw.tsw.fragment;

import static com.gw.tsw.activity.ReadDetailActivityTest.footer;
import static com.gw.tsw.activity.ReadDetailActivityTest.fragment;
import static com.gw.tsw.activity.ReadDetailActivityTest.list;
import static com.gw.tsw.activity.ReadDetailActivityTest.row;
import static com.gw.tsw.activity.ReadDetailActivityTest.rowText;
import static com.gw.tsw.activity.ReadDetailActivityTest.rows;
import static com.gw.tsw.activity.ReadDetailActivityTest.scrollToEnd;
import static com.gw.tsw.activity.ReadDetailActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gw.tsw.MainActivity;
import com.gw.tsw.R;
import com.gw.tsw.TestSupport;
import com.gw.tsw.activity.AccountLoginActivity;
import com.gw.tsw.activity.CollectionActivity;
import com.gw.tsw.activity.ReadDetailActivity;
import com.gw.tsw.simple.activity.DownloadManagerActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The user's collection: collected on the book's page, listed by the Subscribe tab and by
 * CollectionActivity (from the Mine tab), taken out again by uncollecting.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscribeFragmentTest {

    @Before
    public void setUp() {
        TestSupport.resetApp();
    }

    @Test
    public void collectingListsTheBookAndUncollectingTakesItOut() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((ViewGroup) main.findViewById(R.id.main_tabs)).getChildAt(1).performClick();
        View subscribe = fragment(main, SubscribeFragment.class).getView();
        // A freshly reset app has no logged-in user, so the tab shows its empty layout.
        assertTrue(subscribe.findViewById(R.id.no_data_layout).isShown());

        // a guest's tap on collect asks for the login, after which the book is collected
        ReadDetailActivity.jumpTo(main, "200024", "2");
        // jumpTo only starts the detail screen; it is built from the queued intent so it runs with
        // jumpTo's extras.
        ReadDetailActivity detail = TestSupport.launch(TestSupport.nextStarted(), ReadDetailActivity.class);
        // Waits for the book's name so the collect tap acts on a loaded page.
        TestSupport.waitFor("the details", () -> "边关烽火".equals(text(detail, R.id.tv_name)));
        detail.findViewById(R.id.lin_sc).performClick();
        assertEquals(AccountLoginActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        String phone = TestSupport.newUser();
        TestSupport.login(phone, "123456");
        // the page adds the collection and reloads the book at once; wait for the server to hold it
        TestSupport.waitFor("collected", () -> collected(phone).contains("200024"));
        detail.finish();

        // This lifecycle sequence is the return to the main screen after the detail screen closes;
        // the collected row is expected only after it.
        controller.pause().stop().restart().resume();
        RecyclerView books = list(subscribe, R.id.recyclerView);
        // Exactly one row: unlike the CollectionActivity list below, this list shows no footer row
        // here.
        TestSupport.waitFor("the collected book", () -> rows(books) == 1);
        assertEquals("边关烽火", rowText(books, 0, R.id.tv_name));
        assertFalse(subscribe.findViewById(R.id.no_data_layout).isShown());

        // the Subscribe tab's cover opens the book, where it is uncollected
        row(books, 0).performClick();
        ReadDetailActivity again = TestSupport.launch(TestSupport.nextStarted(), ReadDetailActivity.class);
        // Waits until the page shows the book as collected; a tap before that would act on a page
        // still loading.
        TestSupport.waitFor("the details", () -> "已收藏".equals(text(again, R.id.tv_sc)));
        again.findViewById(R.id.lin_sc).performClick();
        TestSupport.waitFor("uncollected", () -> "收藏".equals(text(again, R.id.tv_sc)));
        again.finish();
        controller.pause().stop().restart().resume();
        // The second return to the main screen must show the empty layout again, and the list must
        // be hidden.
        TestSupport.waitFor("the empty collection", () -> subscribe.findViewById(R.id.no_data_layout).isShown());
        assertFalse(books.isShown());

        subscribe.findViewById(R.id.re_xiazai).performClick();
        Intent downloads = TestSupport.nextStarted();
        assertEquals(DownloadManagerActivity.class.getName(), downloads.getComponent().getClassName());
        // The downloads entry passes intent_type "0" as a string extra.
        assertEquals("0", downloads.getStringExtra("intent_type"));
    }

    @Test
    public void collectionScreenPagesToItsEnd() throws Exception {
        String phone = TestSupport.newUser();
        // Eight books collected through the server before login, enough that CollectionActivity
        // has more than its first load to show.
        String[] books = {"200021", "200022", "200023", "200025", "200026", "200028", "200029", "200031"};
        for (String book : books) {   // setup: a collection longer than the screen
            TestSupport.call("/savecollection.php", new JSONObject().put("username", phone).put("bookid", book));
        }
        TestSupport.login(phone, "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_tabs)).getChildAt(4).performClick();
        // For a logged-in user, re_sc on the Mine tab opens CollectionActivity rather than the
        // login screen.
        fragment(main, MineFragment.class).getView().findViewById(R.id.re_sc).performClick();
        CollectionActivity collection = TestSupport.launch(TestSupport.nextStarted(), CollectionActivity.class);
        RecyclerView collected = list(collection.getWindow().getDecorView(), R.id.recyclerView);
        // Nine rows: the eight books plus the footer row.
        TestSupport.waitFor("the collection", () -> rows(collected) == books.length + 1);   // and the footer
        assertEquals("月亮上的兔子", rowText(collected, 0, R.id.tv_name));   // newest first
        scrollToEnd(collected);
        // Scrolling to the end asks for the next page; the footer's text changes once the server
        // has no more.
        TestSupport.waitFor("the last page", () -> "没有更多数据了".equals(footer(collected)));
        // The count stays at nine after the last page loads, so paging added no repeated rows.
        assertEquals(books.length + 1, rows(collected));
        // Index 7 is the last book row, the one listed last when the newest come first.
        assertEquals("星河旅人", rowText(collected, books.length - 1, R.id.tv_name));
        row(collected, 0).performClick();
        assertEquals(ReadDetailActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    /** The server's collection of the user, as the app asks for it. */
    private static String collected(String user) {
        // Any exception from the call or from building the JSON becomes an AssertionError, so the
        // method declares no checked exception and a failed request fails the test.
        try {
            return TestSupport.call("/mycollect.php", new org.json.JSONObject().put("username", user)
                    .put("startpos", "0").put("endpos", "-1")).toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
