package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gardaren.freeup.TestHost;
import com.gardaren.freeup.main.HelpActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    @Test
    public void progressDialogShowsGlassAndRippleAndAnimates() {
        TestHost.storage();
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();

        activity.showProgressDialog();
        LoadingDialog dialog = activity.progressDialog;
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));

        // Robolectric runs animators at once to their end: the ripple has grown and faded, and the
        // glass has left its laid-out place for the circle.
        assertEquals(1.6f, dialog.rippleLayout.getScaleX(), 0.01f);
        assertEquals(0f, dialog.rippleLayout.getAlpha(), 0.01f);
        assertNotEquals(dialog.glassImage.getLeft(), dialog.glassImage.getX(), 0.5f);

        // a dialog dismissed before its animations start starts none, which would run forever
        activity.dismissProgressDialog();
        activity.showProgressDialog();
        LoadingDialog quick = activity.progressDialog;
        activity.dismissProgressDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertNull(quick.animatorSet);
    }
}
