/*
 * Tests the SMS-code login screens end to end against the test server. A phone number goes from
 * the account screen to the quick-login screen, which asks for a code and starts the code-entry
 * screen with that code in its intent. Typing the matching code logs in and leads either to
 * setting a password or straight to the interests dialog. Other tests build the code screen
 * directly to cover the resend countdown, local mismatch errors, leading zeros and an expired
 * code. Shared helpers read the code the screen holds, type into its field and advance the paused
 * main looper.
 */
package com.gw.tsw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gw.tsw.R;
import com.gw.tsw.TestSupport;
import com.gw.tsw.utils.PrefUtilsData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/** SMS code login: requesting, entering and resending the code, what follows it, new-user interests. */
@RunWith(RobolectricTestRunner.class)
public class QuickLoginActivityTest {

    @Before
    public void setUp() {
        TestSupport.resetApp();
    }

    /** The code the SMS brings: what the server answered to the screen's request. */
    static String smsCode(Object screen) {
        try {
            // Reads the screen's private int field by reflection, so the result has no leading
            // zeros: a held code of 0427 reads back as "427".
            Field code = screen.getClass().getDeclaredField("mCode");
            code.setAccessible(true);
            return String.valueOf(code.getInt(screen));
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field fails the test as an assertion instead of a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    private static void typeCode(InputCodeActivity screen, String code) {
        ((EditText) screen.findViewById(R.id.view_code_edit)).setText(code);
    }

    private static void idle(long millis) {
        // Advances Robolectric's paused main-looper clock, which runs countdown ticks and delayed
        // posts due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static InputCodeActivity codeScreen(String phone, String code) {
        // The extras mimic what the quick-login screen sends: the phone as the user typed it and
        // the code the server issued.
        Intent intent = new Intent().setClassName("com.gw.tsw", InputCodeActivity.class.getName())
                .putExtra("name", phone).putExtra("code", code);
        return TestSupport.launch(intent, InputCodeActivity.class);
    }

    @Test
    public void smsLoginCreatesTheUserOnFirstUseAndLeadsToTheInterestsDialog() throws Exception {
        String phone = TestSupport.newPhone();
        AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtTxt_login_username)).setText(phone);
        login.findViewById(R.id.tv_kjdl).performClick();
        // The tap only records an intent; TestSupport.launch builds the quick-login screen from
        // it.
        QuickLoginActivity quick = TestSupport.launch(TestSupport.nextStarted(), QuickLoginActivity.class);
        // Spaces are stripped because the phone field shows the number in groups.
        assertEquals(phone, ((EditText) quick.findViewById(R.id.edtTxt_login_phone)).getText().toString().replace(" ", ""));
        quick.findViewById(R.id.tv_hqyzm).performClick();

        Intent sent = TestSupport.nextStarted();
        InputCodeActivity code = TestSupport.launch(sent, InputCodeActivity.class);
        // Typing a full code is enough to submit; there is no separate confirm tap.
        typeCode(code, sent.getStringExtra("code"));
        Intent setting = TestSupport.nextStarted();
        assertTrue(PrefUtilsData.getIsLogin());
        assertEquals(phone, PrefUtilsData.getUser());
        // The default nickname is the prefix plus the last four digits: for an 11-digit phone,
        // substring(7) takes digits 8 to 11.
        assertEquals("听友" + phone.substring(7), PrefUtilsData.getNickName());
        // A new SMS user has no password yet, so the next screen is password setting with type "1"
        // and is "false".
        assertEquals("1", setting.getStringExtra("type"));
        assertEquals("false", setting.getStringExtra("is"));

        SettingPasswordActivity password = TestSupport.launch(setting, SettingPasswordActivity.class);
        ((EditText) password.findViewById(R.id.edtTxt_login_password1)).setText("abc123");
        ((EditText) password.findViewById(R.id.edtTxt_login_password2)).setText("abc123");
        password.findViewById(R.id.tv_srue).performClick();
        PersonalCollectionDialogActivity dialog = TestSupport.launch(TestSupport.nextStarted(), PersonalCollectionDialogActivity.class);
        assertTrue(ShadowToast.showedToast("密码设置成功"));
        // After the password is set, the password, quick-login and account screens all finish, so
        // Back does not return to the login flow.
        assertTrue(password.isFinishing() && quick.isFinishing() && login.isFinishing());

        dialog.findViewById(R.id.lin_girl).performClick();
        dialog.findViewById(R.id.go_hp).performClick();
        // The dialog switches from the sex step to the age step after a delay, so the clock is
        // moved on before the age list is looked up.
        idle(1000);
        RecyclerView ages = dialog.findViewById(R.id.recyclerView);
        assertTrue(ages.isShown());
        ages.findViewHolderForAdapterPosition(2).itemView.performClick();
        dialog.findViewById(R.id.go_hp).performClick();
        idle(1000);
        RecyclerView types = dialog.findViewById(R.id.recyclerView_xq);
        assertTrue(types.isShown());
        // On the last step the go_hp button reads "完成" and finishes the dialog instead of moving
        // on.
        assertEquals("完成", ((TextView) dialog.findViewById(R.id.go_hp)).getText().toString());
        types.findViewHolderForAdapterPosition(3).itemView.performClick();
        dialog.findViewById(R.id.go_hp).performClick();
        assertTrue(dialog.isFinishing());
        // Storing the sex and birth date is asynchronous, so the test polls before reading the
        // preferences.
        TestSupport.waitFor("the sex and age to be stored", () -> "女".equals(PrefUtilsData.getGender()));
        assertEquals("1980.01.01", PrefUtilsData.getBirthDate());

        JSONObject user = TestSupport.call("/getuserinfo.php", new JSONObject().put("username", phone));
        assertEquals("女", user.getString("sex"));
        assertEquals("1980.01.01", user.getString("birthday"));
        // Logging in with the new password proves it reached the server; isaddinterest is "true"
        // once the interests were saved.
        JSONObject again = TestSupport.call("/login_password.php", new JSONObject().put("username", phone).put("userpass", "abc123"));
        assertEquals("0", again.getString("loginstate"));
        assertEquals("true", again.getString("isaddinterest"));
    }

    @Test
    public void aUserWithAPasswordGoesStraightToTheInterestsDialog() {
        // newUser, unlike newPhone, creates an account that already has a password, so no password
        // screen comes in between.
        String phone = TestSupport.newUser();
        QuickLoginActivity quick = TestSupport.launch(new Intent().setClassName("com.gw.tsw", QuickLoginActivity.class.getName())
                .putExtra("phone", phone), QuickLoginActivity.class);
        quick.findViewById(R.id.tv_hqyzm).performClick();
        Intent sent = TestSupport.nextStarted();
        InputCodeActivity code = TestSupport.launch(sent, InputCodeActivity.class);
        typeCode(code, sent.getStringExtra("code"));
        Intent next = TestSupport.nextStarted();
        assertEquals(PersonalCollectionDialogActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(code.isFinishing() && quick.isFinishing());
        assertEquals(phone, PrefUtilsData.getUser());
    }

    @Test
    public void aCodeCanBeSentAgainWhenTheCountdownEnds() {
        // The code screen as the SMS login starts it, for a code sent so long ago that the server
        // no longer holds it: only a resent code logs in.
        String phone = TestSupport.newPhone();
        // Passes the phone in 3-4-4 groups, as the quick-login field shows it, to check the screen
        // strips the spaces.
        InputCodeActivity code = codeScreen(phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7), "1234");
        TextView resend = code.findViewById(R.id.tv_hqyzm);
        // The countdown label starts at 59 seconds when the screen opens.
        assertEquals("重新发送(59s)", resend.getText().toString());
        // Sixty seconds of looper time run the countdown out and re-enable the resend button.
        idle(60_000);
        assertEquals("重新发送", resend.getText().toString());
        resend.performClick();
        assertEquals("发送中...", resend.getText().toString());
        // Returning to "(59s)" signals the server answered and a new countdown started.
        TestSupport.waitFor("a new code", () -> resend.getText().toString().equals("重新发送(59s)"));
        typeCode(code, "1234");
        // The old code is rejected locally unless the server happened to issue 1234 again, so
        // either outcome passes.
        assertTrue(code.findViewById(R.id.tv_yzmerr).isShown() || smsCode(code).equals("1234"));
        // The resent code is read from the screen's field, since the test has no SMS to read it
        // from.
        typeCode(code, smsCode(code));
        TestSupport.waitFor("the login", PrefUtilsData::getIsLogin);
        assertEquals(phone, PrefUtilsData.getUser());
    }

    @Test
    public void aCodeWithALeadingZeroIsSentToTheServer() {
        // 0427 matches the code in the intent, so no local error shows, and the full
        // four-character value must go to the server.
        InputCodeActivity code = codeScreen("138 0000 0009", "0427");
        typeCode(code, "0427");
        assertFalse(code.findViewById(R.id.tv_yzmerr).isShown());
        // the server sent no such code to this phone
        TestSupport.waitFor("the server's answer", () -> ShadowToast.showedToast("登录失败"));
    }

    @Test
    public void aWrongOrExpiredCodeLogsNobodyIn() {
        // The server's seed holds code 2468 sent to 13800000009 long ago, past its code lifetime.
        InputCodeActivity code = codeScreen("138 0000 0009", "2468");
        typeCode(code, "1111");
        // A code that differs from the one in the intent shows the error line without any server
        // call.
        assertTrue(code.findViewById(R.id.tv_yzmerr).isShown());
        typeCode(code, "2468");
        TestSupport.waitFor("the timeout answer", () -> ShadowToast.showedToast("验证码超时，请重新获取后再试"));
        // After the timeout answer the code screen stays open for another attempt and no login is
        // stored.
        assertFalse(code.isFinishing());
        AccountLoginActivityTest.assertLoggedOut();
    }

    @Test
    public void theCodeRequestWantsAValidPhone() {
        // Each case pairs a phone with the error it must show: an empty field, and an 11-digit
        // number the screen rejects.
        String[][] cases = {{"", "请输入手机号"}, {"12345678901", "请输入正确手机号"}};
        for (String[] c : cases) {
            QuickLoginActivity quick = TestSupport.launch(new Intent().setClassName("com.gw.tsw", QuickLoginActivity.class.getName())
                    .putExtra("phone", c[0]), QuickLoginActivity.class);
            quick.findViewById(R.id.tv_hqyzm).performClick();
            TextView error = quick.findViewById(R.id.tv_errtishi);
            assertTrue(error.isShown());
            assertEquals(c[1], error.getText().toString());
            // The button label is unchanged, which shows no code request started.
            assertEquals("获取验证码", ((TextView) quick.findViewById(R.id.tv_hqyzm)).getText().toString());
        }
    }
}
