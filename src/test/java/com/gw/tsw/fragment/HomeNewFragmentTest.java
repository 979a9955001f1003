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
        home = (HomeNewFragment) main.getSupportFragmentManager().getFragments().get(0);
        TestSupport.waitFor("the banners", () -> home.getView().findViewById(R.id.home_slider) != null);
    }

    @Test
    public void showsTheServersBannersIconsAndSections() {
        LoopViewPager banners = home.getView().findViewById(R.id.home_slider);
        assertEquals(3, banners.getRealCount());
        assertEquals(5, ((android.widget.GridView) home.getView().findViewById(R.id.gridView_fl)).getAdapter().getCount());
        PullRecyclerView list = home.getView().findViewById(R.id.recyclerView);
        TestSupport.waitFor("the first section", () -> {
            list.scrollToPosition(2);
            return TestSupport.findText(home.getView(), "精品推荐") != null;
        });
    }

    @Test
    public void bottomListLoadsItsNextPage() {
        PullRecyclerView list = home.getView().findViewById(R.id.recyclerView);
        RecyclerView rows = (RecyclerView) list.getChildAt(list.getChildCount() - 1);
        RecyclerView[] bottom = new RecyclerView[1];
        TestSupport.waitFor("the bottom list", () -> {
            list.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            bottom[0] = home.getView().findViewById(R.id.recyclerView_shu);
            return bottom[0] != null && bottom[0].getAdapter().getItemCount() == 6;
        });
        home.onLoadMore();
        TestSupport.waitFor("the second page", () -> bottom[0].getAdapter().getItemCount() == 12);
    }

    @Test
    public void bannerTapOpensThatBooksDetail() {
        ViewPager banners = home.getView().findViewById(R.id.home_slider);
        View page = banners.getChildAt(0);
        page.findViewById(R.id.imageView).performClick();
        Intent detail = TestSupport.nextStarted();
        ReadDetailActivity activity = TestSupport.launch(detail, ReadDetailActivity.class);
        String bookId = activity.getSupportFragmentManager().getFragments().get(0).getArguments().getString("bookId");
        assertTrue(java.util.List.of("200021", "200027", "200026").contains(bookId));
    }
}
