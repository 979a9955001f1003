/*
 * Opens TimeSelectDialog directly with extras. Confirming a type 3 picker opened on "2001-03-09"
 * returns RESULT_OK with year, month and day. Closing a type 2 picker returns RESULT_CANCELED and
 * finishes the activity.
 */
package com.gw.tsw.view.timedialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.gw.tsw.R;
import com.gw.tsw.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The date/time picker screen (nothing in the app starts it yet), from its own Intent. */
@RunWith(RobolectricTestRunner.class)
public class TimeSelectDialogTest {

    @Before
    public void setUp() {
        TestSupport.resetApp();
    }

    private static TimeSelectDialog open(Intent intent) {
        // Setting the class on the passed intent keeps its extras while pointing it at the dialog
        // activity.
        return Robolectric.buildActivity(TimeSelectDialog.class,
                intent.setClass(RuntimeEnvironment.getApplication(), TimeSelectDialog.class)).setup().get();
    }

    @Test
    public void confirmReturnsTheDateItWasOpenedOnAndCancelReturnsNothing() {
        TimeSelectDialog picker = open(new Intent().putExtra("type", 3).putExtra("date", "2001-03-09"));
        picker.findViewById(R.id.okBtn).performClick();
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(2001, result.getIntExtra("year", 0));
        // March comes back as 3, so the month is returned as written in the date, not counted from
        // zero.
        assertEquals(3, result.getIntExtra("month", 0));
        assertEquals(9, result.getIntExtra("day", 0));

        TimeSelectDialog time = open(new Intent().putExtra("type", 2));
        time.findViewById(R.id.closeImg).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(time).getResultCode());
        assertEquals(true, time.isFinishing());
    }
}
