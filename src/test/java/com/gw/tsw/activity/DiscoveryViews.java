package com.gw.tsw.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gw.tsw.R;
import com.gw.tsw.TestSupport;
import com.gw.tsw.utils.pull.PullRecyclerView;
import com.gw.tsw.view.tagview.MagicIndicator;
import com.gw.tsw.view.tagview.SimplePagerTitleView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Steps shared by the tests of the discovery screens (more-of-section, categories, rankings, search). */
public final class DiscoveryViews {
    private DiscoveryViews() {
    }

    /** Texts of the visible TextViews under root with the given id (0: any id), in layout order. */
    public static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    /** The book names shown under root. */
    public static List<String> names(View root) {
        return texts(root, R.id.tv_name);
    }

    private static void collect(View view, int id, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && (id == 0 || view.getId() == id) && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    /** The first view of the given type under root, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the paged list shows books. */
    public static List<String> waitForRows(String what, View list) {
        TestSupport.waitFor(what, () -> list.isShown() && !names(list).isEmpty());
        return names(list);
    }

    /**
     * Flings the paged list to its end the way a user does, so it asks for its next page, and
     * waits until the load-more footer settles; returns the footer's text.
     */
    public static String loadMore(PullRecyclerView list) {
        RecyclerView rows = find(list, RecyclerView.class);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        rows.smoothScrollBy(0, 200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TestSupport.waitFor("the next page", () -> !texts(list, R.id.pull_more_text).get(0).equals("正在加载..."));
        return texts(list, R.id.pull_more_text).get(0);
    }

    /** The next started activity is the detail page; returns the id of the book it opens. */
    public static String openedBook() {
        Intent intent = TestSupport.nextStarted();
        assertEquals(ReadDetailActivity.class.getName(), intent.getComponent().getClassName());
        try {
            java.lang.reflect.Field id = ReadDetailActivity.class.getDeclaredField("mBookId");
            id.setAccessible(true);
            return (String) id.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The tab titles; the selected one (in the selected colour) is marked with a "*". */
    public static List<String> tabs(MagicIndicator strip) {
        List<String> out = new ArrayList<>();
        for (SimplePagerTitleView title : titleViews(strip)) {
            out.add(title.getText() + (title.getCurrentTextColor() == Color.parseColor("#FF663C") ? "*" : ""));
        }
        return out;
    }

    public static void tapTab(MagicIndicator strip, String text) {
        for (SimplePagerTitleView title : titleViews(strip)) {
            if (title.getText().toString().equals(text)) {
                title.performClick();
                return;
            }
        }
        throw new AssertionError("no tab " + text);
    }

    private static List<SimplePagerTitleView> titleViews(View view) {
        List<SimplePagerTitleView> out = new ArrayList<>();
        if (view instanceof SimplePagerTitleView) {
            out.add((SimplePagerTitleView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(titleViews(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
