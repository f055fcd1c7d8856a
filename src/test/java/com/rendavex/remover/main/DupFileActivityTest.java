package com.rendavex.remover.main;

import static com.rendavex.remover.main.DupTree.button;
import static com.rendavex.remover.main.DupTree.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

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

import app.R;

@RunWith(RobolectricTestRunner.class)
public class DupFileActivityTest {

    private static final String AUTHORITY = "com.gardaren.cleanmyandroid.freeupspace.fileProvider";

    @Test
    public void rowOpensFileDetailsThatOpenShareAndDeleteTheFile() throws Exception {
        DupTree.fill(TestHost.storage());
        DupResultActivity list = DupTree.scanImages();
        RecyclerView rows = rows(list);
        File file = ((Dup) list.dupList.get(2)).getFile();

        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(0, started.requestCode);
        DupFileActivity screen = Robolectric.buildActivity(DupFileActivity.class, started.intent).setup().get();
        assertEquals(file.getName(), text(screen, R.id.tv_file_name));
        assertEquals("100 Bytes", text(screen, R.id.tv_file_size));
        assertEquals(file.getPath(), text(screen, R.id.tv_file_path));
        // the image preview shows the images icon until the file decodes, and as its error image
        ImageView icon = screen.findViewById(R.id.iv_file_icon);
        assertEquals(R.drawable.ic_images, shadowOf(icon.getDrawable()).getCreatedFromResId());

        button(screen, "Open").performClick();
        Intent open = chosen(screen);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(AUTHORITY, open.getData().getAuthority());
        button(screen, "Share").performClick();
        Intent share = chosen(screen);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(AUTHORITY, ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        button(screen, "Delete").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] result = new Intent[1];
        TestHost.runUntil(() -> (result[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(NormalResultActivity.class.getName(), result[0].getComponent().getClassName());
        assertEquals("1\nFile Removed", result[0].getStringExtra("info"));
        assertFalse(file.exists());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());

        shadowOf(list).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(5, rows.getAdapter().getItemCount());
        for (Object item : list.dupList) {
            assertFalse(item instanceof Dup && ((Dup) item).getFile().equals(file));
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The intent handed to the chooser the screen started last. */
    private static Intent chosen(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
