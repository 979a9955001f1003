/*
 * Builds the main screen, takes its first fragment as the home tab and waits for the banner pager,
 * then checks what the seeded server data fills in. The home list is a PullRecyclerView whose last
 * child is the inner RecyclerView. Adapter positions 0 and 1 are headers, 2 to 4 are the seeded
 * sections and 5 is the row holding the bottom book list. Rows are scrolled into view before their
 * holders are read, because a RecyclerView binds only the rows it lays out. bottomList waits for a
 * first page of 6 books, and the load-more test waits for 12.
 */
package com.gw.tsw.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gw.tsw.MainActivity;
import com.gw.tsw.R;
import com.gw.tsw.TestSupport;
import com.gw.tsw.activity.ReadDetailActivity;
import com.gw.tsw.utils.pull.PullRecyclerView;
import com.gw.tsw.view.LoopViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home tab: banners, category icons, sections and the paged bottom list from the server. */
@RunWith(RobolectricTestRunner.class)
public class HomeNewFragmentTest {
    private MainActivity main;
    private HomeNewFragment home;

    @Before
    public void setUp() {
        TestSupport.resetApp();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home tab is the first fragment the main screen adds.
        home = (HomeNewFragment) main.getSupportFragmentManager().getFragments().get(0);
        // The slider view is looked up repeatedly, because it is null until the server's banner
        // data has been applied.
        TestSupport.waitFor("the banners", () -> home.getView().findViewById(R.id.home_slider) != null);
    }

    @Test
    public void showsTheServersBannersIconsAndSections() {
        LoopViewPager banners = home.getView().findViewById(R.id.home_slider);
        // Three seeded banners.
        assertEquals(3, banners.getRealCount());
        // The category grid holds 5 icons.
        assertEquals(5, ((android.widget.GridView) home.getView().findViewById(R.id.gridView_fl)).getAdapter().getCount());
        PullRecyclerView list = home.getView().findViewById(R.id.recyclerView);
        RecyclerView rows = (RecyclerView) list.getChildAt(list.getChildCount() - 1);
        // every seeded section, the last one included, then the bottom list in its own row
        String[] sections = {"精品推荐", "会员专区", "猜你喜欢"};
        for (int i = 0; i < sections.length; i++) {
            // Sections follow the two header rows, so section i sits at position 2 + i: 精品推荐 at 2,
            // 会员专区 at 3, 猜你喜欢 at 4.
            int position = 2 + i;
            String title = sections[i];
            TestSupport.waitFor(title, () -> {
                // Scrolling first lets the row be laid out; otherwise
                // findViewHolderForAdapterPosition returns null for an off-screen row.
                rows.scrollToPosition(position);
                return rows.findViewHolderForAdapterPosition(position) != null
                        && TestSupport.findText(rows.findViewHolderForAdapterPosition(position).itemView, title) != null;
            });
        }
        assertEquals(6, bottomList(rows).getAdapter().getItemCount());
    }

    /** The bottom list, in the row after the two headers and the three seeded sections, once its first page is there. */
    private static RecyclerView bottomList(RecyclerView rows) {
        // Position 5 comes after the 2 headers and the 3 sections.
        int last = 5;
        // A one-element array lets the lambda hand the found list out, since a lambda may capture
        // only effectively final locals.
        RecyclerView[] bottom = new RecyclerView[1];
        TestSupport.waitFor("the bottom list", () -> {
            rows.scrollToPosition(last);
            RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(last);
            bottom[0] = holder == null ? null : holder.itemView.findViewById(R.id.recyclerView_shu);
            // Waits until the adapter holds the full first page of 6.
            return bottom[0] != null && bottom[0].getAdapter() != null && bottom[0].getAdapter().getItemCount() == 6;
        });
        return bottom[0];
    }

    @Test
    public void bottomListLoadsItsNextPage() {
        PullRecyclerView list = home.getView().findViewById(R.id.recyclerView);
        RecyclerView bottom = bottomList((RecyclerView) list.getChildAt(list.getChildCount() - 1));
        // Calls the fragment's load-more directly instead of scrolling; the second page adds 6
        // more, for 12 in all.
        home.onLoadMore();
        TestSupport.waitFor("the second page", () -> bottom.getAdapter().getItemCount() == 12);
    }

    @Test
    public void bannerTapOpensThatBooksDetail() {
        ViewPager banners = home.getView().findViewById(R.id.home_slider);
        // The pager's first child is tapped; which banner that is can vary, so the id below is
        // checked against all three seeded books.
        View page = banners.getChildAt(0);
        page.findViewById(R.id.imageView).performClick();
        Intent detail = TestSupport.nextStarted();
        ReadDetailActivity activity = TestSupport.launch(detail, ReadDetailActivity.class);
        // The detail screen passes the book id to its first fragment as the "bookId" argument.
        String bookId = activity.getSupportFragmentManager().getFragments().get(0).getArguments().getString("bookId");
        assertTrue(java.util.List.of("200021", "200027", "200026").contains(bookId));
    }
}
