package com.gw.tsw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.gw.tsw.R;
import com.gw.tsw.TestSupport;
import com.gw.tsw.utils.PrefUtilsData;
import com.gw.tsw.view.timedialog.LoopView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;

import javax.imageio.ImageIO;

/** The profile screen: each field edited there is what the server then holds and shows again. */
@RunWith(RobolectricTestRunner.class)
public class PersonalDataActivityTest {
    /**
     * The phone of the user made in setUp; open() and serverAvatar() look the account up by it.
     */
    private String phone;

    @Before
    public void setUp() {
        TestSupport.resetApp();
        phone = TestSupport.newUser();
        TestSupport.login(phone, "123456");
        // Takes every queued Intent off the list, so later reads of started activities see only
        // those this test causes.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the screens the login started
        }
    }

    @Test
    public void nicknameGenderBirthdayAndCityAreSavedAndShownAgain() throws Exception {
        PersonalDataActivity screen = open();

        screen.findViewById(R.id.re_gender).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gender_nv).performClick();
        // The choice is taken as saved once PrefUtilsData's gender reads "女".
        TestSupport.waitFor("the gender saved", () -> "女".equals(PrefUtilsData.getGender()));

        screen.findViewById(R.id.re_birth).performClick();      // opens on 1990-01-01
        Dialog date = ShadowDialog.getLatestDialog();
        // From 1990-01-01, two rows down on the first wheel, one on the second and two on the
        // third give 1992.02.03, the value waited for below.
        tapRowsBelow(date.findViewById(R.id.view_picker_wheel1), 2);
        tapRowsBelow(date.findViewById(R.id.view_picker_wheel2), 1);
        tapRowsBelow(date.findViewById(R.id.view_picker_wheel3), 2);
        date.findViewById(R.id.view_picker_ok).performClick();
        TestSupport.waitFor("the birthday saved", () -> "1992.02.03".equals(PrefUtilsData.getBirthDate()));

        screen.findViewById(R.id.re_city).performClick();       // opens on the first province
        Dialog city = ShadowDialog.getLatestDialog();
        // Two rows down on the first wheel and one on the third, with the second left alone, reach
        // the value waited for below.
        tapRowsBelow(city.findViewById(R.id.view_picker_wheel1), 2);
        tapRowsBelow(city.findViewById(R.id.view_picker_wheel3), 1);
        city.findViewById(R.id.view_picker_ok).performClick();
        TestSupport.waitFor("the city saved", () -> "天津市 天津市 河西区".equals(PrefUtilsData.getAddress()));

        screen.findViewById(R.id.re_name).performClick();
        EditText name = screen.findViewById(R.id.tv_name);
        name.setText("夜航船");
        // IME_ACTION_DONE on tv_name submits the nickname as the keyboard's done key would.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TestSupport.waitFor("the nickname saved", () -> "夜航船".equals(PrefUtilsData.getNickName()));
        screen.findViewById(R.id.re_gxqm).performClick();
        // re_gxqm must start a PersonalSignatureActivity, which launch builds from that Intent.
        TestSupport.launch(TestSupport.nextStarted(), PersonalSignatureActivity.class);

        // Read straight from the server, so the asserts check what it stored rather than the app's
        // preferences.
        JSONObject user = TestSupport.call("/getuserinfo.php", new JSONObject().put("username", phone));
        assertEquals("夜航船", user.getString("nickname"));
        assertEquals("女", user.getString("sex"));
        assertEquals("1992.02.03", user.getString("birthday"));
        assertEquals("天津市 天津市 河西区", user.getString("city"));

        // Blanks these local copies so the reopened screen can show these three values only by
        // getting them from the server.
        PrefUtilsData.setGender("");
        PrefUtilsData.setBirthDate("");
        PrefUtilsData.setAddress("");
        PersonalDataActivity again = open();
        assertEquals("夜航船", text(again, R.id.tv_name));
        assertEquals("女", text(again, R.id.tv_gender));
        assertEquals("1992.02.03", text(again, R.id.tv_birth));
        assertEquals("天津市 天津市 河西区", text(again, R.id.tv_city));
    }

    @Test
    public void avatarFromTheGalleryOrTheCameraIsCompressedAndUploaded() throws Exception {
        // PickedImages.path points the registered provider at this file, so the gallery Uri below
        // resolves to it.
        File picture = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "holiday.jpg");
        writeNoiseJpeg(picture);
        TestSupport.PickedImages.path = picture.getPath();
        Robolectric.setupContentProvider(TestSupport.PickedImages.class, MediaStore.AUTHORITY);

        PersonalDataActivity screen = open();
        screen.findViewById(R.id.leftmenu_MyRecord).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_xc).performClick();
        // tv_xc must start an ACTION_PICK for result; it is answered with RESULT_OK and an image
        // Uri with id "7" under EXTERNAL_CONTENT_URI.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        // The upload counts as done once the stored middle photo URL contains "/upload/".
        TestSupport.waitFor("the uploaded avatar", () -> PrefUtilsData.getPhotoMiddle().contains("/upload/"));
        String fromGallery = serverAvatar();
        assertEquals(PrefUtilsData.getPhotoMiddle(), fromGallery);
        // Fewer downloaded bytes than the source file shows the image was compressed before
        // upload.
        assertTrue(size(fromGallery) < picture.length());

        // the camera writes its photo into the file the app hands out through its FileProvider
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // An entry that makes ACTION_IMAGE_CAPTURE resolve to an activity, so the screen starts
        // the capture.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        screen.findViewById(R.id.leftmenu_MyRecord).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pz).performClick();
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.gw.tsw.fileProvider", output.getAuthority());
        // Strips the provider's "/external_files/" prefix, so a Uri path "/external_files/a.jpg"
        // maps to a.jpg in the external files dir.
        File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null),
                output.getPath().substring("/external_files/".length()));
        writeNoiseJpeg(photo);
        // the provider's file descriptors need java.io opened to Robolectric; the bytes are the file's
        shadowOf(screen.getContentResolver()).registerInputStream(output, new ByteArrayInputStream(Files.readAllBytes(photo.toPath())));
        // The data Intent is null because the photo is the file named in EXTRA_OUTPUT.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        // A URL different from the gallery one means a second upload has finished.
        TestSupport.waitFor("the photo uploaded", () -> !PrefUtilsData.getPhotoMiddle().equals(fromGallery));
        String fromCamera = serverAvatar();
        assertEquals(PrefUtilsData.getPhotoMiddle(), fromCamera);
        assertTrue(size(fromCamera) < photo.length());
    }

    private String serverAvatar() throws Exception {
        return TestSupport.call("/getuserinfo.php", new JSONObject().put("username", phone)).getString("heardimgurl");
    }

    private static long size(String url) throws Exception {
        // Downloads the whole file and returns its byte count.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes().length;
        }
    }

    /** A 1600x1200 JPEG of noise, well above the 100 KB under which the app uploads unchanged. */
    private static void writeNoiseJpeg(File file) throws Exception {
        BufferedImage image = new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB);
        // Seed 1 gives the same picture on every run, and random pixels keep the JPEG large.
        Random random = new Random(1);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                // nextInt(0xFFFFFF) gives each pixel a colour from 0 to 0xFFFFFE.
                image.setRGB(x, y, random.nextInt(0xFFFFFF));
            }
        }
        ImageIO.write(image, "jpg", file);
    }

    /** Opens the profile the way the Mine tab does and waits for the server's profile. */
    private PersonalDataActivity open() {
        PersonalDataActivity screen = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        // Both checks must hold: tv_phone equals the phone once spaces are removed, and it still
        // contains a space, so the phone is shown in its formatted form.
        TestSupport.waitFor("the profile", () -> text(screen, R.id.tv_phone).replace(" ", "").equals(phone)
                && text(screen, R.id.tv_phone).contains(" "));
        return screen;
    }

    /** Taps a picker wheel rows below its middle row (at most 2) and lets it come to rest there. */
    static void tapRowsBelow(View wheel, int rows) {
        // Runs the pending layout first, so the wheel's height is known before it is used below.
        shadowOf(Looper.getMainLooper()).idle();    // the dialog's layout
        // Middle plus rows fifths of the height. With a 500 px wheel and rows 2 this is 250 + 200
        // = 450; rows 3 would give 550, outside the wheel.
        float y = wheel.getHeight() / 2f + rows * wheel.getHeight() / 5f;
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        LoopView loop = (LoopView) wheel;
        // Read between down and up, before the tap can move the wheel.
        int target = loop.getSelectedItem() + rows;
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, y, 0));
        // its timer thread moves it to the row, then the main looper settles it there and reports it
        TestSupport.waitFor("the wheel to rest on row " + target, () -> {
            // Each poll moves the main looper on by 20 ms, so the wheel's settling work gets to
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // At rest means all of these: the selected row is the target, timer is null,
            // settleAnimator is absent or stopped, and the main looper has nothing due.
            return loop.getSelectedItem() == target && field(loop, "timer") == null
                    && (field(loop, "settleAnimator") == null || !((Animator) field(loop, "settleAnimator")).isRunning())
                    && shadowOf(Looper.getMainLooper()).isIdle();
        });
    }

    private static Object field(LoopView wheel, String name) {
        try {
            // Looks only at fields LoopView declares itself; a missing field becomes an
            // AssertionError that fails the test.
            Field field = LoopView.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(wheel);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Reads a view's text as a String; the view must be a TextView.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
