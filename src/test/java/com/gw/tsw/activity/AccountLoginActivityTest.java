/*
 * Tests the login screen against the server replacement, and each test starts from resetApp's
 * cleared statics. Users come from TestSupport.newUser, whose password is 123456, so any other
 * password must be refused. loginScreen fills the form and ticks the agreement box, which starts
 * unticked. assertLoggedOut checks that the login flag, user, token and stored user name are all
 * empty after a refused or blocked login.
 */
package com.gw.tsw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.gw.tsw.MainActivity;
import com.gw.tsw.R;
import com.gw.tsw.TestSupport;
import com.gw.tsw.fragment.MineFragment;
import com.gw.tsw.utils.PrefUtilsData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** Password login, its checks, the agreement and the WeChat and QQ entries of the login screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginActivityTest {

    @Before
    public void setUp() {
        TestSupport.resetApp();
    }

    private static AccountLoginActivity loginScreen(String phone, String password) {
        AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtTxt_login_username)).setText(phone);
        ((EditText) login.findViewById(R.id.edtTxt_login_password)).setText(password);
        // A single click ticks the box from its unticked default; a second click would untick it.
        login.findViewById(R.id.totalCheck).performClick();
        return login;
    }

    private static String storedUserName() {
        // An empty default, so a missing key reads the same as a cleared one.
        return RuntimeEnvironment.getApplication().getSharedPreferences("Sp_UserName", Context.MODE_PRIVATE)
                .getString("UserName", "");
    }

    /**
     * Package-private and static, so other classes in this package can call it.
     */
    static void assertLoggedOut() {
        assertFalse(PrefUtilsData.getIsLogin());
        assertEquals("", PrefUtilsData.getUser());
        assertEquals("", PrefUtilsData.getToken());
        assertEquals("", storedUserName());
    }

    @Test
    public void passwordLoginFromTheMineTabStoresTheUserAndReturnsToIt() {
        String phone = TestSupport.newUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_tabs)).getChildAt(4).performClick();
        View mine = main.getSupportFragmentManager().getFragments().get(4).getView();
        TextView name = mine.findViewById(R.id.tv_log);
        assertEquals("立即登录", name.getText().toString());
        mine.findViewById(R.id.re_log).performClick();
        // The request was only recorded, with request code 1, and launch must create the login
        // screen from its Intent.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, asked.requestCode);

        AccountLoginActivity login = TestSupport.launch(asked.intent, AccountLoginActivity.class);
        ((EditText) login.findViewById(R.id.edtTxt_login_username)).setText(phone);
        ((EditText) login.findViewById(R.id.edtTxt_login_password)).setText("123456");
        login.findViewById(R.id.totalCheck).performClick();
        login.findViewById(R.id.tv_srue).performClick();
        // The screen finishes only after the server's answer is handled on the looper.
        TestSupport.waitFor("the login screen to close", login::isFinishing);

        assertTrue(PrefUtilsData.getIsLogin());
        assertEquals(phone, PrefUtilsData.getUser());
        assertEquals(phone, storedUserName());
        assertFalse(PrefUtilsData.getToken().isEmpty());
        // The expected nickname is the literal prefix plus the phone's last four digits; for
        // 13912345678, substring(7) gives "5678".
        assertEquals("听友" + phone.substring(7), PrefUtilsData.getNickName());
        // Robolectric does not pass results between activities, so the login screen's result code
        // and Intent are handed to the main screen by hand.
        shadowOf(main).receiveResult(asked.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        TestSupport.waitFor("the Mine tab to show the user", () -> name.getText().toString().equals(PrefUtilsData.getNickName()));
    }

    @Test
    public void aWrongPasswordShowsTheRefusalAndStoresNothing() {
        // Any password other than 123456 does not match the new user.
        AccountLoginActivity login = loginScreen(TestSupport.newUser(), "654321");
        TextView error = login.findViewById(R.id.tv_xscw);
        login.findViewById(R.id.tv_srue).performClick();
        // The error view is shown only after the server's answer is handled.
        TestSupport.waitFor("the refusal", error::isShown);
        assertEquals("手机号或密码错误", error.getText().toString());
        assertFalse(login.isFinishing());
        assertLoggedOut();
    }

    @Test
    public void theFormWantsAPhoneAndAPasswordBeforeAskingTheServer() {
        // Each row holds a phone, a password and the expected message. The rows cover an empty
        // phone, two phones the form rejects and an empty password.
        String[][] cases = {{"", "123456", "请输入手机号"}, {"12345678901", "123456", "请输入正确手机号"},
                {"15,12345678", "123456", "请输入正确手机号"}, {"13800000001", "", "请输入密码"}};
        for (String[] c : cases) {
            // A new screen for each row, so one row's error text cannot carry over to the next.
            AccountLoginActivity login = loginScreen(c[0], c[1]);
            login.findViewById(R.id.tv_srue).performClick();
            // Lets any request that was sent be answered, so that no finish and no stored user
            // show that the checks stopped it.
            TestSupport.settle();
            TextView error = login.findViewById(R.id.tv_xscw);
            assertTrue(error.isShown());
            assertEquals(c[2], error.getText().toString());
            assertFalse(login.isFinishing());
        }
        assertLoggedOut();
    }

    @Test
    public void theAgreementBoxTogglesGatesTheLoginAndTheAgreementsOpen() throws Exception {
        AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        CheckBox agree = login.findViewById(R.id.totalCheck);
        View button = login.findViewById(R.id.tv_srue);
        assertFalse(agree.isChecked());
        // unticked, neither the button nor the keyboard's Enter logs in
        ((EditText) login.findViewById(R.id.edtTxt_login_username)).setText(TestSupport.newUser());
        EditText password = login.findViewById(R.id.edtTxt_login_password);
        password.setText("123456");
        button.performClick();
        assertEquals("请先同意用户服务协议及隐私政策", ShadowToast.getTextOfLatestToast());
        // Reset so the next assertion sees only the toast from the Enter key.
        ShadowToast.reset();
        password.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("请先同意用户服务协议及隐私政策", ShadowToast.getTextOfLatestToast());
        // Waits out any request that could have slipped through before checking that nothing was
        // stored.
        TestSupport.settle();
        assertFalse(login.isFinishing());
        assertLoggedOut();
        // Without this wait, the double-tap guard would swallow the box's click.
        TestSupport.passTapGuard();
        agree.performClick();
        assertTrue(agree.isChecked());
        // The button's colour follows the box: one colour resource when ticked, the other when
        // unticked.
        assertEquals(login.getColor(R.color.color_FFFF7D10), ((ColorDrawable) button.getBackground()).getColor());
        agree.performClick();
        assertFalse(agree.isChecked());
        assertEquals(login.getColor(R.color.color_FFE5E5E5), ((ColorDrawable) button.getBackground()).getColor());

        login.findViewById(R.id.totalCheck_yszc).performClick();
        // The privacy link opens document type "6" with the asset xieyi2.html.
        assertDocument(TestSupport.nextStarted(), "6", "xieyi2.html", "<h1>隐私政策</h1>");
        AccountLoginActivity second = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        second.findViewById(R.id.totalCheck_yhxy).performClick();
        assertDocument(TestSupport.nextStarted(), "1", "xieyi.html", "<h1>用户服务协议</h1>");
    }

    /**
     * Checks the type extra, launches the agreement screen, checks that its web view loaded the
     * asset's file URL, and checks that the asset holds the heading.
     */
    private static void assertDocument(Intent intent, String type, String file, String heading) throws Exception {
        assertEquals(type, intent.getStringExtra("type"));
        ServiceAgreementActivity page = TestSupport.launch(intent, ServiceAgreementActivity.class);
        WebView web = page.findViewById(R.id.web_view);
        assertEquals("file:///android_asset/" + file, shadowOf(web).getLastLoadedUrl());
        try (InputStream in = page.getAssets().open(file)) {
            // The "\A" delimiter makes next() return the whole stream as one token.
            assertTrue(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains(heading));
        }
    }

    @Test
    public void weChatAndQqLoginReportThatTheAppIsNotInstalled() {
        AccountLoginActivity offline = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        // The flag is written after setup, so the click reads the offline value.
        offline.getSharedPreferences("Sp_Net", Context.MODE_PRIVATE).edit().putBoolean("havenet", false).commit();
        offline.findViewById(R.id.img_wx_login).performClick();
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());

        // Set back to true so the screens created next see a network.
        offline.getSharedPreferences("Sp_Net", Context.MODE_PRIVATE).edit().putBoolean("havenet", true).commit();
        AccountLoginActivity wx = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        wx.findViewById(R.id.img_wx_login).performClick();
        TestSupport.settle();
        // The sign of this case is the SDK's log of a failed send under its tag, which ShadowLog
        // collects.
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(l -> l.msg.startsWith("sendReq failed")));
        // The button must not have started any activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        AccountLoginActivity qq = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        qq.findViewById(R.id.img_qq_login).performClick();
        // Waits for one failure toast, then checks that the second text was also shown;
        // showedToast searches all toasts, not only the latest.
        TestSupport.waitFor("the QQ answer", () -> ShadowToast.showedToast("登录失败"));
        assertTrue(ShadowToast.showedToast("QQ登录失败"));
        assertFalse(qq.isFinishing());
        assertLoggedOut();
    }
}
