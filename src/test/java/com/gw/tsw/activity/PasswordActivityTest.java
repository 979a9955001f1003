/*
 * Drives the login, password-reset and bound-phone screens under Robolectric, each test with a new
 * account from TestSupport.newUser that starts with the password "123456". Each test changes that
 * password through one path, then builds fresh login screens through logsIn to show that the old
 * password is now refused and the new one accepted. The reset path has to poll the reset screen
 * for its SMS code before submitting. The bound-phone path has to wait for that screen's label to
 * switch before tapping it.
 */
package com.gw.tsw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.gw.tsw.R;
import com.gw.tsw.TestSupport;
import com.gw.tsw.utils.PrefUtilsData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Resetting a forgotten password with an SMS code, and changing it from the bound-phone screen. */
@RunWith(RobolectricTestRunner.class)
public class PasswordActivityTest {

    @Before
    public void setUp() {
        // Runs before every test, so each one begins from the state TestSupport.resetApp sets.
        TestSupport.resetApp();
    }

    /** Tries a password on a new login screen: true when it logs in, false when it is refused. */
    private static boolean logsIn(Intent start, String phone, String password) {
        // Built from the given Intent so the reset test can replay the Intent its flow started;
        // setup() takes the screen through create, start and resume.
        AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class, start).setup().get();
        ((EditText) login.findViewById(R.id.edtTxt_login_username)).setText(phone);
        ((EditText) login.findViewById(R.id.edtTxt_login_password)).setText(password);
        // Each attempt builds a new screen, so totalCheck is clicked again on every attempt,
        // before tv_srue submits.
        login.findViewById(R.id.totalCheck).performClick();
        login.findViewById(R.id.tv_srue).performClick();
        // Either outcome ends the wait: a finishing screen means logged in, and a shown tv_xscw
        // means refused. The password is in the message so a timeout names the attempt.
        TestSupport.waitFor("the answer to " + password, () -> login.isFinishing() || login.findViewById(R.id.tv_xscw).isShown());
        // A refusal leaves the screen open, so it reads as false.
        return login.isFinishing();
    }

    @Test
    public void resetWithACodeThenOnlyTheNewPasswordLogsIn() {
        String phone = TestSupport.newUser();
        AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget).performClick();
        RetrievePasswordActivity reset = TestSupport.launch(TestSupport.nextStarted(), RetrievePasswordActivity.class);
        ((EditText) reset.findViewById(R.id.edtTxt_login_username)).setText(phone);
        reset.findViewById(R.id.tv_hqyzm).performClick();
        // QuickLoginActivityTest.smsCode reads the code off this screen, and the wait treats "0"
        // as no code yet.
        TestSupport.waitFor("the SMS code", () -> !QuickLoginActivityTest.smsCode(reset).equals("0"));
        ((EditText) reset.findViewById(R.id.edtTxt_login_yzm)).setText(QuickLoginActivityTest.smsCode(reset));
        ((EditText) reset.findViewById(R.id.edtTxt_login_password)).setText("654321");
        reset.findViewById(R.id.tv_srue).performClick();

        // The reset must hand back to the login screen, and that Intent is kept and reused for
        // both attempts below.
        Intent back = TestSupport.nextStarted();
        assertEquals(AccountLoginActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(ShadowToast.showedToast("修改成功"));
        assertTrue(reset.isFinishing());
        // The old password is tried first, and the app must still be logged out after it before
        // the new one is tried.
        assertFalse(logsIn(back, phone, "123456"));
        AccountLoginActivityTest.assertLoggedOut();
        assertTrue(logsIn(back, phone, "654321"));
        // The successful login leaves this phone as PrefUtilsData's user.
        assertEquals(phone, PrefUtilsData.getUser());
    }

    @Test
    public void aLoggedInUserChangesThePasswordFromTheBoundPhoneScreen() {
        String phone = TestSupport.newUser();
        TestSupport.login(phone, "123456");
        // Drops the Intents the login queued, so nextStarted after the tap returns the one the
        // bound-phone screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        BindingMobileSucActivity bound = TestSupport.launch(new Intent().setClassName("com.gw.tsw",
                BindingMobileSucActivity.class.getName()).putExtra("newPhone", phone).putExtra("type", "1"),
                BindingMobileSucActivity.class);
        TextView change = bound.findViewById(R.id.data_text);
        // data_text is tapped only once it reads "修改密码", the label under which this path is
        // expected.
        TestSupport.waitFor("the password state", () -> change.getText().toString().equals("修改密码"));
        change.performClick();

        Intent start = TestSupport.nextStarted();
        // The test expects type "0" on this path, and the title tv_szmm then reads "修改密码".
        assertEquals("0", start.getStringExtra("type"));
        SettingPasswordActivity setting = TestSupport.launch(start, SettingPasswordActivity.class);
        assertEquals("修改密码", ((TextView) setting.findViewById(R.id.tv_szmm)).getText().toString());
        ((EditText) setting.findViewById(R.id.edtTxt_login_password1)).setText("abc123");
        ((EditText) setting.findViewById(R.id.edtTxt_login_password2)).setText("abc123");
        setting.findViewById(R.id.tv_srue).performClick();
        // Finishing the setting screen marks the end of the change; the toast is checked only
        // after it.
        TestSupport.waitFor("the change", setting::isFinishing);
        assertTrue(ShadowToast.showedToast("密码修改成功"));

        // This path starts no login Intent to replay, so a plain one is made.
        Intent plain = new Intent().setClassName("com.gw.tsw", AccountLoginActivity.class.getName());
        assertFalse(logsIn(plain, phone, "123456"));
        assertTrue(logsIn(plain, phone, "abc123"));
    }
}
