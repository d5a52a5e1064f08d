/*
 * Checks that the frame chooser lists 30 rows, answers RESULT_OK with the tapped row's drawable
 * id, and answers RESULT_CANCELED with no data on back. tapRow builds a new chooser for each tap,
 * so one tap's result cannot hide another's.
 */
package com.zenvatix.independenceday.august.pakistan.photo_frame.photo_frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FrameChooserTest {

    private ShadowActivity tapRow(int row) {
        Choose_FrameActivity chooser = Robolectric.buildActivity(Choose_FrameActivity.class).setup().get();
        ((LinearLayout) chooser.findViewById(R.id.llFrames)).getChildAt(row).performClick();
        return shadowOf(chooser);
    }

    @Test
    public void listsThirtyFramesAndAnswersTheTappedOne() throws Exception {
        Choose_FrameActivity chooser = Robolectric.buildActivity(Choose_FrameActivity.class).setup().get();
        LinearLayout rows = chooser.findViewById(R.id.llFrames);
        assertEquals(30, rows.getChildCount());
        // Waits for the last row's thumbnail before any tap, so row loading has settled.
        TestHelpers.waitForImage((ImageView) rows.getChildAt(29).findViewById(R.id.ivFrame));

        ShadowActivity first = tapRow(0);
        assertEquals(Activity.RESULT_OK, first.getResultCode());
        assertEquals(R.drawable.f_1, first.getResultIntent().getIntExtra(Choose_FrameActivity.EXTRA_IMAGE_ID, 0));
        // Rows map to frames by index: row 0 is f_1 and row 4 is f_5.
        assertEquals(R.drawable.f_5, tapRow(4).getResultIntent().getIntExtra(Choose_FrameActivity.EXTRA_IMAGE_ID, 0));

        // Back is pressed on the first chooser, which no tap touched, so its result must stay
        // cancelled and carry no intent.
        chooser.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(chooser).getResultCode());
        assertNull(shadowOf(chooser).getResultIntent());
    }
}
