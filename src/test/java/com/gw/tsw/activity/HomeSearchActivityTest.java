/*
 * Drives the home search screen against server data: the hot-search grid, as-you-type suggestions,
 * result paging, the no-match recommendations, the offline refusal and the search history. Each
 * test resets the app and reaches the screen either through MainActivity's search bar or through
 * open(), which builds it with the bar's hint as its extra. searchFor types a word, waits for
 * suggestions when the word is not empty and presses search. The history is read twice over:
 * history() reads the tags shown on the screen, and HistoryExpertSeekDAO reads the stored rows.
 * Reopening the screen is how the tests see the history as it was saved.
 */
package com.gw.tsw.activity;

import static com.gw.tsw.activity.DiscoveryViews.loadMore;
import static com.gw.tsw.activity.DiscoveryViews.names;
import static com.gw.tsw.activity.DiscoveryViews.openedBook;
import static com.gw.tsw.activity.DiscoveryViews.texts;
import static com.gw.tsw.activity.DiscoveryViews.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.gw.tsw.MainActivity;
import com.gw.tsw.R;
import com.gw.tsw.TestSupport;
import com.gw.tsw.db.HistoryExpertSeekDAO;
import com.gw.tsw.utils.pull.PullRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/** Search from the home tab's search bar, and its history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class HomeSearchActivityTest {
    /**
     * The screen under test; each open() or launch replaces it, so every helper reads the latest
     * screen.
     */
    private HomeSearchActivity search;

    @Before
    public void setUp() {
        TestSupport.resetApp();
    }

    /** Opens the search as the home tab's search bar does, with the bar's text as the extra. */
    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeSearchActivity.class);
        // The first test checks that the field's hint equals this text when the search is really
        // started from the home bar, so this extra imitates that launch.
        intent.putExtra("searchContent", "搜索书名、主播");
        search = Robolectric.buildActivity(HomeSearchActivity.class, intent).setup().get();
    }

    /** Types the word, waits for its suggestions as a user would, and presses search. */
    private void searchFor(String word) {
        ((EditText) search.findViewById(R.id.tv_search)).setText(word);
        // An empty word brings up no suggestion list, so waiting for one would only time out.
        if (!word.isEmpty()) {
            TestSupport.waitFor("suggestions", () -> search.findViewById(R.id.recyclerView_Mhss).isShown());
        }
        search.findViewById(R.id.tv_seach).performClick();
    }

    private PullRecyclerView results() {
        return search.findViewById(R.id.recyclerView_zh);
    }

    /** The history tags shown, newest first. */
    private List<String> history() {
        // A hidden history section counts as an empty history, whatever tag views the hidden list
        // still holds.
        return search.findViewById(R.id.lishi).isShown() ? texts(search.findViewById(R.id.cll_tag_list), 0) : Collections.emptyList();
    }

    @Test
    public void searchFromTheHomeBarShowsMatchingBooksAndKeepsTheWord() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_search).performClick();
        // nextStarted takes the Intent the home bar's click started, and launch builds the screen
        // from it, so the extras are the ones the home tab really sends.
        search = TestSupport.launch(TestSupport.nextStarted(), HomeSearchActivity.class);
        EditText field = search.findViewById(R.id.tv_search);
        assertEquals("搜索书名、主播", field.getHint().toString());
        GridView hot = search.findViewById(R.id.listView_rm);
        // The server orders its hot searches by how often they were searched.
        List<String> hotNames = waitForRows("the hot searches", hot);
        assertEquals(new HashSet<>(Arrays.asList("星河旅人", "剑起云川", "长夜疑案", "茶馆评书集", "密室回声", "小狐狸的森林")),
                new HashSet<>(hotNames));
        // The grid child at the item's position is clicked; child index and position coincide only
        // while all six hot searches are laid out, which the tall w360dp-h1600dp screen allows.
        int sword = hotNames.indexOf("剑起云川");
        hot.performItemClick(hot.getChildAt(sword), sword, sword);
        assertEquals("200027", openedBook());

        // As-you-type suggestions; tapping one searches for it.
        field.setText("周");
        RecyclerView suggestions = search.findViewById(R.id.recyclerView_Mhss);
        TestSupport.waitFor("suggestions", () -> suggestions.isShown() && suggestions.getChildCount() > 0);
        // The single suggestion row reads the matched name followed by its result count.
        assertEquals(Arrays.asList("周默", "约2个结果"), texts(suggestions, 0));
        suggestions.getChildAt(0).performClick();
        // Tapping the suggestion searches for its name, "周默", rather than the typed "周", and
        // yields that name's two books.
        assertEquals(Arrays.asList("长夜疑案", "密室回声"), waitForRows("the results", results()));

        // find digs the inner RecyclerView out of the pull view; child 1 is the second result.
        DiscoveryViews.find(results(), RecyclerView.class).getChildAt(1).performClick();
        assertEquals("200029", openedBook());
        search.findViewById(R.id.img_back).performClick();
        // The history keeps the searched suggestion, not the partial word that was typed.
        assertEquals(Collections.singletonList("周默"), history());
    }

    @Test
    public void emptySearchAsksForAWordAndStaysOnTheHotList() {
        open();
        searchFor("");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertTrue(search.findViewById(R.id.remen).isShown());
        assertFalse(results().isShown());
        // The empty search is refused before anything is saved: the stored history stays empty as
        // well as the screen.
        assertTrue(HistoryExpertSeekDAO.INSTANCE.queryHistoryData(search).isEmpty());
    }

    @Test
    public void clearingTheHistoryEmptiesIt() {
        open();
        searchFor("星河");
        waitForRows("the results", results());
        searchFor("林远");
        waitForRows("the results", results());
        open();
        // The two searches come back newest first once the screen is reopened.
        assertEquals(Arrays.asList("林远", "星河"), history());

        // Clearing must empty both the shown tags and the stored rows, as the next two assertions
        // check.
        search.findViewById(R.id.tv_del).performClick();
        assertEquals(Collections.emptyList(), history());
        assertTrue(HistoryExpertSeekDAO.INSTANCE.queryHistoryData(search).isEmpty());
        // A later search on the same screen is kept and shown again.
        searchFor("苏晚");
        waitForRows("the results", results());
        search.findViewById(R.id.img_back).performClick();
        assertEquals(Collections.singletonList("苏晚"), history());
    }

    @Test
    public void historyKeepsEachWordOnceNewestFirstAndAtMostFive() {
        open();
        // Trace: "a" gives [a], "b" gives [b, a], and the second "a" moves the existing tag to the
        // front, giving [a, b] with no duplicate.
        for (String word : new String[]{"a", "b", "a"}) {
            searchFor(word);
        }
        open();
        assertEquals(Arrays.asList("a", "b"), history());
        // Tapping a kept word searches it again and moves it to the front.
        ((ViewGroup) search.findViewById(R.id.cll_tag_list)).getChildAt(1).performClick();
        assertEquals("b", ((EditText) search.findViewById(R.id.tv_search)).getText().toString());
        open();
        assertEquals(Arrays.asList("b", "a"), history());
        for (String word : new String[]{"c", "d", "e", "f"}) {
            searchFor(word);
        }
        open();
        // Trace: [b, a] plus c, d, e and f would be [f, e, d, c, b, a]; the cap of five drops the
        // oldest, "a".
        assertEquals(Arrays.asList("f", "e", "d", "c", "b"), history());
        // A kept word searched again moves to the front and no other word is lost.
        searchFor("d");
        open();
        // Trace: "d" is already kept, so it moves from the third place to the front and the list
        // stays at five without dropping "b".
        assertEquals(Arrays.asList("d", "f", "e", "c", "b"), history());
    }

    @Test
    public void noMatchShowsRecommendationsAndResultsEndAfterTheLastPage() {
        open();
        searchFor("没有这本书");
        RecyclerView recommended = search.findViewById(R.id.recyclerView_tj);
        // The no-match block becoming visible is the signal that the recommendations were
        // requested.
        TestSupport.waitFor("the recommendations", () -> search.findViewById(R.id.wujieguo).isShown());
        assertTrue(texts(search.findViewById(R.id.wujieguo), 0).contains("没有找到相关内容"));
        assertEquals(Arrays.asList("星河旅人", "剑起云川", "长夜疑案", "茶馆评书集", "雾城往事", "密室回声"),
                names(recommended));
        // Recommendation 2 is "长夜疑案", which opens book 200023.
        recommended.getChildAt(2).performClick();
        assertEquals("200023", openedBook());

        searchFor("青衫");
        assertEquals(Arrays.asList("星河旅人", "剑起云川"), waitForRows("the results", results()));
        // loadMore asks for the next page; the end text plus an unchanged count of two shows the
        // empty page ended paging and added no rows.
        assertEquals("没有更多数据了", loadMore(results()));
        assertEquals(2, names(results()).size());

        // the next search pages again: its next page is asked for, not refused at once
        searchFor("月亮");
        TestSupport.waitFor("the new results", () -> Collections.singletonList("月亮上的兔子").equals(names(results())));
        RecyclerView rows = DiscoveryViews.find(results(), RecyclerView.class);
        // While answers from this search path are held back, scrolling the single result to the
        // list's end must show the loading footer. That proves the ended state of the previous
        // search "青衫" did not carry over.
        TestSupport.withHeldBack("/searchbook1.4.0.php", () -> {
            rows.smoothScrollBy(0, 200);
            // 500 ms of main-looper time lets the smooth scroll settle and fire the load.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertEquals("正在加载...", texts(results(), R.id.pull_more_text).get(0));
        });
        // Once the held answer is released, the empty next page sets the footer to its end text.
        TestSupport.waitFor("the end of the new results", () -> texts(results(), R.id.pull_more_text).get(0).equals("没有更多数据了"));
    }

    @Test
    public void aHistoryTagAfterATwoPageSearchListsOnlyItsOwnResults() {
        open();
        searchFor("月亮");
        waitForRows("the results", results());
        searchFor("苏晚");
        waitForRows("the results", results());
        // "苏晚" has a second page, which the end text confirms once it has been loaded.
        assertEquals("没有更多数据了", loadMore(results()));
        // The clear button brings the history back into view; history() would read empty
        // otherwise.
        search.findViewById(R.id.img_qingchu).performClick();
        assertEquals(Arrays.asList("苏晚", "月亮"), history());
        ((ViewGroup) search.findViewById(R.id.cll_tag_list)).getChildAt(1).performClick();
        // Tapping the older tag must list only "月亮"'s single book, with no rows left over from the
        // two-page search before it.
        TestSupport.waitFor("the tag's own results", () -> Collections.singletonList("月亮上的兔子").equals(names(results())));
    }

    @Test
    public void withoutNetworkSearchSaysSoAndKeepsNothing() {
        open();
        ConnectivityManager net = (ConnectivityManager) search.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the search is refused with the offline toast, and no history row
        // is written.
        shadowOf(net).setActiveNetworkInfo(null);
        searchFor("星河");
        assertEquals("网络连接失败，请检查网络后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(HistoryExpertSeekDAO.INSTANCE.queryHistoryData(search).isEmpty());
    }
}
