/*
 * Robolectric tests of the phone binding flow, checked against the backend that TestSupport.call
 * reaches. Each test starts from a fresh logged-in user and an empty started-activity queue. The
 * first test goes from the profile to the bound-number page and the old-phone check with image and
 * SMS codes. It then enters a new number and its code, and asks the backend whether the new number
 * is stored and the old one released. The second test checks the refusals: a number that is
 * already bound, a wrong SMS code for the new number, and a wrong image or SMS code for the old
 * one. Codes are read by reflection from the screens' private fields.
 */
package com.gw.tsw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gw.tsw.R;
import com.gw.tsw.TestSupport;
import com.gw.tsw.bean.ImageYzBean;
import com.gw.tsw.utils.PrefUtilsData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Binding a phone number and changing the bound one (profile -> phone row). */
@RunWith(RobolectricTestRunner.class)
public class BindingMobileActivityTest {
    /**
     * The logged-in user's number, which is also the bound number before any change.
     */
    private String phone;

    @Before
    public void setUp() {
        TestSupport.resetApp();
        phone = TestSupport.newUser();
        TestSupport.login(phone, "123456");
        // Each call pops one recorded start, so the loop empties the queue and later nextStarted
        // calls see only starts made by the test.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the screens the login started
        }
        // the network state the main screen stores
        RuntimeEnvironment.getApplication().getSharedPreferences("Sp_Net", Context.MODE_PRIVATE).edit()
                .putBoolean("havenet", true).commit();
    }

    @Test
    public void boundPhoneIsChangedThroughTheImageAndSmsCodesThenTheNewNumberIsBound() throws Exception {
        PersonalDataActivity profile = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        // The phone row shows the number with spaces once the profile has loaded, so a space means
        // loading is done.
        TestSupport.waitFor("the profile", () -> text(profile, R.id.tv_phone).contains(" "));
        profile.findViewById(R.id.re_phone).performClick();
        BindingMobileSucActivity bound = TestSupport.launch(TestSupport.nextStarted(), BindingMobileSucActivity.class);
        // The bound page shows the number split the way spaced() splits it.
        assertEquals("您已绑定手机号：" + spaced(phone), text(bound, R.id.bd_phone));
        TestSupport.waitFor("the password wording", () -> text(bound, R.id.data_text).equals("修改密码"));

        bound.findViewById(R.id.tv_srue).performClick();
        ReplacementMobileActivity check = TestSupport.launch(TestSupport.nextStarted(), ReplacementMobileActivity.class);
        ((EditText) check.findViewById(R.id.edtTxt_yzm_img)).setText(imageCode(check));
        // Asking for the SMS code needs the image code typed first, as the refusal test shows.
        check.findViewById(R.id.tv_hqyzm).performClick();
        ((EditText) check.findViewById(R.id.edtTxt_yzm_phone)).setText(smsCode(check));
        TestSupport.passTapGuard();
        check.findViewById(R.id.tv_srue).performClick();
        BindingMobileActivity bind = TestSupport.launch(TestSupport.nextStarted(), BindingMobileActivity.class);

        String newPhone = TestSupport.newPhone();
        ((EditText) bind.findViewById(R.id.edtTxt_login_username)).setText(newPhone);
        bind.findViewById(R.id.tv_hqyzm).performClick();
        // The code request starts the input screen with the spaced number under "name" and the
        // sent code under "code"; typing that code finishes the binding.
        Intent sent = TestSupport.nextStarted();
        assertEquals(spaced(newPhone), sent.getStringExtra("name"));
        BdInputCodeActivity input = TestSupport.launch(sent, BdInputCodeActivity.class);
        ((EditText) input.findViewById(R.id.view_code_edit)).setText(sent.getStringExtra("code"));
        // Binding completes when the server replies, so the test polls until the stored user is
        // the new number.
        TestSupport.waitFor("the new number bound", () -> newPhone.equals(PrefUtilsData.getUser()));
        assertEquals(PersonalDataActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());

        // The backend now gives the new number for this account. The existence check gives 0 for
        // the new number and 1 for the old one, the same 1 that an unbound number gets at the end
        // of the refusal test.
        assertEquals(newPhone, TestSupport.call("/getuserinfo.php", new JSONObject().put("username", newPhone)).getString("mobile"));
        assertEquals("0", TestSupport.call("/getmobileisexist.php", new JSONObject().put("username", newPhone)).getString("state"));
        assertEquals("1", TestSupport.call("/getmobileisexist.php", new JSONObject().put("username", phone)).getString("state"));
    }

    @Test
    public void aBoundNumberAndWrongCodesAreRefused() throws Exception {
        // Opened directly with no extras; the number typed next must be one the backend reports as
        // already bound.
        BindingMobileActivity bind = Robolectric.buildActivity(BindingMobileActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.edtTxt_login_username)).setText("13800000001");
        bind.findViewById(R.id.tv_hqyzm).performClick();
        TextView error = bind.findViewById(R.id.tv_errtishi);
        // The refusal arrives asynchronously, and no screen may start because of it.
        TestSupport.waitFor("the refusal", () -> error.getText().toString().equals("此手机号已被绑定"));
        assertEquals(View.VISIBLE, error.getVisibility());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // a wrong SMS code binds nothing
        String newPhone = TestSupport.newPhone();
        ((EditText) bind.findViewById(R.id.edtTxt_login_username)).setText(newPhone);
        TestSupport.passTapGuard();
        bind.findViewById(R.id.tv_hqyzm).performClick();
        Intent sent = TestSupport.nextStarted();
        BdInputCodeActivity input = TestSupport.launch(sent, BdInputCodeActivity.class);
        int code = Integer.parseInt(sent.getStringExtra("code"));
        ((EditText) input.findViewById(R.id.view_code_edit)).setText(String.valueOf(code == 9999 ? 1000 : code + 1));
        // Idling the main looper lets the screen check the typed code before the error view is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, input.findViewById(R.id.tv_yzmerr).getVisibility());
        // The stored user is still the old number, and the new number is still reported unbound.
        assertEquals(phone, PrefUtilsData.getUser());
        assertEquals("1", TestSupport.call("/getmobileisexist.php", new JSONObject().put("username", newPhone)).getString("state"));

        // a wrong image code, then a wrong SMS code, keep the old phone's check from passing
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplacementMobileActivity.class).putExtra("iphone_num", phone);
        // The old-phone check gets the current number through the iphone_num extra.
        ReplacementMobileActivity check = Robolectric.buildActivity(ReplacementMobileActivity.class, intent).setup().get();
        String image = imageCode(check);
        EditText imageField = check.findViewById(R.id.edtTxt_yzm_img);
        // Choosing between two fixed strings guarantees a value that differs from the real code.
        imageField.setText(image.equals("AAAA") ? "BBBB" : "AAAA");
        assertEquals("图片验证码错误，请重新填写", text(check, R.id.tv_yzmerr));
        // While the image code is wrong, a request for an SMS code is refused with a different
        // message.
        check.findViewById(R.id.tv_hqyzm).performClick();
        assertEquals("请先输入图形验证码", text(check, R.id.tv_yzmerr));
        imageField.setText(image);
        TestSupport.passTapGuard();
        check.findViewById(R.id.tv_hqyzm).performClick();
        int sms = Integer.parseInt(smsCode(check));
        ((EditText) check.findViewById(R.id.edtTxt_yzm_phone)).setText(String.valueOf(sms == 9999 ? 1000 : sms + 1));
        TestSupport.passTapGuard();
        check.findViewById(R.id.tv_srue).performClick();
        assertEquals("短信验证码错误", text(check, R.id.tv_yzmerr));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The image code the screen received with its picture (what the user reads off the picture). */
    private static String imageCode(ReplacementMobileActivity check) throws Exception {
        // mImageHeadBean is only set once the image code reply arrives, so the wait below polls
        // until it is non-null.
        Field bean = ReplacementMobileActivity.class.getDeclaredField("mImageHeadBean");
        bean.setAccessible(true);
        TestSupport.waitFor("the image code", () -> field(bean, check) != null);
        return ((ImageYzBean) field(bean, check)).getCode();
    }

    /** The SMS code sent to the old phone (what the user reads off the message). */
    private static String smsCode(ReplacementMobileActivity check) throws Exception {
        Field code = ReplacementMobileActivity.class.getDeclaredField("mCode");
        code.setAccessible(true);
        // The field value is compared with a boxed Integer 0, so the wait ends as soon as it holds
        // anything else.
        TestSupport.waitFor("the SMS code", () -> !Integer.valueOf(0).equals(field(code, check)));
        return String.valueOf(field(code, check));
    }

    private static Object field(Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            // Turns the checked exception into a test failure so that field() can be called inside
            // waitFor lambdas.
            throw new AssertionError(e);
        }
    }

    private static String spaced(String number) {
        // Splits the number 3-4-4, so 13800000001 becomes "138 0000 0001"; an input shorter than 7
        // characters throws.
        return number.substring(0, 3) + " " + number.substring(3, 7) + " " + number.substring(7);
    }

    /**
     * Finds the view by id and casts it to a TextView, so a missing id or a view of another type
     * throws.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
