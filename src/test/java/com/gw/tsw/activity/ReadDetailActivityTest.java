/*
 * Tests the book-detail screen against the test server. Each test opens a book through
 * ReadDetailActivity.jumpTo from a main screen. It then waits until the static
 * ReadDetailFragment.bookdetails holds that book, and reaches the two fragments' views through the
 * helpers below. The chapter list in CatalogFragment is a PullRecyclerView whose inner
 * RecyclerView carries a trailing load-more footer row. Row counts are therefore taken net of that
 * footer, and rows are scrolled into view before use. Tests cover the displayed details and
 * comments, paging, reversing, range picking, the login and VIP gates of a chapter tap, downloads,
 * sharing and posting and liking a comment.
 */
package com.gw.tsw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.gw.tsw.MainActivity;
import com.gw.tsw.R;
import com.gw.tsw.TestSupport;
import com.gw.tsw.fragment.CatalogFragment;
import com.gw.tsw.fragment.ReadDetailFragment;
import com.gw.tsw.utils.pull.PullRecyclerView;
import com.gw.tsw.utils.share.ShareDialog;
import com.ixuea.android.downloader.DownloadService;
import com.ixuea.android.downloader.callback.DownloadManager;
import com.ixuea.android.downloader.domain.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Book detail (ReadDetailActivity with ReadDetailFragment and CatalogFragment), opened as the
 * lists open it, against the server replacement: details, comments, chapter paging and the
 * login / VIP gates of a chapter tap.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadDetailActivityTest {

    @Before
    public void setUp() {
        TestSupport.resetApp();
    }

    @Test
    public void detailShowsTheBookTheServerHolds() {
        ReadDetailActivity detail = open("200021", "2");
        // The comment list lives in the detail fragment's own view, so it is searched there rather
        // than in the activity.
        View head = fragment(detail, ReadDetailFragment.class).getView();
        TestSupport.waitFor("the book's details", () -> "星河旅人".equals(text(detail, R.id.tv_name)));
        // the header, inflated without a parent, still takes the screen's width
        assertTrue(detail.findViewById(R.id.tv_name).getWidth() > 0);
        assertEquals("原著:  林远", text(detail, R.id.tv_yz));
        assertEquals("播音:  青衫", text(detail, R.id.tv_py));
        assertEquals("45集", text(detail, R.id.tv_pj));
        assertEquals("9.8万", text(detail, R.id.tv_pc));
        assertEquals("连载", text(detail, R.id.tv_lzhzuangtai));
        assertEquals("收藏", text(detail, R.id.tv_sc));
        // "guess you like" lists other books; the seed's comments on this book come below
        TestSupport.waitFor("the comments", () -> rows(list(head, R.id.recyclerView_pl)) > 1);
        assertTrue(text(detail, R.id.text_pl).startsWith("评论 （"));
        View catalog = fragment(detail, CatalogFragment.class).getView();
        // The first page holds 20 chapter rows out of the 45 the header reports.
        TestSupport.waitFor("the chapters", () -> chapterRows(list(catalog, R.id.recyclerView)) == 20);
        assertEquals("共45集", ((TextView) catalog.findViewById(R.id.tv_num)).getText().toString());
    }

    @Test
    public void playButtonOtherBooksAndShareOpenTheirScreens() {
        ReadDetailActivity detail = open("200022", "2");
        TestSupport.waitFor("the details", () -> "雾城往事".equals(text(detail, R.id.tv_name)));
        // passTapGuard is called before each tap on the play and share buttons.
        TestSupport.passTapGuard();
        detail.findViewById(R.id.re_paly).performClick();
        Intent player = TestSupport.nextStarted();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("200022", player.getStringExtra("bookId"));
        assertEquals("is", player.getStringExtra("startPlay"));

        GridView others = detail.findViewById(R.id.gridView);
        assertEquals(6, others.getCount());
        // performItemClick at position 0 opens the first of the six books, which must load as its
        // own detail screen.
        others.performItemClick(others.getChildAt(0), 0, 0);
        ReadDetailActivity other = TestSupport.launch(TestSupport.nextStarted(), ReadDetailActivity.class);
        TestSupport.waitFor("the other book", () -> "城南旧梦".equals(text(other, R.id.tv_name)));

        TestSupport.passTapGuard();
        other.findViewById(R.id.lin_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void downloadsNeedALoginThenFetchTheChapterOrOpenTheBatchScreen() {
        // As a guest, the batch download button only raises a login prompt dialog.
        ReadDetailActivity guest = open("200031", "1");
        View catalog = fragment(guest, CatalogFragment.class).getView();
        TestSupport.waitFor("the chapters", () -> chapterRows(list(catalog, R.id.recyclerView)) == 6);
        catalog.findViewById(R.id.lin_load).performClick();
        assertNotNull(TestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请登录后下载"));

        TestSupport.login(TestSupport.newUser(), "123456");
        // The book is opened again after logging in so the screens read the logged-in state.
        ReadDetailActivity detail = open("200031", "1");
        View catalog2 = fragment(detail, CatalogFragment.class).getView();
        RecyclerView chapters = list(catalog2, R.id.recyclerView);
        TestSupport.waitFor("the chapters", () -> chapterRows(chapters) == 6);
        // Row 1 is chapter 2, so the queued download's URI ends with the chapter number:
        // /audio/200031/2.wav.
        row(chapters, 1).findViewById(R.id.img_load2).performClick();
        DownloadManager downloads = DownloadService.getDownloadManager(detail);
        TestSupport.waitFor("the chapter's download", () -> {
            // Both lists are merged because the chapter may already have finished by the time the
            // check runs.
            List<DownloadInfo> all = new ArrayList<>(downloads.findAllDownloading());
            all.addAll(downloads.findAllDownloaded());
            return all.size() == 1 && all.get(0).getUri().endsWith("/audio/200031/2.wav");
        });
        catalog2.findViewById(R.id.lin_load).performClick();
        TestSupport.waitFor("the batch screen", () -> {
            // peekNextStartedActivity leaves the intent in place, so nextStarted below can still
            // take it and read its extras.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && BatchDownloadActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertEquals("200031", TestSupport.nextStarted().getStringExtra("bookId"));
    }

    @Test
    public void chapterListPagesReversesAndJumpsToARange() {
        ReadDetailActivity detail = open("200021", "1");
        View catalog = fragment(detail, CatalogFragment.class).getView();
        RecyclerView chapters = list(catalog, R.id.recyclerView);
        TestSupport.waitFor("the first page", () -> chapterRows(chapters) == 20);
        assertEquals("第1集 启程", rowText(chapters, 0, R.id.tv_name));
        // scrolling to the end loads the next page of 20, then the last 5
        for (int loaded : new int[]{40, 45}) {
            scrollToEnd(chapters);
            TestSupport.waitFor(loaded + " chapters", () -> chapterRows(chapters) == loaded);
        }
        assertTrue(rowText(chapters, 44, R.id.tv_name).startsWith("第45集 "));
        // past the last page the list stays as it is and shows that there is no more
        scrollToEnd(chapters);
        TestSupport.waitFor("the end of the list", () -> "没有更多数据了".equals(footer(chapters)));
        assertEquals(45, chapterRows(chapters));

        // Reversing reloads from the first page, so the list drops back to 20 rows starting at
        // chapter 45.
        catalog.findViewById(R.id.lin_px).performClick();
        TestSupport.waitFor("the reversed list", () -> chapterRows(chapters) == 20);
        assertTrue(rowText(chapters, 0, R.id.tv_name).startsWith("第45集 "));
        assertEquals("正序", ((TextView) catalog.findViewById(R.id.tv_load)).getText().toString());

        // the range picker: 21-40 of the reversed list
        catalog.findViewById(R.id.tv_xj).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView ranges = picker.findViewById(R.id.recyclerView);
        // Ranges are numbered by list position, so the second entry covers positions 21-40 of the
        // reversed list.
        assertEquals("21-40", rowText(ranges, 1, R.id.tv_name));
        row(ranges, 1).performClick();
        TestSupport.waitFor("the picked range", () -> chapterRows(chapters) == 20
                && rowText(chapters, 0, R.id.tv_name).startsWith("第25集 "));
        assertFalse(picker.isShowing());
    }

    @Test
    public void freeChapterOpensThePlayerAndALockedOneAsksAGuestToLogIn() {
        ReadDetailActivity detail = open("200021", "1");
        View catalog = fragment(detail, CatalogFragment.class).getView();
        RecyclerView chapters = list(catalog, R.id.recyclerView);
        TestSupport.waitFor("the first page", () -> chapterRows(chapters) == 20);
        row(chapters, 0).performClick();
        Intent player = TestSupport.nextStarted();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("200021", player.getStringExtra("bookId"));

        pickRange(catalog, 1);   // 21-40: chapters from 31 on need a login
        TestSupport.waitFor("chapters 21-40", () -> rowText(chapters, 0, R.id.tv_name).startsWith("第21集 "));
        // Row 10 of the 21-40 range is chapter 31, the first chapter that needs a login.
        assertTrue(rowText(chapters, 10, R.id.tv_name).startsWith("第31集 "));
        row(chapters, 10).performClick();
        assertEquals(AccountLoginActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void vipChapterShowsTheNonVipUserThePriceSheet() {
        TestSupport.login(TestSupport.newUser(), "123456");
        TestSupport.settle();   // the user's VIP state from the server
        ReadDetailActivity detail = open("200021", "1");
        View catalog = fragment(detail, CatalogFragment.class).getView();
        RecyclerView chapters = list(catalog, R.id.recyclerView);
        TestSupport.waitFor("the first page", () -> chapterRows(chapters) == 20);
        pickRange(catalog, 2);   // 41-45: from 43 on members listen first
        TestSupport.waitFor("chapters 41-45", () -> chapterRows(chapters) == 5);
        // Row 2 of the 41-45 range is chapter 43, the first members-first chapter.
        assertEquals("会员抢先", ((TextView) row(chapters, 2).findViewById(R.id.tv_biaoshi)).getText().toString());
        row(chapters, 2).performClick();
        TestSupport.waitFor("the price sheet", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.submitBtn) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.findViewById(R.id.tv_title2).isShown());
        assertTrue(rows(sheet.findViewById(R.id.recyclerView)) > 0);
        // Submitting starts the payment screen and dismisses the sheet.
        sheet.findViewById(R.id.submitBtn).performClick();
        assertEquals(MemberPaymentDialogActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        assertFalse(sheet.isShowing());
    }

    @Test
    public void postedCommentAppearsAndALikeCounts() {
        TestSupport.login(TestSupport.newUser(), "123456");
        ReadDetailActivity detail = open("200032", "2");
        RecyclerView comments = list(fragment(detail, ReadDetailFragment.class).getView(), R.id.recyclerView_pl);
        TestSupport.waitFor("the comments", () -> text(detail, R.id.text_pl).startsWith("评论 （"));
        String before = text(detail, R.id.text_pl);
        // Strips every non-digit from the count line and adds one: "评论 （12）" gives 12, so the
        // expected line is "评论 （13）".
        String after = "评论 （" + (Integer.parseInt(before.replaceAll("\\D", "")) + 1) + "）";

        detail.findViewById(R.id.rel_slj).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        // an empty comment is not sent
        input.findViewById(R.id.view_input_send).performClick();
        assertTrue(input.isShowing());
        // nanoTime makes the text unique, so a match can only be this run's comment.
        String comment = "好听 " + System.nanoTime();
        ((EditText) input.findViewById(R.id.view_input_edit)).setText(comment);
        input.findViewById(R.id.view_input_send).performClick();
        assertFalse(input.isShowing());
        TestSupport.waitFor("the new comment", () -> after.equals(text(detail, R.id.text_pl))
                && comment.equals(rowText(comments, 1, R.id.tv_context)));
        // A comment with no likes shows an empty count, not "0".
        assertEquals("", rowText(comments, 1, R.id.tv_zan));

        row(comments, 1).findViewById(R.id.img_dz2).performClick();
        TestSupport.waitFor("the like", () -> "1".equals(rowText(comments, 1, R.id.tv_zan)));
        // the server counted it: the book opened again shows the like
        ReadDetailActivity again = open("200032", "2");
        RecyclerView reloaded = list(fragment(again, ReadDetailFragment.class).getView(), R.id.recyclerView_pl);
        TestSupport.waitFor("the comment again", () -> after.equals(text(again, R.id.text_pl))
                && comment.equals(rowText(reloaded, 1, R.id.tv_context)));
        assertEquals("1", rowText(reloaded, 1, R.id.tv_zan));
    }

    /** Helpers shared by the tests of this area. */
    /**
     * Opens the book's page from the main screen and waits for its details, which a chapter tap
     * needs (CatalogFragment reads them from ReadDetailFragment).
     */
    public static ReadDetailActivity open(String bookId, String type) {
        // jumpTo only starts the detail screen's intent; the main screen built here is the context
        // it starts from.
        ReadDetailActivity.jumpTo(Robolectric.buildActivity(MainActivity.class).setup().get(), bookId, type);
        ReadDetailActivity detail = TestSupport.launch(TestSupport.nextStarted(), ReadDetailActivity.class);
        // bookdetails is static and may still hold the previous book, so the id must match before
        // the screen counts as loaded.
        TestSupport.waitFor("the book's details", () -> ReadDetailFragment.bookdetails != null
                && bookId.equals(ReadDetailFragment.bookdetails.getBookid()));
        return detail;
    }

    /**
     * Returns the first attached fragment of the given class and fails the test if there is none.
     */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The text of a view of the screen, "" while the view is not shown yet. */
    public static String text(android.app.Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /**
     * PullRecyclerView wraps the real RecyclerView as a child, so the first RecyclerView child is
     * returned; if none is found, the test fails.
     */
    public static RecyclerView list(View root, int id) {
        PullRecyclerView pull = root.findViewById(id);
        for (int i = 0; i < pull.getChildCount(); i++) {
            if (pull.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) pull.getChildAt(i);
            }
        }
        throw new AssertionError("no list");
    }

    public static int rows(RecyclerView list) {
        // A list with no adapter yet counts as empty, so polling can start before the data
        // arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The row view at an adapter position, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        // Row views are created only once laid out, so the list scrolls there first and waits for
        // the view holder to appear.
        list.scrollToPosition(position);
        TestSupport.waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void pickRange(View catalog, int index) {
        catalog.findViewById(R.id.tv_xj).performClick();
        row(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), index).performClick();
    }

    public static int chapterRows(RecyclerView list) {
        return rows(list) - 1;   // the load-more footer
    }

    /** Drags the list to its end, as a finger would, so it may ask for the next page. */
    public static void scrollToEnd(RecyclerView list) {
        // Scrolls 3000 pixels per poll until the list can no longer move down, which triggers
        // loading the next page.
        TestSupport.waitFor("the end of the list", () -> {
            list.scrollBy(0, 3000);
            return !list.canScrollVertically(1);
        });
    }

    public static String footer(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        // The footer is the last adapter row; its shown texts are joined with spaces, so hidden
        // progress or state labels are left out.
        collect(row(list, rows(list) - 1), texts);
        return String.join(" ", texts);
    }

    private static void collect(View view, List<String> texts) {
        // Texts are added depth-first, parent before children, and hidden views are skipped.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** A text of the row at a position, "" while that row is the load-more footer (a reload). */
    public static String rowText(RecyclerView list, int position, int id) {
        // A row without the requested view yields "" rather than failing, so the text can be
        // polled while the list reloads.
        TextView view = row(list, position).findViewById(id);
        return view == null ? "" : view.getText().toString();
    }
}
