/*
 * Tests the list opened by a home section's "more" button. It is reached from MainActivity, lists
 * the section's books page by page until an empty page ends the paging, and opens a book when one
 * is tapped. The other two tests build the screen directly with a "type" extra and check the
 * now-playing icon in its BaseTitleView. That icon depends on three preference files holding the
 * play flag, the last book id and the network flag.
 */
package com.gw.tsw.activity;

import static com.gw.tsw.activity.DiscoveryViews.loadMore;
import static com.gw.tsw.activity.DiscoveryViews.names;
import static com.gw.tsw.activity.DiscoveryViews.openedBook;
import static com.gw.tsw.activity.DiscoveryViews.texts;
import static com.gw.tsw.activity.DiscoveryViews.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.gw.tsw.MainActivity;
import com.gw.tsw.R;
import com.gw.tsw.TestSupport;
import com.gw.tsw.basic.BaseTitleView;
import com.gw.tsw.utils.pull.PullRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The "more" list of a home section. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MaximumCollectionActivityTest {

    @Before
    public void setUp() {
        TestSupport.resetApp();
    }

    @Test
    public void moreOfAHomeSectionListsItsBooksPageByPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView home = DiscoveryViews.find(main.findViewById(R.id.recyclerView), RecyclerView.class);
        // More than three items means the section at position 2 exists before the list scrolls to
        // it.
        TestSupport.waitFor("the home sections", () -> home.getAdapter().getItemCount() > 3);
        // Scrolling binds that section's view, which carries the first "more" button.
        home.scrollToPosition(2);
        TestSupport.waitFor("the first section", () -> main.findViewById(R.id.tv_more) != null);
        main.findViewById(R.id.tv_more).performClick();
        Intent intent = TestSupport.nextStarted();
        // The section title travels as the "type" extra and is shown in the screen's title.
        assertEquals("精品推荐", intent.getStringExtra("type"));
        MaximumCollectionActivity more = TestSupport.launch(intent, MaximumCollectionActivity.class);

        View root = more.getWindow().getDecorView();
        assertTrue(texts(root, 0).contains("精品推荐"));
        PullRecyclerView list = more.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("星河旅人", "雾城往事", "边关烽火", "茶馆评书集", "城南旧梦", "密室回声"),
                waitForRows("the section's books", list));
        // The section holds six books: the next page is empty and ends the paging.
        assertEquals("没有更多数据了", loadMore(list));
        // The count stays at six, so the empty page appended nothing.
        assertEquals(6, names(list).size());

        DiscoveryViews.find(list, RecyclerView.class).getChildAt(3).performClick();
        // Row 3 is "茶馆评书集", which opens book 200026.
        assertEquals("200026", openedBook());
    }

    private static MaximumCollectionActivity open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaximumCollectionActivity.class);
        intent.putExtra("type", type);
        return Robolectric.buildActivity(MaximumCollectionActivity.class, intent).setup().get();
    }

    private static ImageView playIcon(MaximumCollectionActivity activity) {
        // The play icon is the first ImageView found inside the title view.
        BaseTitleView title = DiscoveryViews.find(activity.getWindow().getDecorView(), BaseTitleView.class);
        return DiscoveryViews.find(title, ImageView.class);
    }

    @Test
    public void nowPlayingIconOpensThePlayerOfTheLastBookWhenOnline() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("Sp_Play", Context.MODE_PRIVATE).edit().putBoolean("isPlay", true).commit();
        app.getSharedPreferences("sp_name", Context.MODE_PRIVATE).edit().putString("mBookId", "200022").commit();
        // A book marked as playing, last book 200022, and the network flag off.
        app.getSharedPreferences("Sp_Net", Context.MODE_PRIVATE).edit().putBoolean("havenet", false).commit();
        MaximumCollectionActivity more = open("会员专区");
        ImageView icon = playIcon(more);
        // A playing book gives the icon a drawable even before any click.
        assertTrue(icon.getDrawable() != null);

        icon.performClick();
        // With the flag off, the click only shows the network error toast and starts nothing.
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());

        app.getSharedPreferences("Sp_Net", Context.MODE_PRIVATE).edit().putBoolean("havenet", true).commit();
        icon.performClick();
        Intent player = TestSupport.nextStarted();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("200022", player.getStringExtra("bookId"));
        // Online, the click opens the player on the last book and asks it to start playing.
        assertEquals("startplay", player.getStringExtra("startPlay"));
    }

    @Test
    public void withNothingPlayedTheTitleHasNoPlayButton() {
        ImageView icon = playIcon(open("会员专区"));
        // Nothing marked as playing leaves the icon without a drawable or a click listener.
        assertTrue(icon.getDrawable() == null && !icon.hasOnClickListeners());
    }
}
