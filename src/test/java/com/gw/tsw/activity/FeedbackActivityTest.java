/*
 * Robolectric test of the feedback screen after a fresh app reset. It checks three things: a
 * submit with only a phone number neither finishes the screen nor shows a toast; emoji are
 * stripped from the content while it is typed; and a real message finishes the screen once the
 * server has answered, showing a success toast.
 */
package com.gw.tsw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.gw.tsw.R;
import com.gw.tsw.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Feedback from the Mine tab or the settings. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Before
    public void setUp() {
        TestSupport.resetApp();
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneIsRefused() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText content = feedback.findViewById(R.id.inputEdit);
        // The toast count is taken before the incomplete submit, so the later equality proves that
        // this refusal shows no toast at all.
        int toasts = ShadowToast.shownToastCount();
        ((EditText) feedback.findViewById(R.id.inputEdit_phone)).setText("13912345678");
        feedback.findViewById(R.id.submitBtn).performClick();
        // Idling the main looper runs anything the click posted before the test checks that the
        // screen stayed open.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(feedback.isFinishing());
        assertEquals(toasts, ShadowToast.shownToastCount());

        // emoji are dropped as they are typed; rare ideographs such as 𠮷 stay
        content.setText("\uD842\uDFB7野家很好吃\uD83D\uDE00");
        // Both removed and kept characters here are surrogate pairs, so the filter cannot simply
        // drop every character outside the Basic Multilingual Plane; only the trailing emoji is
        // expected to go.
        assertEquals("\uD842\uDFB7野家很好吃", content.getText().toString());

        content.setText("希望能加一个夜间模式");
        feedback.findViewById(R.id.submitBtn).performClick();
        // Submission completes asynchronously, so the test polls for the screen finishing instead
        // of asserting right after the click.
        TestSupport.waitFor("the server to take it", feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }
}
