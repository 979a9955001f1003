package com.gw.tsw.simple.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.gw.tsw.R;
import com.gw.tsw.TestSupport;
import com.gw.tsw.activity.BatchDownloadActivity;
import com.gw.tsw.activity.ReadDetailActivity;
import com.gw.tsw.fragment.CatalogFragment;
import com.gw.tsw.fragment.ReadDetailFragment;
import com.ixuea.android.downloader.DownloadService;
import com.ixuea.android.downloader.callback.DownloadManager;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Shared steps of the download tests. */
public final class Downloads {
    public static final String BOOK = "200021";
    public static final String NAME = "星河旅人";

    private Downloads() {
    }

    /** What MainActivity writes when it sees a connection. */
    public static void online() {
        RuntimeEnvironment.getApplication().getSharedPreferences("Sp_Net", Context.MODE_PRIVATE)
                .edit().putBoolean("havenet", true).commit();
    }

    public static DownloadManager manager() {
        return DownloadService.getDownloadManager(RuntimeEnvironment.getApplication());
    }

    /** Opens book 200021 the way the lists do (on its chapter list) and returns that list. */
    public static View catalogue() {
        Activity host = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        ReadDetailActivity.jumpTo(host, BOOK, "1");
        ReadDetailActivity detail = TestSupport.launch(nextStarted(ReadDetailActivity.class), ReadDetailActivity.class);
        View details = page(detail, ReadDetailFragment.class);
        TestSupport.waitFor("the book's details", () -> TestSupport.findText(details, NAME) != null);
        return page(detail, CatalogFragment.class);
    }

    /** The view of the page (fragment) of type in activity. */
    public static View page(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    public static String audioUrl(int chapter) {
        return "http://127.0.0.1:8380/audio/" + BOOK + "/" + chapter + ".wav";
    }

    /** The bytes the server replacement serves at url. */
    public static byte[] serverBytes(String url) throws Exception {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().bytes();
        }
    }

    /** Waits until the server replacement counts left downloads for today for user. */
    public static void waitAllowance(String user, int left) {
        TestSupport.waitFor(left + " downloads left on the server", () -> {
            try {
                return left == TestSupport.call("/getDownNumInfo.php", new JSONObject().put("username", user)).getInt("surplusnum");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Skips the activities started before the one of class type (e.g. the interests picker after login). */
    public static Intent nextStarted(Class<? extends Activity> type) {
        Intent intent = TestSupport.nextStarted();
        while (!type.getName().equals(intent.getComponent().getClassName())) {
            intent = TestSupport.nextStarted();
        }
        return intent;
    }

    /** The first shown RecyclerView under root that has rows. */
    public static RecyclerView list(View root) {
        if (root instanceof RecyclerView && root.isShown() && ((RecyclerView) root).getChildCount() > 0) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of a shown list under root that shows text. */
    public static View row(View root, String text) {
        TestSupport.waitFor("a row with " + text, () -> TestSupport.findText(root, text) != null);
        View v = TestSupport.findText(root, text);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Waits for the latest dialog to show text. */
    public static Dialog dialogWith(String text) {
        TestSupport.waitFor("a dialog with " + text, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && TestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the button (or row) showing text in the latest dialog. */
    public static void tapInDialog(String text) {
        View v = TestSupport.findText(dialogWith(text).getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        TestSupport.settle();
    }

    /**
     * Setup for the screens that show downloaded books: a logged-in user downloads chapters of
     * book 200021 on the batch screen (as "下载更多" opens it) and waits until they are finished.
     */
    public static void downloadByBatch(String... chapters) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, BatchDownloadActivity.class).putExtra("bookId", BOOK).putExtra("bookName", NAME)
                .putExtra("bookPic", "http://127.0.0.1:8380/img/book/" + BOOK + ".png").putExtra("bookAuthor", "青衫")
                .putExtra("bookNumber", "45").putExtra("bookProfile", "");
        BatchDownloadActivity batch = org.robolectric.Robolectric.buildActivity(BatchDownloadActivity.class, intent).setup().get();
        for (String chapter : chapters) {
            row(batch.findViewById(R.id.recyclerView), chapter).performClick();
        }
        batch.findViewById(R.id.downLoad).performClick();
        assertNotNull(nextStarted(DownloadManagerActivity.class));
        TestSupport.waitFor("the chapters downloaded", () -> manager().findAllDownloaded().size() >= chapters.length
                && manager().findAllDownloading().isEmpty());
        assertTrue(batch.isFinishing());
    }
}
