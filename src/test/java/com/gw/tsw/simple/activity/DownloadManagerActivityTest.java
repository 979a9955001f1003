/*
 * Robolectric tests of the downloading tab of DownloadManagerActivity. They fetch chapter 4's
 * bytes once from the server replacement and hand them to Relay, a local HTTP server. Relay holds
 * the first response open after cut bytes, so the download stays under way; a ranged request gets
 * the rest. Each test queues that URL through the download manager, writes the app's own row for
 * it, and opens the activity. It then pauses and resumes by tapping the row, or calls drop() to
 * make the download fail and deletes it through the row's delete button and a dialog.
 */
package com.gw.tsw.simple.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.gw.tsw.R;
import com.gw.tsw.TestSupport;
import com.gw.tsw.fragment.DownloadedFragment;
import com.gw.tsw.fragment.DownloadingFragment;
import com.gw.tsw.simple.db.DBController;
import com.gw.tsw.simple.domain.MyBusinessInfLocal;
import com.ixuea.android.downloader.domain.DownloadInfo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** The download manager's 下载中 tab: downloads under way, paused, resumed, failed, deleted. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerActivityTest {
    /**
     * Used both as the file name under the external files directory and as the text the tests look
     * rows up by.
     */
    private static final String CHAPTER = "第4集 风暴";
    private final Application app = RuntimeEnvironment.getApplication();
    private Relay relay;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        Downloads.online();
        // The first response stops after 100,000 bytes. The paused file must be exactly that long,
        // and the resumed request must start there.
        relay = new Relay(Downloads.serverBytes(Downloads.audioUrl(4)), 100_000);
    }

    @After
    public void tearDown() {
        // relay is still null if setUp threw before assigning it, for example when fetching the
        // server bytes failed.
        if (relay != null) {
            // Releases any handler still parked in await before the server stops, so no serving
            // thread waits out its 30 seconds.
            relay.close();
        }
    }

    /**
     * Chapter 4 of the server replacement passed on by a local server that keeps a first download
     * under way: it sends only the first cut bytes (in two parts, 300 ms apart) and holds the
     * connection until drop() breaks it. A request with a Range gets the rest.
     */
    static final class Relay {
        final byte[] bytes;
        final int cut;
        /**
         * Holds the Range header of each ranged request. Handler threads add to it while the test
         * thread reads it, hence a copy-on-write list.
         */
        final List<String> ranges = new CopyOnWriteArrayList<>();
        /**
         * Counted down once, by drop() or close(); the response without a Range waits on it.
         */
        private final CountDownLatch dropped = new CountDownLatch(1);
        private final HttpServer server;

        Relay(byte[] bytes, int cut) throws IOException {
            this.bytes = bytes;
            this.cut = cut;
            // Port 0 lets the system choose a free port; url() reads the chosen one back.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            // Without an executor, the server's one dispatcher thread would run every handler, and
            // the blocked first response would stall the ranged request that resumes it.
            server.setExecutor(Executors.newCachedThreadPool());
            server.createContext("/", this::serve);
            server.start();
        }

        String url() {
            return "http://127.0.0.1:" + server.getAddress().getPort() + "/4.wav";
        }

        private void serve(HttpExchange ex) throws IOException {
            String range = ex.getRequestHeaders().getFirst("Range");
            try (OutputStream out = ex.getResponseBody()) {
                if (range == null) {
                    // Announces the full length, for example bytes.length, while only cut bytes
                    // follow, so the client sees a download that is under way but incomplete.
                    ex.sendResponseHeaders(200, bytes.length);
                    out.write(bytes, 0, cut / 2);
                    out.flush();
                    // The first cut bytes go out in two halves 300 ms of real time apart, not in
                    // one burst.
                    Thread.sleep(300);
                    out.write(bytes, cut / 2, cut - cut / 2);
                    out.flush();
                    dropped.await(30, TimeUnit.SECONDS);   // closing short of the length breaks the connection
                } else {
                    ranges.add(range);
                    // Expects the open-ended form "bytes=N-": it drops the "bytes=" prefix and the
                    // trailing dash, so "bytes=100000-" gives 100000.
                    int from = Integer.parseInt(range.substring("bytes=".length(), range.length() - 1));
                    ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
                    ex.sendResponseHeaders(206, bytes.length - from);
                    out.write(bytes, from, bytes.length - from);
                }
            } catch (InterruptedException e) {
                // An IOException is the only checked exception the handler may throw, so the
                // interruption is wrapped in one.
                throw new IOException(e);
            }
        }

        /**
         * Lets the held response close short of its announced length, which the downloader reports
         * as a failure.
         */
        void drop() {
            dropped.countDown();
        }

        void close() {
            dropped.countDown();
            server.stop(0);
        }
    }

    /** Queues the relayed chapter the way the chapter lists do, and opens the 下载中 tab. */
    private DownloadManagerActivity queueAndOpen() throws Exception {
        // The download's file: the chapter title under the app's external files directory.
        String path = new File(app.getExternalFilesDir(""), CHAPTER).getPath();
        Downloads.manager().download(new DownloadInfo.Builder().setUrl(relay.url()).setPath(path).setBookId(Downloads.BOOK)
                .setTime("00:40").setBookName(Downloads.NAME).setBookpic("").setAnnouncer("青衫").setBooknumber("45").build());
        // The app's own record for the chapter, keyed by the relay URL; the deletion test checks
        // that it goes away.
        DBController.getInstance(app).createOrUpdateMyDownloadInfo(new MyBusinessInfLocal(relay.url(), CHAPTER, Downloads.BOOK, relay.url()));
        Intent intent = new Intent(app, DownloadManagerActivity.class).putExtra("intent_type", "1");
        // setup() takes the activity through create, start and resume, so its fragments and their
        // views exist.
        return Robolectric.buildActivity(DownloadManagerActivity.class, intent).setup().get();
    }

    private static TextView shown(View row, int id) {
        TextView view = row.findViewById(id);
        // isShown also needs every ancestor to be visible; a hidden view gives null, which callers
        // read as "not shown".
        return view.isShown() ? view : null;
    }

    private static DownloadInfo download() {
        // The first download not yet completed, which in these tests is the single chapter
        // queueAndOpen queued.
        return Downloads.manager().findAllDownloading().get(0);
    }

    @Test
    public void downloadUnderWayShowsProgressPausesAndResumesWhereItStopped() throws Exception {
        DownloadManagerActivity manager = queueAndOpen();
        View tab = Downloads.page(manager, DownloadingFragment.class);
        // the progress is posted at most every 500 ms of the (paused) clock: let it run
        TestSupport.waitFor("the progress shown", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            TextView progress = shown(Downloads.row(tab, CHAPTER), R.id.tv_progress);
            // Accepts 1% to 99% only, e.g. "7%" but neither "0%" nor "100%". The file must also
            // hold exactly cut bytes, meaning the relay has sent all it will before holding.
            return progress != null && progress.getText().toString().matches("[1-9]\\d?%")
                    && new File(download().getPath()).length() == relay.cut;
        });

        // A tap on a running row pauses it; the row then shows its status text.
        Downloads.row(tab, CHAPTER).performClick();
        TestSupport.waitFor("paused", () -> shown(Downloads.row(tab, CHAPTER), R.id.tv_status) != null);
        assertEquals("已暂停", shown(Downloads.row(tab, CHAPTER), R.id.tv_status).getText().toString());
        assertEquals(DownloadInfo.STATUS_PAUSED, download().getStatus());
        // Pausing keeps the bytes already written, because resuming asks only for the remainder
        // from this file length.
        assertEquals(relay.cut, new File(download().getPath()).length());

        Downloads.row(tab, CHAPTER).performClick();
        TestSupport.waitFor("the chapter downloaded", () -> Downloads.manager().findAllDownloaded().size() == 1);
        // Exactly one ranged request was made, and it started at cut, not at zero.
        assertEquals(List.of("bytes=" + relay.cut + "-"), relay.ranges);   // went on where it stopped
        // The appended tail lines up with the first part, so the file equals the served bytes.
        assertArrayEquals(relay.bytes, Files.readAllBytes(new File(Downloads.manager().findAllDownloaded().get(0).getPath()).toPath()));
        TestSupport.waitFor("the row gone", () -> TestSupport.findText(tab, "当前没有正在下载的章节") != null);
        // The downloaded tab now lists the book, with "1集" for its one chapter.
        assertNotNull(TestSupport.findText(Downloads.row(Downloads.page(manager, DownloadedFragment.class), Downloads.NAME), "1集"));
    }

    @Test
    public void failedDownloadStaysUnderWayUntilDeletedWithItsFile() throws Exception {
        DownloadManagerActivity manager = queueAndOpen();
        View tab = Downloads.page(manager, DownloadingFragment.class);
        // Waits until the row is listed before breaking the connection.
        Downloads.row(tab, CHAPTER);
        relay.drop();
        TestSupport.waitFor("the failure", () -> download().getStatus() == DownloadInfo.STATUS_ERROR
                && shown(Downloads.row(tab, CHAPTER), R.id.tv_status) != null);
        File partial = new File(download().getPath());
        // The failed download keeps its partial file, longer than zero but shorter than the full
        // chapter.
        assertTrue(partial.length() > 0 && partial.length() < relay.bytes.length);
        // A failed download does not move to the downloaded tab, which still shows its empty
        // message.
        assertNotNull(TestSupport.findText(Downloads.page(manager, DownloadedFragment.class), "当前没有下载作品"));

        Downloads.row(tab, CHAPTER).findViewById(R.id.img_delete).performClick();
        Downloads.tapInDialog("确定");
        TestSupport.waitFor("the row gone", () -> TestSupport.findText(tab, "当前没有正在下载的章节") != null);
        // Confirming the deletion removes the download from the manager, deletes its partial file
        // and removes the app's record keyed by the URL.
        assertTrue(Downloads.manager().findAllDownloading().isEmpty());
        assertFalse(partial.exists());
        assertNull(DBController.getInstance(app).findMyDownloadInfoById(relay.url()));
    }
}
