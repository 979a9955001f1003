/*
 * Checks the Recent tab against the server's record of listens, reusing ReadDetailActivityTest's
 * helpers to open screens and read list rows. The first test plays a chapter as a guest from the
 * book detail. It then finds that book on the Recent tab of a new main screen, resumes it into the
 * player and deletes it with a long press. The second stores a guest name in the "Sp_Ls_Name"
 * preferences and records two listens for it on the server. The tab lists the later listen first,
 * and tapping it sends the guest to login; the other listen resumes at its saved chapter and
 * position.
 */
package com.gw.tsw.fragment;

import static com.gw.tsw.activity.ReadDetailActivityTest.chapterRows;
import static com.gw.tsw.activity.ReadDetailActivityTest.fragment;
import static com.gw.tsw.activity.ReadDetailActivityTest.list;
import static com.gw.tsw.activity.ReadDetailActivityTest.open;
import static com.gw.tsw.activity.ReadDetailActivityTest.row;
import static com.gw.tsw.activity.ReadDetailActivityTest.rowText;
import static com.gw.tsw.activity.ReadDetailActivityTest.rows;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gw.tsw.MainActivity;
import com.gw.tsw.R;
import com.gw.tsw.TestSupport;
import com.gw.tsw.activity.AccountLoginActivity;
import com.gw.tsw.activity.PlayerActivity;
import com.gw.tsw.activity.ReadDetailActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The Recent tab (LatelyFragment): the books the server remembers this listener played. */
@RunWith(RobolectricTestRunner.class)
public class LatelyFragmentTest {

    @Before
    public void setUp() {
        TestSupport.resetApp();
    }

    @Test
    public void playedChapterIsListedResumedAndDeleted() {
        // a guest plays the first chapter from the book's chapter list
        ReadDetailActivity detail = open("200025", "1");
        RecyclerView chapters = list(fragment(detail, CatalogFragment.class).getView(), R.id.recyclerView);
        // The catalogue is complete once all 8 seeded chapter rows are bound.
        TestSupport.waitFor("the chapters", () -> chapterRows(chapters) == 8);
        // Kept to compare with the Recent row and the player extras later.
        String chapter = rowText(chapters, 0, R.id.tv_name);
        // Tapping a chapter starts the player; this play is what puts the book on the Recent tab.
        row(chapters, 0).performClick();
        assertEquals(PlayerActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_tabs)).getChildAt(3).performClick();
        View lately = fragment(main, LatelyFragment.class).getView();
        RecyclerView books = list(lately, R.id.recyclerView);
        TestSupport.waitFor("the recent listen", () -> rows(books) == 1);
        assertEquals("小狐狸的森林", rowText(books, 0, R.id.tv_name));
        // The row's second line is the label 上次收听章节 ("last chapter listened to") followed by the
        // chapter title.
        assertEquals("上次收听章节：" + chapter, rowText(books, 0, R.id.tv_context));

        row(books, 0).performClick();
        Intent player = TestSupport.nextStarted();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("200025", player.getStringExtra("bookId"));
        assertEquals(chapter, player.getStringExtra("playchaptername"));
        // The player was never launched in this test, so the saved position is "0".
        assertEquals("0", player.getStringExtra("progress"));

        row(books, 0).performLongClick();
        // Confirms the delete; the list then empties and the no-data layout shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.deletefriend_canle).performClick();   // "删除"
        // isShown is true only when the layout and all of its parents are visible.
        TestSupport.waitFor("the empty list", () -> lately.findViewById(R.id.no_data_layout).isShown());
        assertEquals(0, rows(books));
    }

    @Test
    public void listenResumesAtItsPositionAndALockedOneSendsAGuestToLogin() throws Exception {
        // setup: this guest's name and two listens the server remembers, the later one locked
        String guest = "g" + System.nanoTime() % 10_000_000_000L;
        // The tab takes the guest's name from these preferences, so it is written before the main
        // screen is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("Sp_Ls_Name", Context.MODE_PRIVATE)
                .edit().putString("Ls_Name", guest).commit();
        // The position "61000" is passed through to the player unchanged, as the last assert
        // checks.
        TestSupport.call("/recentlisten_add.php", new JSONObject().put("bookid", "200022")
                .put("username", guest).put("chapter", "第2集").put("progress", "61000"));
        // Recorded second, so it is listed first.
        TestSupport.call("/recentlisten_add.php", new JSONObject().put("bookid", "200026")
                .put("username", guest).put("chapter", "第12集").put("progress", "3000"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_tabs)).getChildAt(3).performClick();
        RecyclerView books = list(fragment(main, LatelyFragment.class).getView(), R.id.recyclerView);
        TestSupport.waitFor("the recent listens", () -> rows(books) == 2);
        // The later listen heads the list; its book is locked for guests.
        assertEquals("茶馆评书集", rowText(books, 0, R.id.tv_name));

        row(books, 0).performClick();
        // A guest tapping the locked book is sent to the login screen, not the player.
        assertEquals(AccountLoginActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());

        row(books, 1).performClick();
        Intent player = TestSupport.nextStarted();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("200022", player.getStringExtra("bookId"));
        assertEquals("第2集", player.getStringExtra("playchaptername"));
        // The player receives the recorded chapter and position exactly as they were stored.
        assertEquals("61000", player.getStringExtra("progress"));
    }
}
