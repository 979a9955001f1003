/*
 * Tests the wallet screens with the static helpers of MemberCenterActivityTest, against the server
 * that TestSupport reaches. The recharge test goes from AnchorWalletActivity to MyWalletActivity
 * and checks the coin rows. It types a custom amount, pays with Alipay through
 * WalletDialogActivity and gets the failure result. It rebuilds that result with its static field
 * cleared, then finds the unpaid order in LiveRecordActivity. A second test goes through the
 * refusals of the form, and the last counts cash-out lines in the server's log before and after a
 * submit.
 */
package com.gw.tsw.activity;

import static com.gw.tsw.activity.MemberCenterActivityTest.list;
import static com.gw.tsw.activity.MemberCenterActivityTest.open;
import static com.gw.tsw.activity.MemberCenterActivityTest.row;
import static com.gw.tsw.activity.MemberCenterActivityTest.rows;
import static com.gw.tsw.activity.MemberCenterActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.gw.tsw.R;
import com.gw.tsw.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The anchor wallet against the server replacement: coin recharge (listed options and a custom
 * amount, paid through the chooser, never completed), the coin records, and the cash-out form
 * with its bind-WeChat sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {

    @Before
    public void setUp() {
        TestSupport.resetApp();
    }

    @Test
    public void walletListsTheServersCoinsAndACustomAmountEndsUnpaidInTheRecords() throws Exception {
        TestSupport.login(TestSupport.newUser(), "123456");
        // The wallet is reached through the anchor wallet's recharge entry, then launched from the
        // Intent that entry queued.
        open(AnchorWalletActivity.class).findViewById(R.id.tv_cz).performClick();
        MyWalletActivity wallet = TestSupport.launch(TestSupport.nextStarted(), MyWalletActivity.class);
        RecyclerView coins = wallet.findViewById(R.id.recyclerView);
        // five packages, then the "other amount" entry the list ends with
        TestSupport.waitFor("the coin options", () -> rows(coins) == 6);
        // 60 coins for ¥6 is ten coins per yuan, the same rate the custom amount uses below: 25
        // gives 250.
        assertEquals("60听币", text(row(coins, 0), R.id.tv_tingdou));
        assertEquals("¥6", text(row(coins, 0), R.id.tv_qian));
        assertEquals("3280听币", text(row(coins, 4), R.id.tv_tingdou));
        // The last row shows the other-amount label in place of a price.
        assertTrue(row(coins, 5).findViewById(R.id.tv_qt).isShown());
        assertFalse(row(coins, 5).findViewById(R.id.tv_qian).isShown());

        ((CheckBox) wallet.findViewById(R.id.checkbox_xy)).setChecked(true);
        Dialog amount = customAmount(coins, "25");
        // The dialog title converts the typed yuan to coins at ten per yuan: 25 becomes 折合听币250.
        assertEquals("折合听币250", text(amount.getWindow().getDecorView(), R.id.pupop_title_text));
        amount.findViewById(R.id.deletefriend_canle).performClick();
        WalletDialogActivity chooser = TestSupport.launch(TestSupport.nextStarted(), WalletDialogActivity.class);
        // The chooser shows the amount with two decimals, 25 as "25.00".
        assertEquals("25.00", text(chooser, R.id.tv_qian));
        chooser.findViewById(R.id.re_zfb).performClick();
        RechargeResultActivity result = TestSupport.launch(TestSupport.nextStarted(), RechargeResultActivity.class);
        assertEquals("支付失败", text(result, R.id.tv_zt));
        // "continue paying" offers the chooser again
        result.findViewById(R.id.data_zf).performClick();
        assertEquals(WalletDialogActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        // brought back in a new process, whose statics start empty, the result shows from its intent
        Field type = RechargeResultActivity.class.getDeclaredField("mType");
        // mType is private, so reflection is needed; set(null, null) works on it only because the
        // field is static.
        type.setAccessible(true);
        type.set(null, null);
        // Rebuilt from the same Intent the first result screen received, so only the Intent can
        // supply the state.
        RechargeResultActivity restored = Robolectric.buildActivity(RechargeResultActivity.class, result.getIntent()).setup().get();
        assertEquals("支付失败", text(restored, R.id.tv_zt));

        // the title's "交易记录" lists the coin order the server holds, unpaid
        TestSupport.findText(wallet.getWindow().getDecorView(), "交易记录").performClick();
        LiveRecordActivity records = TestSupport.launch(TestSupport.nextStarted(), LiveRecordActivity.class);
        RecyclerView list = list(records, R.id.recyclerView);
        TestSupport.waitFor("the coin order", () -> rows(list) == 1);
        // The record names the 250 coins bought with 25 yuan and marks them unpaid.
        assertEquals("250金币（未支付）", text(row(list, 0), R.id.tv_name));
        assertEquals("¥ 25.00", text(row(list, 0), R.id.tv_num));
    }

    @Test
    public void agreementAndAnEmptyOrZeroCustomAmountAreRefused() {
        TestSupport.login(TestSupport.newUser(), "123456");
        MyWalletActivity wallet = open(MyWalletActivity.class);
        RecyclerView coins = wallet.findViewById(R.id.recyclerView);
        TestSupport.waitFor("the coin options", () -> rows(coins) == 6);
        // With the agreement box unticked, submit is refused before any amount check.
        wallet.findViewById(R.id.submitBtn).performClick();
        assertEquals("请同意用户协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) wallet.findViewById(R.id.checkbox_xy)).setChecked(true);
        // Ticked, but with no row chosen, the next check refuses.
        wallet.findViewById(R.id.submitBtn).performClick();
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());

        Dialog amount = customAmount(coins, "");
        amount.findViewById(R.id.deletefriend_canle).performClick();
        // An empty amount gives a toast and keeps the dialog open instead of starting the chooser.
        assertEquals("请先输入金额", ShadowToast.getTextOfLatestToast());
        assertTrue(amount.isShowing());

        ((EditText) amount.findViewById(R.id.rt_je)).setText("0");
        // Zero is not refused by the dialog: it reaches the chooser, which shows "0.00".
        amount.findViewById(R.id.deletefriend_canle).performClick();
        WalletDialogActivity chooser = TestSupport.launch(TestSupport.nextStarted(), WalletDialogActivity.class);
        assertEquals("0.00", text(chooser, R.id.tv_qian));
        chooser.findViewById(R.id.re_zfb).performClick();
        // the server makes no order of nothing: the failure result, and no record
        assertEquals("支付失败", text(TestSupport.launch(TestSupport.nextStarted(), RechargeResultActivity.class), R.id.tv_zt));
        // No order exists for zero, so the records show the empty layout.
        LiveRecordActivity records = open(LiveRecordActivity.class);
        View empty = records.findViewById(R.id.no_data_layout);
        TestSupport.waitFor("the empty records", empty::isShown);
        assertEquals("无交易记录", text(empty, R.id.no_data_text));
    }

    @Test
    public void cashOutRequestReachesTheServer() throws Exception {
        TestSupport.login(TestSupport.newUser(), "123456");
        AnchorWalletActivity anchor = open(AnchorWalletActivity.class);
        anchor.findViewById(R.id.tv_sysm).performClick();
        Intent note = TestSupport.nextStarted();
        assertEquals(ServiceAgreementActivity.class.getName(), note.getComponent().getClassName());
        // The cash-out note opens the agreement screen with type "2".
        assertEquals("2", note.getStringExtra("type"));
        anchor.findViewById(R.id.tv_tx).performClick();
        WithdrawalActivity withdrawal = TestSupport.launch(TestSupport.nextStarted(), WithdrawalActivity.class);

        withdrawal.findViewById(R.id.lin_bdwx).performClick();
        Dialog bind = ShadowDialog.getLatestDialog();
        // The bind-WeChat row opens a sheet with its own submit_bd button.
        assertTrue(bind.isShowing());
        assertTrue(bind.findViewById(R.id.submit_bd).isShown());

        // Taking the count first means the wait checks for exactly one new request, whatever
        // earlier tests left in the same log.
        int before = cashouts();
        ((EditText) withdrawal.findViewById(R.id.et_txje)).setText("50");
        withdrawal.findViewById(R.id.submitBtn).performClick();
        TestSupport.waitFor("the cash-out request on the server", () -> cashouts() == before + 1);

        TestSupport.findText(withdrawal.getWindow().getDecorView(), "提现记录").performClick();
        // 提现记录 starts RechargeRecordActivity, the same records screen the member orders use.
        assertEquals(RechargeRecordActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    /** Taps the wallet's "other amount" entry and types into the amount dialog it opens. */
    private static Dialog customAmount(RecyclerView coins, String typed) {
        // Position 5 is the other-amount entry, the sixth row after the five packages.
        row(coins, 5).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.rt_je)).setText(typed);
        return dialog;
    }

    /** Cash-out requests in the server replacement's log (one line per request). */
    private static int cashouts() {
        try {
            // The path is relative to the directory the tests run in; the spaces around the path
            // keep longer paths that begin the same way from being counted.
            return (int) Files.readAllLines(Paths.get("stubs/server/out/server.log"), StandardCharsets.UTF_8).stream()
                    .filter(line -> line.contains(" POST /user/cashout ")).count();
        } catch (java.io.IOException e) {
            // A log that cannot be read fails the test instead of counting as zero.
            throw new AssertionError(e);
        }
    }
}
