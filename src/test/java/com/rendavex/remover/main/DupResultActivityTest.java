/*
 * Checks the duplicate list that the images scan opens: numbered group headers, which file of each
 * group starts checked, the summary of checked files and their size, and deleting through a
 * confirm dialog. A scan with no duplicates must go straight to the result screen and close the
 * list. An SD card tree is refused unless it is a removable root; a right pick stores the tree uri
 * and the permission flag, and removal then goes on. The check and nextStarted helpers find a
 * row's checkbox and wait for the next started activity.
 */
package com.rendavex.remover.main;

import static com.gardaren.freeup.main.Ui.answerTreePicker;
import static com.gardaren.freeup.main.Ui.button;
import static com.gardaren.freeup.main.Ui.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.gardaren.comm.NormalResultActivity;
import com.gardaren.freeup.TestHost;
import com.rendavex.remover.comm.Dup;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.R;
import app.core.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class DupResultActivityTest {

    @Test
    public void listsNumberedGroupsWithASummaryOfTheChecksAndDeletesTheCheckedFiles() throws Exception {
        File root = TestHost.storage();
        DupTree.fill(root);
        // group 1, checked whole below, then shares its size with no other jpg
        DupTree.write(root, "DCIM/other.jpg", DupTree.bytes(DupTree.SMALL + 1, 2));
        DupResultActivity list = DupTree.scanImages();
        TextView summary = list.findViewById(R.id.summary_text);

        // Six rows: a header and two files for each of the two groups, the 100-byte jpg pair and
        // the 5000-byte png pair; the 101-byte other.jpg has no partner.
        assertEquals(6, list.adapter.getItemCount());
        assertEquals("Group 1", ((TextView) row(list, 0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Group 2", ((TextView) row(list, 3).findViewById(R.id.tv_title)).getText().toString());
        // In each group the first file starts unchecked and the second checked, so one copy is
        // kept by default.
        for (int first : new int[] {1, 4}) {
            assertFalse(check(list, first).isChecked());
            assertTrue(check(list, first + 1).isChecked());
        }
        // Rows 2 and 5 hold 100 + 5000 = 5100 bytes, about 4.98 kB at 1024 bytes per kB, shown as
        // 5 kB.
        assertEquals("(2 File(s), 5 kB size)", summary.getText().toString());

        check(list, 2).performClick();
        check(list, 5).performClick();
        assertEquals("(0 File(s), 0 Bytes size)", summary.getText().toString());
        button(list, "Delete checked").performClick();
        // With nothing checked, the button only shows this toast.
        assertEquals("Cannot delete, all items are unchecked", ShadowToast.getTextOfLatestToast());

        check(list, 1).performClick();
        check(list, 2).performClick();
        check(list, 5).performClick();
        // Rows 1, 2 and 5 are checked now: 100 + 100 + 5000 = 5200 bytes, about 5.08 kB, shown as
        // 5.1 kB.
        assertEquals("(3 File(s), 5.1 kB size)", summary.getText().toString());
        // Sized to the row count so list positions index it directly; the header slots 0 and 3
        // stay null.
        File[] files = new File[6];
        for (int i : new int[] {1, 2, 4, 5}) {
            files[i] = ((Dup) list.dupList.get(i)).getFile();
        }
        button(list, "Delete checked").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent result = nextStarted(list);
        assertEquals(NormalResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("Images", result.getStringExtra("name"));
        assertEquals("3 File Removed", result.getStringExtra("info"));
        assertFalse(files[1].exists() || files[2].exists() || files[5].exists());
        // Row 4, the unchecked first png, is kept.
        assertTrue(files[4].exists());
        // files of equal size but other content, and files of a size of their own, were never listed
        for (String other : new String[] {"DCIM/other.jpg", "Pictures/unique.jpg", "Download/big_other.png"}) {
            assertTrue(other, new File(root, other).exists());
        }
    }

    @Test
    public void withoutDuplicatesTheResultSaysSoAndTheListCloses() throws Exception {
        File root = TestHost.storage();
        DupTree.write(root, "DCIM/a.jpg", DupTree.bytes(DupTree.SMALL, 1));
        DupTree.write(root, "DCIM/other.jpg", DupTree.bytes(DupTree.SMALL, 2));

        DupResultActivity list = DupTree.scanImages();

        // With no duplicates the result screen is already started by the time scanImages returns,
        // so no further waiting is needed.
        Intent result = shadowOf(list).getNextStartedActivity();
        assertEquals(NormalResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("No duplicate found", result.getStringExtra("info"));
        assertTrue(list.isFinishing());
    }

    @Test
    public void sdCardTreeMustBeARemovableRootBeforeRemovalGoesOn() throws Exception {
        File root = TestHost.storage();
        DupTree.fill(root);
        DupResultActivity list = DupTree.scanImages();
        PreferenceHelper prefs = PreferenceHelper.getInstance();

        // primary: is the built-in storage tree, so the pick is refused: the uri is stored as
        // empty, the flag as false, and no row is removed.
        answerTreePicker(list, "primary:");
        assertEquals("Please Select Right SD Card.", ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs.getDefaultString("sdCardUri", "unset"));
        assertFalse(prefs.getDefaultBoolean("storagePermission", true));
        assertEquals(6, list.dupList.size());

        // A volume id names a removable root: the uri is stored, and the two checked files are
        // removed, leaving two headers and two unchecked files.
        Uri tree = answerTreePicker(list, "1234-ABCD:");
        assertEquals(tree.toString(), prefs.getDefaultString("sdCardUri", ""));
        assertTrue(prefs.getDefaultBoolean("storagePermission", false));
        assertEquals("2 File Removed", nextStarted(list).getStringExtra("info"));
        assertEquals(4, list.dupList.size());
    }


    private static CheckBox check(Activity list, int position) {
        return (CheckBox) row(list, position).findViewById(R.id.cb_check);
    }

    /**
     * Waits through TestHost.runUntil for the next started activity, keeping it in a one-element
     * array that the lambda can assign.
     */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        TestHost.runUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
