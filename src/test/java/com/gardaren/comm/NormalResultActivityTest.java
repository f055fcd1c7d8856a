/*
 * Drives the result screen that follows a clean. It shows the "name" extra as the toolbar title
 * and the "info" extra as the result text. On the first two visits it asks for a rating, and the
 * ad card becomes visible once that dialog is closed. The "clean_times" preference counts the
 * visits. Rating or sending feedback sets it to 101, which stops the prompt until the value is
 * lowered again.
 */
package com.gardaren.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardaren.freeup.TestHost;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.R;
import app.core.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class NormalResultActivityTest {

    @Before
    public void setUp() {
        // Resets the app's singletons, the preference store among them, so the "clean_times" count
        // starts afresh in each test.
        TestHost.storage();
    }

    /**
     * Opens the screen, lets the slide-ins and the 300 ms wait run, and returns the rate dialog it
     * showed, or null.
     */
    private Dialog visit(NormalResultActivity[] screen) {
        // Robolectric keeps the last dialog across activities, so only a different instance
        // afterwards means this visit showed one.
        Dialog before = ShadowDialog.getLatestDialog();
        Intent intent = new Intent().putExtra("name", "Large Files").putExtra("info", "12 MB deleted");
        // The array is an out-parameter: the caller gets the new activity through it, while the
        // return value carries the dialog.
        screen[0] = Robolectric.buildActivity(NormalResultActivity.class, intent).setup().get();
        // Two seconds of virtual time is well past the 300 ms wait, so every delayed animation and
        // post has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest == before ? null : latest;
    }

    /**
     * A dialog's dismiss listener runs from the main looper.
     */
    private static void click(View view) {
        view.performClick();
        // Without this idle the listener has not run yet, and the ad card would still read
        // INVISIBLE.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void resultSlidesInAndAsksForARatingOnTheFirstTwoVisits() {
        NormalResultActivity[] screen = new NormalResultActivity[1];
        for (int i = 0; i < 2; i++) {
            Dialog rate = visit(screen);
            assertEquals("Large Files", screen[0].getToolbar().getTitle());
            assertEquals("12 MB deleted", ((TextView) screen[0].findViewById(R.id.tv_result)).getText().toString());
            assertEquals(View.VISIBLE, screen[0].findViewById(R.id.lv_result).getVisibility());
            assertEquals(View.VISIBLE, screen[0].findViewById(R.id.tv_result).getVisibility());
            // While the rate dialog is up, the ad card is kept INVISIBLE. The close button below
            // makes it VISIBLE.
            assertEquals(View.INVISIBLE, screen[0].findViewById(R.id.cv_ad_container).getVisibility());
            click(rate.findViewById(R.id.im_rate_close));
            assertEquals(View.VISIBLE, screen[0].findViewById(R.id.cv_ad_container).getVisibility());
        }
        // Each of the two visits added one to the count.
        assertEquals(2, PreferenceHelper.getInstance().getDefaultInt("clean_times", 0));

        // With the count at 2, a third visit shows no dialog, yet the ad card is still shown.
        assertSame(null, visit(screen));
        assertEquals(View.VISIBLE, screen[0].findViewById(R.id.cv_ad_container).getVisibility());
        // No ad view is ever added to the ad frame here.
        assertEquals(0, ((ViewGroup) screen[0].findViewById(R.id.fl_ad_container)).getChildCount());
        screen[0].onBackPressed();
        assertEquals(true, screen[0].isFinishing());
    }

    @Test
    public void ratingOrFeedbackStopsThePromptForGood() {
        NormalResultActivity[] screen = new NormalResultActivity[1];
        // The rate button tries the Play Store. No store exists under Robolectric, so a toast is
        // shown instead.
        click(visit(screen).findViewById(R.id.tv_w_rate));
        assertEquals("Google Play not found", ShadowToast.getTextOfLatestToast());
        // 101 is the value that marks the prompt as finished with; the next visit shows no dialog.
        assertEquals(101, PreferenceHelper.getInstance().getDefaultInt("clean_times", 0));
        assertSame(null, visit(screen));

        // Lowering the count to 0 brings the prompt back, so the stop lives only in this
        // preference.
        PreferenceHelper.getInstance().putDefaultInt("clean_times", 0);
        Dialog rate = visit(screen);
        assertNotSame(null, rate);
        // The feedback button closes the dialog, starts a mailto intent and sets the same 101.
        click(rate.findViewById(R.id.tv_w_com));
        assertFalse(rate.isShowing());
        assertEquals("mailto:feedback@mail.example", shadowOf(screen[0]).getNextStartedActivity().getDataString());
        assertEquals(101, PreferenceHelper.getInstance().getDefaultInt("clean_times", 0));
    }
}
