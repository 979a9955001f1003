/*
 * Robolectric test of a downloaded book's chapter screen, played through a MusicPlayerService
 * created by the test. Setup resets the app, brings downloads online and registers the service's
 * binder so that binding to the player reaches it; teardown destroys the service. The test
 * downloads two chapters, opens them through the download manager and checks the more-downloads
 * link. It plays a chapter and checks by reflection that the engine plays the downloaded file. It
 * then deletes one chapter by batch deletion and the last one from its row, checking the files,
 * the download manager, the DAO and the empty manager page.
 */
package com.gw.tsw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.gw.tsw.R;
import com.gw.tsw.TestSupport;
import com.gw.tsw.db.DownLoadDAO;
import com.gw.tsw.fragment.DownloadedFragment;
import com.gw.tsw.player.MusicPlayerService;
import com.gw.tsw.player.PlayManager;
import com.gw.tsw.simple.activity.DownloadManagerActivity;
import com.gw.tsw.simple.activity.Downloads;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.lang.reflect.Field;

/** A downloaded book's chapters: play offline, download more, delete. */
@RunWith(RobolectricTestRunner.class)
public class DownloadDetailActivityTest {
    /**
     * The Robolectric application; its external files directory holds the downloaded chapter
     * files.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created anew for each test and destroyed in tearDown, so no player state carries over
     * between tests.
     */
    private ServiceController<MusicPlayerService> service;

    @Before
    public void setUp() {
        TestSupport.resetApp();
        Downloads.online();
        // Robolectric runs no service by itself: the player binds to this one
        service = Robolectric.buildService(MusicPlayerService.class).create();
        // Any bindService call for this component gets this service's own binder, which ties the
        // player to the instance created here.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicPlayerService.class),
                service.get().onBind(new Intent(app, MusicPlayerService.class)));
    }

    @After
    public void tearDown() {
        service.destroy();
    }

    /** The source the playback service's engine was given. */
    private String playedSource() throws ReflectiveOperationException {
        // Follows the service's private engine field to that engine's inner player and asks the
        // player for its data source; if a field is renamed, the lookup throws.
        Object engine = field(service.get(), MusicPlayerService.class, "mijkPlayer");
        Object player = field(engine, engine.getClass(), "ijkMediaPlayer");
        return (String) player.getClass().getMethod("getDataSource").invoke(player);
    }

    private static Object field(Object owner, Class<?> type, String name) throws ReflectiveOperationException {
        // getDeclaredField only sees fields declared on the given class, so callers pass the
        // declaring class rather than a subclass.
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void downloadedChaptersPlayOfflineAndChosenOnesAreDeletedWithTheirFiles() throws Exception {
        TestSupport.login(TestSupport.newUser(), "123456");
        Downloads.downloadByBatch("第1集 启程", "第2集 旧港");
        // Each downloaded chapter is stored as a file named after the chapter in the app's
        // external files directory.
        File first = new File(app.getExternalFilesDir(""), "第1集 启程");
        File second = new File(app.getExternalFilesDir(""), "第2集 旧港");
        assertTrue(first.isFile() && second.isFile());

        DownloadManagerActivity manager = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
        Downloads.row(Downloads.page(manager, DownloadedFragment.class), Downloads.NAME).performClick();
        ActivityController<DownloadDetailActivity> controller = Robolectric.buildActivity(DownloadDetailActivity.class,
                Downloads.nextStarted(DownloadDetailActivity.class)).setup();
        DownloadDetailActivity detail = controller.get();
        assertEquals("共下载 2集", ((TextView) detail.findViewById(R.id.tv_jiNum)).getText().toString());

        // 下载更多 opens the batch screen of the same book
        detail.findViewById(R.id.lin_load).performClick();
        assertEquals(Downloads.BOOK, Downloads.nextStarted(BatchDownloadActivity.class).getStringExtra("bookId"));

        // a chapter plays from its file
        Downloads.row(detail.findViewById(R.id.recyclerView), "第1集 启程").performClick();
        Intent play = Downloads.nextStarted(PlayerActivity.class);
        assertEquals("第1集 启程", play.getStringExtra("playchaptername"));
        Robolectric.buildActivity(PlayerActivity.class, play).setup();
        // Playback starts asynchronously, so the test polls until the chapter is both playing and
        // current.
        TestSupport.waitFor("the chapter playing", () -> PlayManager.isPlaying() && PlayManager.getCurrentChapter() != null
                && "第1集 启程".equals(PlayManager.getCurrentChapter().getChapterName()));
        // The engine's source is the local file path, so the chapter plays without the network.
        assertEquals(first.getPath(), playedSource());

        // 批量删除: chapter 1 chosen and deleted
        detail.findViewById(R.id.tv_del).performClick();
        BatchDeletionActivity deletion = TestSupport.launch(Downloads.nextStarted(BatchDeletionActivity.class), BatchDeletionActivity.class);
        Downloads.row(deletion.findViewById(R.id.recyclerView), "第1集 启程").performClick();
        assertTrue(((TextView) deletion.findViewById(R.id.tv_juds)).getText().toString().startsWith("已选1条"));
        deletion.findViewById(R.id.tv_delect).performClick();
        // Nothing is deleted until the dialog is confirmed.
        Downloads.tapInDialog("确定");
        assertTrue(deletion.isFinishing());
        assertFalse(first.exists());
        assertEquals(1, Downloads.manager().findAllDownloaded().size());
        // Pausing and resuming makes the detail screen reload its count after the deletion done on
        // the other screen.
        controller.pause().resume();
        assertEquals("共下载 1集", ((TextView) detail.findViewById(R.id.tv_jiNum)).getText().toString());

        // the last chapter deleted from its row: the book goes and the screen closes
        Downloads.row(detail.findViewById(R.id.recyclerView), "第2集 旧港").findViewById(R.id.img_delete).performClick();
        Downloads.tapInDialog("确定");
        assertTrue(detail.isFinishing());
        assertFalse(second.exists());
        assertTrue(Downloads.manager().findAllDownloaded().isEmpty() && Downloads.manager().findAllDownloading().isEmpty());
        // Removing the last chapter also removes the book from the DAO's book data.
        assertTrue(DownLoadDAO.INSTANCE.queryBookData(app).isEmpty());
        DownloadManagerActivity again = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
        // A freshly built manager shows the empty-state text on its downloaded page.
        assertNotNull(TestSupport.findText(Downloads.page(again, DownloadedFragment.class), "当前没有下载作品"));
    }
}
