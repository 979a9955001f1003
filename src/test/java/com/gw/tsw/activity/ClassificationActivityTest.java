/*
 * Robolectric test of the category screen, run at a fixed tall screen size. The test taps a
 * category icon on the home screen and launches the category screen from the recorded intent. It
 * checks that the matching tab is selected and that its books are listed. It then switches tabs,
 * pages to the end of the list and opens a book. DiscoveryViews reads the tabs, the rows and the
 * opened book id.
 */
package com.gw.tsw.activity;

import static com.gw.tsw.activity.DiscoveryViews.loadMore;
import static com.gw.tsw.activity.DiscoveryViews.openedBook;
import static com.gw.tsw.activity.DiscoveryViews.texts;
import static com.gw.tsw.activity.DiscoveryViews.waitForRows;
import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gw.tsw.MainActivity;
import com.gw.tsw.R;
import com.gw.tsw.TestSupport;
import com.gw.tsw.utils.pull.PullRecyclerView;
import com.gw.tsw.view.tagview.MagicIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The category screen opened from the home tab's category icons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ClassificationActivityTest {
    /**
     * Assigned by the test before page() is called; page() throws while it is null.
     */
    private ClassificationActivity screen;

    @Before
    public void setUp() {
        TestSupport.resetApp();
    }

    /** The book list of the category page at the given tab position. */
    private PullRecyclerView page(int position) {
        // Finds the page fragment by the tag FragmentPagerAdapter gives its fragments,
        // "android:switcher:<pager id>:<position>", so only pages that have already been created
        // can be found.
        return screen.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position)
                .getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void categoryIconOpensItsTabWithItsBooks() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // More than two children are needed because the icon at index 2 is tapped next.
        TestSupport.waitFor("the category icons", () -> main.findViewById(R.id.gridView_fl) != null
                && ((GridView) main.findViewById(R.id.gridView_fl)).getChildCount() > 2);
        GridView icons = main.findViewById(R.id.gridView_fl);
        assertEquals("悬疑", texts(icons.getChildAt(2), 0).get(0));
        icons.performItemClick(icons.getChildAt(2), 2, 2);
        screen = TestSupport.launch(TestSupport.nextStarted(), ClassificationActivity.class);

        MagicIndicator strip = screen.findViewById(R.id.tab_layout);
        TestSupport.waitFor("the category tabs", () -> !DiscoveryViews.tabs(strip).isEmpty());
        // The tab at index 2, the same index as the tapped icon, is the one with the selection
        // mark.
        assertEquals(Arrays.asList("玄幻", "都市", "悬疑*", "历史", "儿童", "评书"), DiscoveryViews.tabs(strip));
        ViewPager pager = screen.findViewById(R.id.view_pager);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(Arrays.asList("长夜疑案", "密室回声"), waitForRows("the category's books", page(2)));

        DiscoveryViews.tapTab(strip, "历史");
        assertEquals(3, pager.getCurrentItem());
        assertEquals(Arrays.asList("玄幻", "都市", "悬疑", "历史*", "儿童", "评书"), DiscoveryViews.tabs(strip));
        PullRecyclerView history = page(3);
        assertEquals(Arrays.asList("大江东去", "边关烽火"), waitForRows("the category's books", history));
        // Two books: the next page is empty and ends the paging.
        assertEquals("没有更多数据了", loadMore(history));

        // The second row of the history list is the one that opens book 200024.
        DiscoveryViews.find(history, RecyclerView.class).getChildAt(1).performClick();
        assertEquals("200024", openedBook());
    }
}
