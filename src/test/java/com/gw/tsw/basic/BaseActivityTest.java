/*
 * Checks the base activity's presenter wiring on two real screens. After setup, each screen holds
 * a presenter of the expected class, with the activity as its view. The splash's presenter drops
 * that view on destroy. The tests also check that the application instance exists and that
 * bindView finds a view by id.
 */
package com.gw.tsw.basic;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.gw.tsw.R;
import com.gw.tsw.TestSupport;
import com.gw.tsw.activity.BindingMobileActivity;
import com.gw.tsw.activity.StartupPageActivity;
import com.gw.tsw.presenter.mine.BindingMoblilePresenter;
import com.gw.tsw.presenter.startuppage.StartUpPagePresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void applicationStartsWithItsSdks() {
        assertNotNull(BaseApplication.getApp());
    }

    @Test
    public void presenterFromOnInitLogicImplGetsTheScreenAndLosesItOnDestroy() {
        ActivityController<StartupPageActivity> controller = Robolectric.buildActivity(StartupPageActivity.class).setup();
        StartupPageActivity activity = controller.get();
        // The presenter is kept in a local so that it can still be checked after the activity is
        // destroyed.
        StartUpPagePresenter presenter = activity.mPresenter;
        assertSame(activity, presenter.getView());
        assertNotNull(activity.findViewById(R.id.no_net_layout));
        // the splash's requests answer (it then asks for the consent) before it is destroyed
        TestSupport.nextStarted();
        controller.destroy();
        // After destroy the presenter no longer refers to the activity.
        assertNull(presenter.getView());
    }

    @Test
    public void presenterIsCreatedFromTheTypeArgument() {
        BindingMobileActivity activity = Robolectric.buildActivity(BindingMobileActivity.class).setup().get();
        assertTrue(activity.mPresenter instanceof BindingMoblilePresenter);
        assertSame(activity, activity.mPresenter.getView());
        // bindView returns the view already typed for the assignment, here the username EditText.
        EditText phone = activity.bindView(R.id.edtTxt_login_username);
        assertNotNull(phone);
    }
}
