package com.gw.tsw;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gw.tsw.activity.AccountLoginActivity;
import com.gw.tsw.utils.PrefUtilsData;
import com.gw.tsw.utils.netapi.RestApi;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Random;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Shared steps of the tests, which run the app under Robolectric against the server replacement
 * (stubs/server, started by .ci/run): waiting for the app's asynchronous work under the paused
 * main looper, starting the activities the app asks for, and logging in through the login screen.
 */
public final class TestSupport {
    private static final Random RANDOM = new Random();
    /** Calls of the app that withHeldBack holds back. */
    private static final java.util.concurrent.atomic.AtomicInteger HELD = new java.util.concurrent.atomic.AtomicInteger();

    private TestSupport() {
    }

    /**
     * Robolectric gives each test a new application but keeps static fields: forget the caches
     * of the app's statics that hold the previous test's application state. Call from @Before.
     */
    public static void resetApp() {
        try {
            // the answers to the previous test's requests would be handled in this one: let them
            // come, then drop them
            okhttp3.Dispatcher calls = ((OkHttpClient) restApi("mClient").get(RestApi.getInstance())).dispatcher();
            long deadline = System.currentTimeMillis() + 20_000;
            while (calls.runningCallsCount() > 0 && System.currentTimeMillis() < deadline) {
                Thread.sleep(10);
            }
            ((android.os.Handler) restApi("mHandler").get(RestApi.getInstance())).removeCallbacksAndMessages(null);
            Field prefs = Class.forName("com.gw.tsw.utils.PrefUtilsData$SP").getDeclaredField("sUserSharedPreferences");
            prefs.setAccessible(true);
            prefs.set(null, null);
            // the player's statics: the shared chapter queue, the service proxy and its bindings,
            // and the default EventBus with the previous test's subscribers
            Field queue = Class.forName("com.gw.tsw.player.playqueue.ChapterQueueManager").getDeclaredField("mSingleton");
            queue.setAccessible(true);
            queue.set(null, null);
            com.gw.tsw.player.PlayManager.mService = null;
            Field bindings = com.gw.tsw.player.PlayManager.class.getDeclaredField("mConnectionMap");
            bindings.setAccessible(true);
            ((java.util.Map<?, ?>) bindings.get(null)).clear();
            com.gw.tsw.activity.PlayerActivity.db_readDetailBean = null;
            com.gw.tsw.fragment.ReadDetailFragment.bookdetails = null;   // the last book page's details
            Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            // the free-listening countdown of the previous test
            com.gw.tsw.utils.AppUtils.TimerStop();
            // Glide, whose disk cache lies in the previous test's cache dir
            com.bumptech.glide.Glide.tearDown();
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Setup for playing chapters: Robolectric runs no service by itself, so this creates the
     * playback service and hands its binder to PlayManager.bindToService's bindService. Also
     * writes the connection flag MainActivity writes when it sees a network. Destroy the returned
     * controller in @After (it stops the service's worker thread).
     */
    public static org.robolectric.android.controller.ServiceController<com.gw.tsw.player.MusicPlayerService> startPlayerService() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("Sp_Net", android.content.Context.MODE_PRIVATE).edit().putBoolean("havenet", true).commit();
        org.robolectric.android.controller.ServiceController<com.gw.tsw.player.MusicPlayerService> service =
                Robolectric.buildService(com.gw.tsw.player.MusicPlayerService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, com.gw.tsw.player.MusicPlayerService.class),
                service.get().onBind(new Intent(app, com.gw.tsw.player.MusicPlayerService.class)));
        return service;
    }

    /**
     * Runs the steps while each answer of the app's server is held back by millis, as a real
     * network's latency would.
     */
    public static void withLatency(long millis, Runnable steps) {
        withInterceptor(chain -> {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            return chain.proceed(chain.request());
        }, steps);
    }

    /** Runs the steps while the server's answers to one path are held back; they come after. */
    public static void withHeldBack(String path, Runnable steps) {
        java.util.concurrent.CountDownLatch release = new java.util.concurrent.CountDownLatch(1);
        withInterceptor(chain -> {
            if (chain.request().url().encodedPath().equals(path)) {
                HELD.incrementAndGet();
                try {
                    release.await();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                } finally {
                    HELD.decrementAndGet();
                }
            }
            return chain.proceed(chain.request());
        }, () -> {
            try {
                steps.run();
            } finally {
                release.countDown();
            }
        });
    }

    private static void withInterceptor(okhttp3.Interceptor interceptor, Runnable steps) {
        try {
            Field field = restApi("mClient");
            OkHttpClient client = (OkHttpClient) field.get(RestApi.getInstance());
            field.set(RestApi.getInstance(), client.newBuilder().addInterceptor(interceptor).build());
            try {
                steps.run();
            } finally {
                field.set(RestApi.getInstance(), client);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A field of the app's RestApi, made accessible. */
    private static Field restApi(String name) throws ReflectiveOperationException {
        Field field = RestApi.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Runs the main looper until the condition holds, or fails after twenty seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until every request the app sent to its server has been answered and
     * the answer handled (RestApi posts each answer to the main looper before its call ends),
     * but for those withHeldBack holds.
     */
    public static void settle() {
        try {
            okhttp3.Dispatcher calls = ((OkHttpClient) restApi("mClient").get(RestApi.getInstance())).dispatcher();
            waitFor("the app's requests to be answered", () -> {
                shadowOf(Looper.getMainLooper()).idle();
                return calls.runningCallsCount() == HELD.get() && calls.queuedCallsCount() == 0
                        && shadowOf(Looper.getMainLooper()).isIdle();
            });
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity Intent the app started, waiting for it. */
    public static Intent nextStarted() {
        Intent[] next = new Intent[1];
        waitFor("an activity to be started",
                () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Creates and shows the activity of an Intent the app started. */
    public static <T extends Activity> T launch(Intent intent, Class<T> expected) {
        assertTrue("expected " + expected.getName() + " but got " + intent.getComponent(),
                intent.getComponent() != null && expected.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The first shown TextView under root whose text is text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets the 1.5 s guard many screens keep against double taps pass (it reads the wall clock). */
    public static void passTapGuard() {
        long end = System.currentTimeMillis() + 1600;
        waitFor("the double-tap guard", () -> System.currentTimeMillis() > end);
    }

    /** A phone number the server has not seen, so each test starts from a new user. */
    public static String newPhone() {
        return "139" + String.format("%08d", RANDOM.nextInt(100_000_000));
    }

    /**
     * Setup: a new user with password 123456, created on the server replacement through its SMS
     * login and set-password paths. Returns the phone number.
     */
    public static String newUser() {
        try {
            String phone = newPhone();
            JSONObject code = call("/getverificationcode.php", new JSONObject().put("phonenum", phone).put("gettype", "0"));
            JSONObject token = call("/login_fast.php", new JSONObject().put("username", phone).put("userpass", code.getString("code")));
            call("/setpassword.php", new JSONObject().put("username", phone).put("pass", "123456")
                    .put("editpasstoken", token.getString("user_editpassword_token")));
            return phone;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Posts a JSON body to a main-port path of the server replacement and returns its answer. */
    public static JSONObject call(String path, JSONObject body) throws Exception {
        Request request = new Request.Builder().url("http://127.0.0.1:8380" + path)
                .post(RequestBody.create(body.toString(), MediaType.get("application/json"))).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    /** Logs in with phone and password on the login screen and waits until the user is stored. */
    public static void login(String phone, String password) {
        AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtTxt_login_username)).setText(phone);
        ((EditText) login.findViewById(R.id.edtTxt_login_password)).setText(password);
        login.findViewById(R.id.totalCheck).performClick();
        login.findViewById(R.id.tv_srue).performClick();
        waitFor("login as " + phone, PrefUtilsData::getIsLogin);
    }

    /** The media store's answer to the app's query for the file of a picked picture. */
    public static class PickedImages extends ContentProvider {
        public static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
