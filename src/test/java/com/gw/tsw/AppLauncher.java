/*
 * Walks the app screen by screen under Robolectric's paused main looper. Each screen is reached by
 * launchNext, which polls the shadow application for the Intent the previous screen started and
 * then creates that activity itself. settle runs the looper while real time passes, so background
 * network threads can answer. show renders the screen to a numbered PNG and prints the texts that
 * collect finds.
 */
package com.gw.tsw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gw.tsw.activity.StartupPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command's host part (see README, start.sh): launches the manifest's launcher under
 * Robolectric as a new user, starts each activity the app asks for, taps the consent's accept
 * button and each tab of the main screen, and saves a screenshot of every screen it reaches in
 * target/screens while printing its visible texts. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    /**
     * A relative path, so it resolves against the working directory; run creates it before the
     * first shot.
     */
    private final File dir = new File("target/screens");
    /**
     * Incremented before each file name, so files sort in visit order: the first shot is
     * 01-splash.png and the fourth is 04-main.png.
     */
    private int shots;

    @Test
    public void run() throws Exception {
        dir.mkdirs();
        Activity splash = Robolectric.buildActivity(StartupPageActivity.class).setup().get();
        show(splash, "splash");
        // Under Robolectric, the splash's startActivity is only recorded, so launchNext must
        // create the next screen itself.
        Activity consent = launchNext("the consent");
        show(consent, "consent");
        // Clicking this button makes the consent screen start the next activity, which launchNext
        // then picks up.
        consent.findViewById(R.id.deletefriend_canle).performClick();
        Activity main = launchNext("the main screen");
        // Gives the main screen's requests about three seconds to be answered before the shot.
        settle(3000);
        show(main, "main");
        ViewGroup tabs = main.findViewById(R.id.main_tabs);
        // Starts at 1 because tab 0 is already shown as "main". Each tab child must be a TextView,
        // since its text names the file.
        for (int i = 1; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).performClick();
            settle(2000);
            show(main, "tab-" + ((TextView) tabs.getChildAt(i)).getText());
        }
    }

    /** Waits for the next activity the app starts and creates it. */
    private Activity launchNext(String what) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A wall-clock limit of 15 seconds; each round idles the looper so that posted tasks which
        // start the activity get to run.
        long deadline = System.currentTimeMillis() + 15_000;
        Intent intent;
        // getNextStartedActivity consumes the recorded Intent, so each one is returned once.
        while ((intent = shadowOf(app).getNextStartedActivity()) == null) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("the app did not start " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The Intent must name an explicit component; its class is loaded by name and must be an
        // Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Lets requests answer and the main looper run for about the given time. */
    private void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // idleFor moves the looper clock 50 ms while the sleep lets 50 ms of real time pass,
            // so 3000 ms is about 60 rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private void show(Activity activity, String name) throws Exception {
        settle(500);
        View root = activity.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog is global, so the owner check keeps a dialog of an earlier screen out
        // of this one's shot.
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
            root = dialog.getWindow().getDecorView();
        }
        // createBitmap throws if the root has not been laid out and has zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(dir, String.format("%02d-%s.png", ++shots, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        // Texts always come from the activity's window, even when the shot shows its dialog.
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getSimpleName() + " -> " + file.getPath());
        System.out.println("   " + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        // Skips hidden subtrees and views that are wholly clipped off screen, together with all
        // their children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines are flattened so each screen's texts print on one line joined by " | ".
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
