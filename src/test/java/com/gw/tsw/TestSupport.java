package com.gw.tsw;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.gw.tsw.activity.AccountLoginActivity;
import com.gw.tsw.utils.PrefUtilsData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import org.json.JSONObject;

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

    private TestSupport() {
    }

    /**
     * Robolectric gives each test a new application but keeps static fields: forget the caches
     * of the app's statics that hold the previous test's application state. Call from @Before.
     */
    public static void resetApp() {
        try {
            Field prefs = Class.forName("com.gw.tsw.utils.PrefUtilsData$SP").getDeclaredField("sUserSharedPreferences");
            prefs.setAccessible(true);
            prefs.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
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

    private static JSONObject call(String path, JSONObject body) throws Exception {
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
        login.findViewById(R.id.tv_srue).performClick();
        waitFor("login as " + phone, PrefUtilsData::getIsLogin);
    }
}
