/*
 * Drives the main screen's third tab under Robolectric on a tall screen. It checks the ranking
 * strip's titles, the rows listed by the selected ranking page and by the one tapped, that the
 * tapped page pages to its end, and that a row opens its book. The ranking fragment is found in
 * the activity's fragment manager by the pager tag "android:switcher:<pager id>:<position>". The
 * page helper uses the same scheme one level down, in the ranking fragment's child fragment
 * manager.
 */
package com.gw.tsw.fragment;

import static com.gw.tsw.activity.DiscoveryViews.loadMore;
import static com.gw.tsw.activity.DiscoveryViews.openedBook;
import static com.gw.tsw.activity.DiscoveryViews.waitForRows;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gw.tsw.MainActivity;
import com.gw.tsw.R;
import com.gw.tsw.TestSupport;
import com.gw.tsw.activity.DiscoveryViews;
import com.gw.tsw.utils.pull.PullRecyclerView;
import com.gw.tsw.view.tagview.MagicIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The rankings tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class ListFragmentTest {

    @Before
    public void setUp() {
        // Runs before each test, so each test starts from what resetApp sets up rather than from
        // what an earlier test left.
        TestSupport.resetApp();
    }

    @Test
    public void rankingTabsShowEachRankingsBooks() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_tabs)).getChildAt(2).performClick();
        // Position 2 matches the tab child just tapped; the lookup comes after the click so the
        // pager has created that page.
        Fragment rankings = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_pager + ":2");
        View root = rankings.getView();
        MagicIndicator strip = root.findViewById(R.id.tab_layout);
        // Polls because the strip's titles arrive after the fragment is shown; checking only
        // isShown could read an empty list.
        TestSupport.waitFor("the ranking tabs", () -> strip.isShown() && !DiscoveryViews.tabs(strip).isEmpty());
        // The tab opens on its second ranking.
        assertEquals(Arrays.asList("热播榜", "新书榜*", "会员榜", "收藏榜"), DiscoveryViews.tabs(strip));
        // Only the first three rows are compared, so the check holds however many more rows the
        // page lists.
        assertEquals(Arrays.asList("笑谈古今", "月亮上的兔子", "大江东去"),
                waitForRows("the new books", page(rankings, 1)).subList(0, 3));

        DiscoveryViews.tapTab(strip, "会员榜");
        assertEquals(2, ((ViewPager) root.findViewById(R.id.view_pager)).getCurrentItem());
        // The asterisk that DiscoveryViews.tabs adds marks the selected tab: it moves from index 1
        // to index 2, the pager item just asserted.
        assertEquals(Arrays.asList("热播榜", "新书榜", "会员榜*", "收藏榜"), DiscoveryViews.tabs(strip));
        // Page 2 is looked up only after the tap; the helper can find only pages the pager has
        // already created.
        PullRecyclerView vip = page(rankings, 2);
        assertEquals(Arrays.asList("剑起云川", "长夜疑案", "大江东去"), waitForRows("the VIP books", vip));
        // loadMore reports the footer text after asking for more; this page holds only the three
        // rows just checked, so the footer shows the end text.
        assertEquals("没有更多数据了", loadMore(vip));

        DiscoveryViews.find(vip, RecyclerView.class).getChildAt(0).performClick();
        // openedBook gives the id of the book the tap opened; the first VIP row must open that id.
        assertEquals("200027", openedBook());
    }

    /**
     * Position is the ViewPager index, the same number as in the tab tag. If the page has no
     * fragment yet, the chained calls fail with a NullPointerException instead of returning null.
     */
    private static PullRecyclerView page(Fragment rankings, int position) {
        return rankings.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position)
                .getView().findViewById(R.id.recyclerView);
    }
}
