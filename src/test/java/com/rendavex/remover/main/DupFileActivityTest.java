/*
 * Follows one duplicate from the scanned image list into the file details screen and tries each of
 * its actions. A row click starts that screen for a result with request code 0, and the test
 * builds it from the captured intent. Open and Share must go out through a chooser carrying a
 * provider uri. Deleting is confirmed in a dialog, reports through NormalResultActivity and ends
 * with RESULT_OK, after which the list drops the row. The screen helper builds the details screen
 * directly for a video and for a file that cannot be deleted.
 */
package com.rendavex.remover.main;

import static com.gardaren.freeup.main.Ui.assertProviderUri;
import static com.gardaren.freeup.main.Ui.assertSharedThroughProvider;
import static com.gardaren.freeup.main.Ui.button;
import static com.gardaren.freeup.main.Ui.row;
import static com.gardaren.freeup.main.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.gardaren.comm.NormalResultActivity;
import com.gardaren.freeup.TestHost;
import com.rendavex.remover.comm.Dup;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.R;

@RunWith(RobolectricTestRunner.class)
public class DupFileActivityTest {

    @Test
    public void rowOpensFileDetailsThatOpenShareAndDeleteTheFileOrSayItStays() throws Exception {
        File root = TestHost.storage();
        DupTree.fill(root);
        DupResultActivity list = DupTree.scanImages();
        // Row 2 is the checked second file of group 1 in the six-row list, which has headers at 0
        // and 3.
        File file = ((Dup) list.dupList.get(2)).getFile();

        row(list, 2).performClick();
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(0, started.requestCode);
        DupFileActivity screen = Robolectric.buildActivity(DupFileActivity.class, started.intent).setup().get();
        assertEquals(file.getName(), text(screen, R.id.tv_file_name));
        // Group 1 is the pair of 100-byte jpg files that DupTree.fill writes, so the size reads
        // 100 Bytes.
        assertEquals("100 Bytes", text(screen, R.id.tv_file_size));
        assertEquals(file.getPath(), text(screen, R.id.tv_file_path));
        // the image preview shows the images icon until the file decodes, and as its error image
        ImageView icon = screen.findViewById(R.id.iv_file_icon);
        assertEquals(R.drawable.ic_images, shadowOf(icon.getDrawable()).getCreatedFromResId());

        button(screen, "Open").performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent open = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertProviderUri(open.getData(), file.getName());
        button(screen, "Share").performClick();
        assertSharedThroughProvider(shadowOf(screen).getNextStartedActivity(), file.getName());

        button(screen, "Delete").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] result = new Intent[1];
        // The result screen is not started by the click itself, so the test waits through
        // TestHost.runUntil and keeps the intent in a one-element array, since a lambda cannot
        // assign a local.
        TestHost.runUntil(() -> (result[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(NormalResultActivity.class.getName(), result[0].getComponent().getClassName());
        // The info extra puts the count and the message on separate lines.
        assertEquals("1\nFile Removed", result[0].getStringExtra("info"));
        assertFalse(file.exists());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());

        // Passes RESULT_OK back to the list as the details screen's result; the list must then
        // drop the deleted row, so six rows become five.
        shadowOf(list).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(5, list.adapter.getItemCount());
        for (Object item : list.dupList) {
            assertFalse(item instanceof Dup && ((Dup) item).getFile().equals(file));
        }

        // after the image preview check above: a video's preview warms Glide, which then decodes at once
        File clip = DupTree.write(root, "Movies/clip.mp4", DupTree.bytes(DupTree.SMALL, 7));
        DupFileActivity video = screen("Videos", clip);
        button(video, "Open").performClick();
        Intent play = shadowOf(video).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertProviderUri(play.getData(), "clip.mp4");
        assertEquals("video/*", play.getType());
        // Without the read grant the app that plays the video could not open the provider uri.
        assertTrue((play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // a file that even root cannot delete
        DupFileActivity kept = screen("Others", new File("/proc/version"));
        button(kept, "Delete").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A failed delete shows a toast instead; the screen keeps RESULT_CANCELED and stays open.
        TestHost.runUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("Could not delete the file", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(kept).getResultCode());
        assertFalse(kept.isFinishing());
    }

    /**
     * Builds the details screen from an intent that carries the type label and a Dup wrapping the
     * file, with no scan needed.
     */
    private static DupFileActivity screen(String type, File file) {
        Dup dup = new Dup();
        dup.setFile(file);
        Intent intent = new Intent().putExtra("type", type).putExtra("info", dup);
        return Robolectric.buildActivity(DupFileActivity.class, intent).setup().get();
    }
}
