package com.gw.tsw.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gw.tsw.MainActivity;
import com.gw.tsw.R;
import com.gw.tsw.TestSupport;
import com.gw.tsw.bean.MusicListBean;
import com.gw.tsw.utils.PrefUtilsData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Live-room screens run from their Intents (room management from the Mine tab) against the
 * server replacement's live-room port.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomActivityTest {

    @Before
    public void setUp() {
        TestSupport.resetApp();
    }

    @Test
    public void roomManagementListsTheRoomsAdminsAndBlacklist() {
        TestSupport.login(TestSupport.newUser(), "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_tabs)).getChildAt(4).performClick();
        // Activities started while the main screen was built or the tab was switched are dropped,
        // so nextStarted returns the room-management Intent.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(R.id.re_fjgl).performClick();
        RoomManagementActivity rooms = TestSupport.launch(TestSupport.nextStarted(), RoomManagementActivity.class);
        // seed: room 123456 has admin 10004 (13800000004) and blacklisted 10005 (13800000005)
        TestSupport.waitFor("both lists", () -> names(rooms, 0).equals(List.of("13800000004"))
                && names(rooms, 1).equals(List.of("13800000005")));
    }

    @Test
    public void followingAndUnfollowingChangeWhatTheServerHolds() throws Exception {
        String viewer = TestSupport.newUser();
        String person = TestSupport.newUser();
        TestSupport.login(viewer, "123456");
        // The viewer is logged in first, so the follow calls act as that viewer on a second, fresh
        // user.
        Personal page = openPersonal(person);
        // The expected nickname comes from the server itself, so the check does not depend on how
        // new users are named.
        String nickname = live("/person/info", "{\"uid\":\"" + person + "\"}").getJSONObject("info").getString("nickname");
        TestSupport.waitFor("the person's name", () -> nickname.equals(text(page, R.id.tv_name)));
        // The page's first answer arrives with the follow state; each later follow or unfollow
        // adds one more, which is what the counts 1 and 2 wait for.
        TestSupport.waitFor("the follow state", () -> page.answers.size() == 1);
        assertEquals("0", followStatus(viewer, person));

        page.follow(true);
        TestSupport.waitFor("the follow", () -> page.answers.size() == 2);
        assertEquals("1", followStatus(viewer, person));
        // The person's fan count of 1 on the server confirms the follow reached the followed user
        // as well as the status table.
        assertEquals(1, live("/person/info", "{\"uid\":\"" + person + "\"}").getJSONObject("info").getInt("fans"));

        // opening the page again only asks the state: the follow stays
        Personal again = openPersonal(person);
        // A freshly opened page counts its answers from zero again, so one answer means only the
        // state was fetched.
        TestSupport.waitFor("the follow state", () -> again.answers.size() == 1);
        assertEquals("1", followStatus(viewer, person));

        again.follow(false);
        TestSupport.waitFor("the unfollow", () -> again.answers.size() == 2);
        assertEquals("0", followStatus(viewer, person));
    }

    @Test
    public void aBackgroundPickedFromTheAlbumIsCompressedAndUploaded() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "bg.png");
        BufferedImage image = new BufferedImage(500, 400, BufferedImage.TYPE_INT_RGB);
        // The fixed seed 1 makes the same picture on every run.
        Random random = new Random(1);
        for (int x = 0; x < 500; x++) for (int y = 0; y < 400; y++) image.setRGB(x, y, random.nextInt());
        ImageIO.write(image, "png", picture);
        // 500 × 400 random pixels barely compress as PNG, so the file exceeds 100 KiB and leaves
        // room for compression to shrink it.
        assertTrue(picture.length() > 100 * 1024);
        TestSupport.PickedImages.path = picture.getPath();
        // With this provider registered, the picked MediaStore Uri resolves to the picture's path.
        Robolectric.setupContentProvider(TestSupport.PickedImages.class, MediaStore.AUTHORITY);

        Personal page = openPersonal(TestSupport.newUser());
        page.findViewById(R.id.img_scbj).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_xc).performClick();
        // The album option must start an ACTION_PICK for a result, which the next lines answer
        // with image row 1.
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
        TestSupport.waitFor("the upload", () -> page.answers.size() == 1);
        // The single answer is the uploaded picture's URL, which is downloaded to inspect what was
        // sent.
        byte[] uploaded = fetch(page.answers.get(0));
        // Luban's replacement turned the PNG into a smaller JPEG before the upload
        assertTrue(uploaded.length < picture.length() && (uploaded[0] & 0xff) == 0xff && (uploaded[1] & 0xff) == 0xd8);
    }

    @Test
    public void personalPageOpensFansFollowsAndProfileEditAndRefusesOtherPictureTypes() {
        Personal page = openPersonal(TestSupport.newUser());
        page.findViewById(R.id.tv_fsnumx).performClick();
        // The fans count opens the concerns list with type "1"; the follows count opens it with
        // type "2".
        assertEquals("1", started(page, MyConcernsActivity.class).getStringExtra("type"));
        page.findViewById(R.id.tv_gznum).performClick();
        assertEquals("2", started(page, MyConcernsActivity.class).getStringExtra("type"));
        page.findViewById(R.id.tv_bjzl).performClick();
        started(page, PersonalDataActivity.class);

        Robolectric.setupContentProvider(TestSupport.PickedImages.class, MediaStore.AUTHORITY);
        page.findViewById(R.id.img_scbj).performClick();
        // Each pair is a picked path and its refusal toast: a GIF and a non-picture file are
        // refused with different messages.
        for (String[] pick : new String[][]{{"/sdcard/a.gif", "不支持gif图片"}, {"/sdcard/a.txt", "不支持此类型图片"}}) {
            TestSupport.PickedImages.path = pick[0];
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_xc).performClick();
            Intent intent = shadowOf(page).getNextStartedActivityForResult().intent;
            shadowOf(page).receiveResult(intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
            assertEquals(pick[1], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void anAudioFileIsPreviewedUploadedAndAddedToTheRoomsMusic() throws Exception {
        // The nanoTime suffix keeps the name unique, so rows and server entries left by earlier
        // runs cannot match it.
        String name = "bgm" + System.nanoTime() + ".mp3";
        File song = localSong(name, 185000);
        AddBackgroundMusicActivity screen = openMusic(new ArrayList<>());
        // 185000 ms is 3 min 5 s, which the row shows as "03:05".
        assertEquals("03:05", text(row(screen, name), R.id.tv_time));
        row(screen, name).findViewById(R.id.img_play).performClick();
        // The first tap on the play icon starts the preview and the second tap stops it.
        assertTrue(screen.player.isPlaying());
        row(screen, name).findViewById(R.id.img_play).performClick();
        assertFalse(screen.player.isPlaying());

        // Tapping the row selects the song; submit then uploads it to room 123456 and finishes the
        // screen.
        row(screen, name).performClick();
        screen.findViewById(R.id.submitBtn).performClick();
        TestSupport.waitFor("the music to be added", screen::isFinishing);
        JSONArray music = live("/music/list", "{\"roomId\":\"123456\"}").getJSONArray("info");
        JSONObject added = null;
        for (int i = 0; i < music.length(); i++) {
            // The added entry is found by its unique name; if none matched, added stays null and
            // the next line fails.
            if (name.equals(music.getJSONObject(i).getString("music_name"))) added = music.getJSONObject(i);
        }
        assertEquals("03:05", added.getString("duration"));
        // The stored size is the file's byte length, and the downloaded bytes must equal the local
        // file exactly.
        assertEquals(String.valueOf(song.length()), added.getString("music_size"));
        assertArrayEquals(Files.readAllBytes(song.toPath()), fetch(added.getString("music_url")));
    }

    @Test
    public void roomSongsStayUnpickableOtherFilesAreLeftOutAndARescanFindsNewSongs() throws Exception {
        String inRoom = "room" + System.nanoTime() + ".mp3";
        localSong(inRoom, 60000);
        localSong("voice" + System.nanoTime() + ".wav", 60000);
        MusicListBean.DataBean.InfoBean roomSong = new MusicListBean.DataBean.InfoBean();
        roomSong.setMusic_name(inRoom);
        AddBackgroundMusicActivity screen = openMusic(new ArrayList<>(List.of(roomSong)));
        // The .wav file is left out, and the song already in the room is still listed.
        assertEquals(List.of(inRoom), songNames(screen));
        row(screen, inRoom).performClick();
        screen.findViewById(R.id.submitBtn).performClick();
        // Selecting the room's own song counts as no choice, so submit asks for a song first.
        assertEquals("请先选择歌曲", ShadowToast.getTextOfLatestToast());

        String later = "later" + System.nanoTime() + ".mp3";
        localSong(later, 60000);
        // The rescan must pick up the file written after the screen opened; the wait ends when two
        // rows show.
        screen.findViewById(R.id.tv_sm).performClick();
        TestSupport.waitFor("the rescan", () -> songNames(screen).size() == 2);
        assertTrue(songNames(screen).contains(later));
    }

    @Test
    public void theFinishScreenShowsTheAnchorsSummaryForType1AndTheAudiencesOtherwise() {
        LiveRoomFinishActivity anchor = openFinish("1");
        // Type "1" shows the anchor block with its second back button and hides the audience block
        // and the live-time text; any other type shows the reverse.
        assertVisible(anchor, true, R.id.lin_zb, R.id.tv_back2);
        assertVisible(anchor, false, R.id.lin_yh, R.id.tv_zbsj);
        anchor.findViewById(R.id.tv_back2).performClick();
        assertTrue(anchor.isFinishing());

        LiveRoomFinishActivity audience = openFinish("2");
        assertVisible(audience, true, R.id.lin_yh, R.id.tv_zbsj);
        assertVisible(audience, false, R.id.lin_zb, R.id.tv_back2);
        audience.findViewById(R.id.re_guanzhu).performClick();
        // The follow row on the audience summary leaves the screen open; only the back buttons
        // finish it.
        assertFalse(audience.isFinishing());
        audience.findViewById(R.id.tv_back).performClick();
        assertTrue(audience.isFinishing());
    }

    /** The personal page; records the answers the presenter hands to getImgDataSuc. */
    public static class Personal extends LivePersonalActivity {
        /**
         * Every path in arrival order; the test thread polls its size through waitFor.
         */
        final List<String> answers = new ArrayList<>();

        @Override
        public void getImgDataSuc(String path) {
            answers.add(path);
            // Passing the call on keeps the page's own handling of each answer.
            super.getImgDataSuc(path);
        }

        /** The presenter's follow / unfollow of the shown person by the logged-in user. */
        void follow(boolean follow) {
            // The person shown is the userId extra the page was opened with.
            String userId = getIntent().getStringExtra("userId");
            if (follow) {
                // PrefUtilsData.getUser() is the logged-in viewer, so the follow is made by the
                // viewer toward the shown person.
                mPresenter.addGuanZhu(PrefUtilsData.getUser(), userId);
            } else {
                mPresenter.removeGUanZhu(PrefUtilsData.getUser(), userId);
            }
        }
    }

    private static Personal openPersonal(String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Personal.class).putExtra("userId", userId);
        return Robolectric.buildActivity(Personal.class, intent).setup().get();
    }

    private static String followStatus(String viewer, String person) throws Exception {
        // Status "1" means the viewer follows the person and "0" means not, read from the first
        // entry of info.
        return live("/user/followStatus", "{\"uid\":\"" + viewer + "\",\"f_uid\":\"" + person + "\"}")
                .getJSONArray("info").getJSONObject(0).getString("status");
    }

    /** The data object of a live-room path's answer. */
    private static JSONObject live(String path, String json) throws Exception {
        // setDoOutput(true) makes HttpURLConnection send the JSON body as a POST.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8381" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(json.getBytes("UTF-8"));
        try (InputStream in = c.getInputStream()) {
            // Only the "data" object is returned; a missing one throws JSONException and fails the
            // test.
            return new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONObject("data");
        }
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private static String text(Activity activity, int id) {
        // Searching from the decor view finds any view in the window.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static Intent started(Activity from, Class<?> expected) {
        // The Intent is consumed, so each call checks the next started activity in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** An audio file in the device's music folder, with the duration the media framework reads. */
    private static File localSong(String name, int durationMs) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        dir.mkdirs();
        File file = new File(dir, name);
        byte[] bytes = new byte[3000];
        // The random bytes are not real audio; the durations registered below are what the
        // retriever and the player report for this path.
        new Random().nextBytes(bytes);
        Files.write(file.toPath(), bytes);
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        // Both shadows are told the duration, so the listed time and the preview player agree.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        return file;
    }

    private static AddBackgroundMusicActivity openMusic(ArrayList<MusicListBean.DataBean.InfoBean> roomSongs) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddBackgroundMusicActivity.class)
                .putExtra("roomId", "123456").putExtra("bean", roomSongs);
        return Robolectric.buildActivity(AddBackgroundMusicActivity.class, intent).setup().get();
    }

    private static List<String> songNames(AddBackgroundMusicActivity screen) {
        // Idling first lets pending adapter updates reach the list before its rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.findViewById(R.id.recycler_music);
        List<String> names = new ArrayList<>();
        // Only rows currently laid out are read.
        for (int i = 0; i < list.getChildCount(); i++) names.add(text(list.getChildAt(i), R.id.tv_name));
        return names;
    }

    private static View row(AddBackgroundMusicActivity screen, String name) {
        int index = songNames(screen).indexOf(name);
        assertTrue(name + " listed", index >= 0);
        // The index from songNames is a child index, since both walk the list's children in order.
        return ((RecyclerView) screen.findViewById(R.id.recycler_music)).getChildAt(index);
    }

    private static LiveRoomFinishActivity openFinish(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomFinishActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(LiveRoomFinishActivity.class, intent).setup().get();
    }

    private static void assertVisible(Activity activity, boolean visible, int... ids) {
        for (int id : ids) {
            // The resource entry name is the assertion message, so a failure names the view.
            assertEquals(activity.getResources().getResourceEntryName(id), visible ? View.VISIBLE : View.GONE,
                    activity.findViewById(id).getVisibility());
        }
    }

    private static List<String> names(RoomManagementActivity activity, int tab) {
        List<String> names = new ArrayList<>();
        // tab is the fragment's index in the manager's list.
        Fragment f = activity.getSupportFragmentManager().getFragments().get(tab);
        RecyclerView list = recycler(f.getView().findViewById(R.id.recyclerView));
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            // Rows without a name view are skipped.
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    private static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        // Depth-first search that returns the first RecyclerView found, or null when the tree
        // holds none.
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView r = recycler(((ViewGroup) view).getChildAt(i));
            if (r != null) return r;
        }
        return null;
    }
}
